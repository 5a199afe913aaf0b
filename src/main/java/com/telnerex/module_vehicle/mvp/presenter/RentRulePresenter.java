/*
 * Loads long-rent billing rules for a city and the full city list through VehicleModel, handing
 * each result to RentRuleView. Both requests are bound to the LongRentRuleFragment lifecycle.
 * Server failures and transport errors alike end in showMessage.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CityInfo;
import com.telnerex.module_base.entity.RuleAmountInfo;
import com.telnerex.module_vehicle.fragment.LongRentRuleFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.RentRuleView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.List;

public class RentRulePresenter extends BasePresenter<RentRuleView> {
    private Context context;
    private LongRentRuleFragment fragment;
    private VehicleModel vehicleModel;

    public RentRulePresenter(Context context, LongRentRuleFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        vehicleModel = new VehicleModel(context);
    }

    /**
     * A response with code 0 delivers its rule list to the view; any other code shows the server's
     * message instead. Transport errors show their own message.
     */
    public void getLongRentBillingRules(String cityCode) {
        vehicleModel.getLongRentBillingRules(cityCode).compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<List<RuleAmountInfo>>>() {
            @Override
            protected void _onNext(HttpResult<List<RuleAmountInfo>> bean) {
                if (bean.getCode()==0) {
                    List<RuleAmountInfo> data = bean.getData();
                    if (view != null){
                        view.setRuleAmountInfo(data);
                    }
                }else {
                    if (view != null){
                        view.showMessage(bean.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if(view != null){
                    view.showMessage(message);
                }
            }
        });
    }

    /**
     * The city list arrives unwrapped, so there is no result code to check, and only transport
     * errors show a message.
     */
    public void getAllCityList() {
        vehicleModel.getAllCityList().compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<List<CityInfo>>() {
            @Override
            protected void _onNext(List<CityInfo> cityInfos) {
                if(view != null){
                    view.setAllCity(cityInfos);
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if(view != null){
                    view.showMessage(message);
                }
            }

        });
    }
}
