/*
 * Asks the model for shops near a point of interest and passes the result to the attached view.
 * The request is tied to the fragment's lifecycle through bindToLifecycle. The network work runs
 * on the IO scheduler and the result is delivered on the Android main thread. On failure the view
 * gets the error text and then a null shop, so it receives a callback whether or not the request
 * succeeds.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.LatesUseShop;
import com.telnerex.module_base.entity.PoiInfo;
import com.telnerex.module_main.mvp.fragment.HomePoiCardBottomFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.HomePoiView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomePoiPresenter extends BasePresenter<HomePoiView> {


    private MainModel mainModel;
    private Context context;
    /**
     * Used only to supply the lifecycle binding for the request in getShopByPoi.
     */
    private HomePoiCardBottomFragment fragment;

    public HomePoiPresenter(Context context,HomePoiCardBottomFragment fragment) {
        this.context=context;
        this.fragment=fragment;
        mainModel = new MainModel(context);
    }




    /**
     * poiInfo must be non-null because its latitude and longitude are read straight away; radius
     * is forwarded to the model unchanged.
     */
    public void getShopByPoi(PoiInfo poiInfo, int radius){
        mainModel.getLatesUseShop(poiInfo.getLatitude(),poiInfo.getLongitude(),radius)
                 .compose(fragment.<LatesUseShop>bindToLifecycle())
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new RxSubscribe<LatesUseShop>() {
                     @Override
                     protected void _onNext(LatesUseShop latesUseShop) {

                         // The view can be detached by the time the response arrives, so every
                         // callback checks for null before touching it.
                         if (view!=null)
                         view.getLastUseShop(latesUseShop);

                     }

                     @Override
                     protected void _onError(int code, String ex) {
                         if (view!=null){
                             view.showMessage(ex);
                             // After showing the message, null is passed so the view still gets
                             // its shop callback and can treat the failure as "no shop".
                             view.getLastUseShop(null);
                         }
                     }
                 });
    }



}
