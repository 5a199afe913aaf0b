/*
 * Loads the long-rent vehicle models for a city and shows them on the attached view. The request
 * goes through MainModel on the IO scheduler, and the result comes back on the Android main
 * thread. Unlike the other presenters here, the call is not bound to a lifecycle, so only the null
 * check on the view guards delivery.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.LongRentVehicleModel;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.LongRentNewView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LongRentNewPresenter extends BasePresenter<LongRentNewView> {

    private Context context;
    private MainModel mainModel;

    public LongRentNewPresenter(Context context) {
        this.context = context;
        mainModel = new MainModel(context);
    }



    /**
     * cityCode is passed to the model as-is; the presenter does no checking or formatting of it.
     */
    public void getLongRentVehicleModelList(String cityCode) {

        mainModel.getLongRentVehicleModelList(cityCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<List<LongRentVehicleModel>>() {
                    @Override
                    protected void _onNext(List<LongRentVehicleModel> longRentVehicleModels) {
                        // The view may have been detached while the request was running, so a null
                        // view simply drops the result.
                        if (view!=null)
                        view.showVehicleModel(longRentVehicleModels);

                    }

                    @Override
                    protected void _onError(int code, String ex) {
                        // On failure only the message is shown, and showVehicleModel is not
                        // called, so whatever list the view already shows stays in place.
                        if (view!=null)
                        view.showMessage(ex);
                    }
                });


    }

}
