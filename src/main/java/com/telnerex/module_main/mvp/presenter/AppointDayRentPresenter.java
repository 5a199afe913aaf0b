/*
 * Backs the daily-rental booking screen. Each public method sends one request through
 * TimeRentModel, binds it to the fragment's lifecycle, and passes the outcome to the view,
 * checking first that the view is not null. The deposit and order queries first look for a stored
 * token and answer locally, without a request, when there is none. The device id is read once when
 * the presenter is built and reused for every order query.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telnerex.lib_ble.QuatefenBleUtils;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.AppointBannerData;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_main.mvp.fragment.AppointDayRentFragment;
import com.telnerex.module_main.mvp.model.TimeRentModel;
import com.telnerex.module_main.mvp.view.AppointDayRentView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.List;

/**
 * describe:预约日租页面Presenter
 */
public class AppointDayRentPresenter extends BasePresenter<AppointDayRentView>{

    private Context context;
    private AppointDayRentFragment fragment;
    private TimeRentModel model;

    /**
     * Phone UUID read once in the constructor and passed as the only argument of each
     * queryCurrentOrderInfo call.
     */
    private String duid;
    public AppointDayRentPresenter(Context context, AppointDayRentFragment fragment) {
        this.context =context;
        this.fragment =fragment;
        model =new TimeRentModel(context);
        duid = QuatefenBleUtils.getPhoneUUID();
    }

    /**
     * 查询轮播广告位
     */
    public void queryBannerConfig(){
        // Code 0 means success and delivers the banner data. Any other code shows the server's
        // message instead, and transport errors surface their message the same way.
        model.queryBannerConfig()
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<AppointBannerData>>() {
                    @Override
                    protected void _onNext(HttpResult<AppointBannerData> appointBannerDataHttpResult) {
                        if (appointBannerDataHttpResult.getCode() == 0){
                            if (view != null){
                                view.showAppointBannerData(appointBannerDataHttpResult.getData());
                            }
                        }else {
                            if (view != null){
                                view.showMessage(appointBannerDataHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null){
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * 查询押金等级
     */
    public void getDepositLevel(){
        // Without a token, the level is reported as 0 at once and no request is made.
        if(TextUtils.isEmpty(ApiUtils.getToken(context))){
            if(view!=null){
                view.backDepositLevel(0);;
            }
            return;
        }
        model.queryUserDepositInfo().compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<DepositInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<DepositInfo> depositLevelHttpResult) {
                        // Every non-success outcome maps to level 0: a non-zero code, a null
                        // payload or a transport error. So each path ends with one
                        // backDepositLevel callback, and the view never needs its own fallback.
                        if(depositLevelHttpResult.getCode()==0){
                            if(depositLevelHttpResult.getData()!=null){
                                if(view!=null){
                                    view.backDepositLevel(depositLevelHttpResult.getData().getDepositLevel());
                                }
                            }else{
                                if(view!=null){
                                    view.backDepositLevel(0);
                                }
                            }
                        }else{
                            if(view!=null){
                                view.backDepositLevel(0);
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if(view!=null){
                            view.backDepositLevel(0);
                        }
                    }
                });
    }

    /**
     * 查询未完成订单
     */
    public void queryOrderList(){
        // No token means no orders: null is passed to the view and nothing is requested.
        if(TextUtils.isEmpty(ApiUtils.getToken(context))){
            if(view!=null){
                view.sentOrderList(null);
            }
            return;
        }
        model.queryCurrentOrderInfo(duid).compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<List<OrderInfo>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<OrderInfo>> data) {
                        if(data.getCode()==0){
                            if(view!=null){
                                view.sentOrderList(data.getData());
                            }
                        }else{
                            // A non-zero code is treated like an empty result and passes null. A
                            // transport error below only shows a message and never calls
                            // sentOrderList.
                            if(view!=null){
                                view.sentOrderList(null);
                            }
                        }

                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if(view!=null){
                            view.showMessage(message);
                        }
                    }
                });
    }

}
