/*
 * Serves two screens with one presenter: the constructor stores the fragment in one of two fields
 * according to its type. getAllCityList and applyLongRent bind to longRentSubmitFragment, while
 * getLongRentHomeInfo binds to longRentFragment. Each method therefore needs the presenter to be
 * built with the matching fragment, because the other field stays null and the compose call fails
 * on it. Results go to RentSubmitView.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CityInfo;
import com.telnerex.module_base.entity.LongRentVehicleModel;
import com.telnerex.module_base.entity.LoopVehicleData;
import com.telnerex.module_vehicle.fragment.LongRentFragment;
import com.telnerex.module_vehicle.fragment.LongRentSubmitFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.RentSubmitView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class RentSubmitPresenter extends BasePresenter<RentSubmitView> {
    private Context context;
    private VehicleModel vehicleModel;
    private LongRentFragment longRentFragment;
    private LongRentSubmitFragment longRentSubmitFragment;

    /**
     * A fragment of neither type leaves both fields null, so none of the request methods can then
     * run.
     */
    public RentSubmitPresenter(Context context, SupportFragment fragment) {
        this.context = context;
        if (fragment instanceof LongRentFragment){
            this.longRentFragment = (LongRentFragment) fragment;
        }else if (fragment instanceof LongRentSubmitFragment){
            this.longRentSubmitFragment = (LongRentSubmitFragment) fragment;
        }
        vehicleModel = new VehicleModel(context);
    }

    public void getAllCityList() {
        vehicleModel.getAllCityList().compose(longRentSubmitFragment.bindToLifecycle()).subscribe(new RxSubscribe<List<CityInfo>>() {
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

    /**
     * The parameter vehicleModel hides the field of the same name, so the network model is reached
     * through this.vehicleModel. A null parameter returns at once without any view callback.
     */
    public void applyLongRent(LongRentVehicleModel vehicleModel, String applyDate, String applyOverDate, int applyDays, String pickTakeStoreNo, int takeCarType, String contactPerson, String contactMobile, String remarks) {
        if (vehicleModel == null){
            return;
        }
        this.vehicleModel.applyLongRent(vehicleModel.getBillingType(), vehicleModel.getVehicleModelSeq(), vehicleModel.getVehicleModelName(), vehicleModel.getAmount(), applyDate, applyOverDate, applyDays, pickTakeStoreNo, takeCarType, contactPerson, contactMobile, remarks).compose(longRentSubmitFragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> bean) {
                // The view has one callback for every outcome: code 0 gives submitSuccess(true,
                // ""), any other code gives false with the server message, and transport errors
                // give false with the error message.
                if (bean.getCode() == 0){
                    if (view != null){
                        view.submitSuccess(true,"");
                    }
                }else{
                    if (view != null){
                        view.submitSuccess(false,bean.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if(view != null){
                    view.submitSuccess(false,message);
                }
            }

        });
    }

    public void getLongRentHomeInfo() {
        vehicleModel.getLongRentHomeInfo().compose(longRentFragment.bindToLifecycle()).subscribe(new RxSubscribe<List<LoopVehicleData>>() {
            @Override
            protected void _onNext(List<LoopVehicleData> bean) {
                // A null or empty list is delivered too; the view shows its failure view for it.
                if(view != null){
                    view.setlongRentHomeData(bean);
                }
            }

            @Override
            protected void _onError(int code, String message) {
                // The message is shown before the view switches to its failure state.
                if(view != null) {
                    view.showMessage(message);
                    view.setlongRentHomeDataFail();
                }
            }

        });
    }
}
