/*
 * Loads the list of vehicle models that can be booked for a store and pick-up time through
 * VehicleModel, and hands the result to an AppointCarListView. The request is composed with the
 * fragment's lifecycle binding. Every callback checks the attached view for null, because it may
 * already be detached when the response arrives. A zero result code delivers the data. Code 1
 * becomes a bus event instead of a message, and any other code or a transport error shows the
 * server or error text.
 */
package com.telnerex.dalrebex.vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel;
import com.telnerex.dalrebex.vehicle.mvp.view.AppointCarListView;
import com.telnerex.dalrebex.vehicle.view.fragment.AppointCarListFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.VehicleListInfo;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class AppointCarListPresenter extends BasePresenter<AppointCarListView> {
    private Context context;
    private AppointCarListFragment fragment;
    private VehicleModel vehicleModel;

    /**
     * The context is used to build the VehicleModel, and the fragment supplies bindToLifecycle for
     * each request.
     */
    public AppointCarListPresenter(Context context, AppointCarListFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        vehicleModel = new VehicleModel(context);
    }

    /**
     * 获取可预约车型列表
     * @param storeType
     * @param orgCode
     * @param storeId
     * @param pickVehicleTime
     * @param maxRentTime
     */
    public void queryBookVehicleModelList(int storeType, String orgCode, String storeId, int pickVehicleTime, float maxRentTime){

        if(view != null){
            view.showMessage("");

        }
        // bindToLifecycle from the fragment ends the subscription with the fragment's lifecycle,
        // so a late response does not reach a destroyed screen.
        vehicleModel.queryBookVehicleModelList(storeType,orgCode,storeId,pickVehicleTime,maxRentTime)
                .compose(fragment.<HttpResult<VehicleListInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<VehicleListInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<VehicleListInfo> httpResult) {
                        if(httpResult.getCode() == 0){
                            if(view != null) {
                                view.hideProgressDialog();
                                view.setBookVehicleModelList(httpResult.getData());
                            }
                        }else{
                            if(view != null) {
                                view.hideProgressDialog();
                            }
                            // Code 1 is not shown to the user; a BaseLoadingEvent(0, 1) goes on
                            // the shared bus for whichever subscriber handles it.
                            if(httpResult.getCode() == 1)
                            {
                                BusManager.getBus().post(new BaseLoadingEvent(0, 1));
                            }else {
                                if (view != null) {
                                    view.showMessage(httpResult.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        if(view != null) {
                            view.hideProgressDialog();
                            view.showMessage(msg);
                        }
                    }
                });

    }

}
