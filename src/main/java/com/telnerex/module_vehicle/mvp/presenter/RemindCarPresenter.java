/*
 * Sends vehicle reminder requests through VehicleModel and passes the results to RemindView. Each
 * request is composed with the fragment's bindToLifecycle, so its subscription ends with the
 * fragment, and each callback checks that the view is still attached.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.renrirex.isv.app.domain.RemindBean;
import com.telnerex.module_base.entity.VehicleRemind;
import com.telnerex.module_vehicle.fragment.RemindCarFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.RemindView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class RemindCarPresenter extends BasePresenter<RemindView> {
    private Context context;
    private VehicleModel vehicleModel;
    private RemindCarFragment fragment;

    /**
     * Builds its own VehicleModel from the context; the fragment passed here sets the lifecycle
     * that bounds every request.
     */
    public RemindCarPresenter(Context context, RemindCarFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        vehicleModel = new VehicleModel(context);
    }

    /**
     * Passes all four arguments straight to vehicleOnlineRemind. On success only the payload of
     * the HttpResult reaches the view, and a failure shows the error message.
     */
    public void cancleRemind(int seq, int type, int remindType, String rentOrderNo) {
        vehicleModel.vehicleOnlineRemind(seq, type, remindType, rentOrderNo).compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<RemindBean>>() {
            @Override
            protected void _onNext(HttpResult<RemindBean> bean) {
                if(view != null){
                    view.cancleRemind(bean.getData());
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
     * Here the model delivers a VehicleRemind directly rather than wrapped in an HttpResult.
     */
    public void getVehicleRemind() {
        vehicleModel.getVehicleRemind().compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<VehicleRemind>() {
                    @Override
                    protected void _onNext(VehicleRemind bean) {
                        if(view != null){
                            view.getRemind(bean);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }
}
