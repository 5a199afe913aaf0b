/*
 * Decides what the store-and-outlet order screen shows, reporting through the view's isSupportCity
 * or getCityOfOrigin. getSupportStoreMode reports whether the server's store mode equals 1.
 * getCurrentOrder runs the store-contract search and the phone's current-order query together and
 * ranks the results. A store contract reports support; otherwise any current order reports no
 * support; otherwise the view is asked to find the user's city. Each view call is skipped when the
 * view is detached.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telnerex.lib_ble.QuatefenBleUtils;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.entity.SupportStoreModeRes;
import com.telnerex.module_order.fragment.StoreAndOutletOrderFragment;
import com.telnerex.module_order.mvp.model.MyOrderModel;
import com.telnerex.module_order.mvp.view.StoreAndOutletOrderView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class StoreAndOutletOrderPresenter extends BasePresenter<StoreAndOutletOrderView> {
    private Context context;
    private MyOrderModel myOrderModel;
    private StoreAndOutletOrderFragment fragment;

    public StoreAndOutletOrderPresenter(Context context, StoreAndOutletOrderFragment fragment) {
        this.context = context;
        myOrderModel = new MyOrderModel(context);
        this.fragment = fragment;
    }

    public void getSupportStoreMode(int contractType) {
        // Success is read from getStoreCode, not getCode. With any other code or null data the
        // view is not called at all, while a request error reports false.
        myOrderModel.getSupportStoreMode(contractType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<HttpResult<SupportStoreModeRes>>() {
            @Override
            protected void _onNext(HttpResult<SupportStoreModeRes> supportCityResRxResult) {
                if (supportCityResRxResult != null && supportCityResRxResult.getStoreCode() == 0) {
                    if (view != null) {
                        SupportStoreModeRes supportCityRes = supportCityResRxResult.getData();
                        if (supportCityRes != null) {
                            // Only storeMode 1 counts as supported; 0 or 2, for example, report
                            // false.
                            boolean isHasHydrogenizationStore = supportCityRes.storeMode == 1;
                            view.isSupportCity(isHasHydrogenizationStore);
                        }
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {

                if (view != null) {
                    view.isSupportCity(false);
                }
            }
        });
    }

    public void getCurrentOrder() {
        Observable<HttpResult<SearchCurrentStoreContractRes>> storeOderObserable = myOrderModel.searchCurrentStoreContract("");
        String duid = QuatefenBleUtils.getPhoneUUID();
        // The phone UUID selects whose current orders are fetched.
        Observable<HttpResult<List<OrderInfo>>> fiveOrderObserable = myOrderModel.queryCurrentOrderInfo(duid);

        // zip emits only after both requests return. If either one errors, _onError below reports
        // the city as unsupported, as getSupportStoreMode does for its failed request.
        Observable.zip(storeOderObserable, fiveOrderObserable,
                new BiFunction<HttpResult<SearchCurrentStoreContractRes>, HttpResult<List<OrderInfo>>, Integer>() {
                    @Override
                    public Integer apply(HttpResult<SearchCurrentStoreContractRes> contractRes, HttpResult<List<OrderInfo>> orderInfoListHttpResult) throws Exception {
                        // The checks run in order, so a store contract wins even when current
                        // orders also exist. A contract counts only with store code 0, non-null
                        // data and a non-empty contract id.
                        if (contractRes != null && contractRes.getStoreCode() == 0 && contractRes.getData() != null && !TextUtils.isEmpty(contractRes.getData().getContractId())) {
                            return 0;//有门店合同
                        }
                        // Any non-empty order list counts as a current order.
                        if (orderInfoListHttpResult != null && orderInfoListHttpResult.getCode() == 0 && orderInfoListHttpResult.getData() != null && !orderInfoListHttpResult.getData().isEmpty()) {
                            return 1;//有当前订单
                        }
                        // 3 is the fallback. For example, a non-zero contract code together with
                        // an empty order list gives 3.
                        return 3;//获取所在城市
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<Integer>() {
                    @Override
                    protected void _onNext(Integer integer) {
                        // The boxed result unboxes in the comparison: 0 reports true, 1 reports
                        // false, and any other value asks the view for the city.
                        if (integer == 0) {//有门店合同
                            if (view != null) {
                                view.isSupportCity(true);
                            }
                        } else if (integer == 1) {//有当前订单
                            if (view != null) {
                                view.isSupportCity(false);
                            }
                        } else {//获取所在城市
                            if (view != null) {
                                view.getCityOfOrigin();
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.isSupportCity(false);
                        }
                    }
                });
    }


}
