/*
 * Requests the goods models available at a store for a pick-up and return window, and passes them
 * to an AppointCarListStoreView. Success is decided by the store code of the HttpResult, while the
 * fallback branch tests the plain result code. In that branch, code 1 posts a BaseLoadingEvent on
 * the bus and anything else shows the server message. Each callback hides the progress dialog and
 * skips view calls when the view is detached.
 */
package com.telnerex.dalrebex.vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel;
import com.telnerex.dalrebex.vehicle.mvp.view.AppointCarListStoreView;
import com.telnerex.dalrebex.vehicle.view.fragment.AppointCarListStoreFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.AvailableGoodsModelListRes;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

/**
 * 商圈预约车型列表
 */
public class AppointCarListStorePresenter extends BasePresenter<AppointCarListStoreView> {

    private Context context;
    private AppointCarListStoreFragment fragment;
    private VehicleModel vehicleModel;

    /**
     * The fragment is held only to bind each request to its lifecycle; the context builds the
     * VehicleModel.
     */
    public AppointCarListStorePresenter(Context context, AppointCarListStoreFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        vehicleModel = new VehicleModel(context);
    }

    /**
     * Arguments pass straight through to VehicleModel.availableGoodsModelList in the same order.
     * This method shows no progress dialog itself; it only hides one in its callbacks.
     */
    public void availableGoodsModelList(String orgCode, long storeId, int shopType, long shopSeq, String pickUpTime, String returnDate) {

        vehicleModel.availableGoodsModelList(orgCode, storeId, shopType, shopSeq, pickUpTime, returnDate)
                .compose(fragment.<HttpResult<AvailableGoodsModelListRes>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<AvailableGoodsModelListRes>>() {
                    @Override
                    protected void _onNext(HttpResult<AvailableGoodsModelListRes> httpResult) {
                        if(httpResult.getStoreCode() == 0){
                            if(view != null) {
                                view.hideProgressDialog();
                                view.setAvailableGoodsModelList(httpResult.getData());
                            }
                        }else{
                            if(view != null) {
                                view.hideProgressDialog();
                            }
                            if(httpResult.getCode() == 1)
                            {
                                // The bus is the only outlet for this case, so nothing is shown on
                                // screen here apart from the dialog being hidden.
                                BusManager.getBus().post(new BaseLoadingEvent(0, 1));
                            }else {
                                if (view != null) {
                                    view.showMessage(httpResult.getMessage());
                                    view.hideProgressDialog();
                                }
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        // A transport or parse failure arrives from RxSubscribe as a code and a
                        // message; only the message reaches the user.
                        if(view != null) {
                            view.hideProgressDialog();
                            view.showMessage(msg);
                        }
                    }
                });
    }
}
