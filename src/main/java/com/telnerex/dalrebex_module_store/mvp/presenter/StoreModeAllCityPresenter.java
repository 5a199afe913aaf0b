/*
 * Loads store city data through StoreModel and hands it to the attached StoreModeAllCityView. Both
 * requests subscribe on the io scheduler, deliver on the Android main thread, and are tied to the
 * fragment's lifecycle through bindToLifecycle. A reply with storeCode 0 goes to the view, and any
 * other code shows the server message. An error on the city request shows the message and then
 * starts the recently-visited-city request, which is the only link between the two calls.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter;

import android.content.Context;

import com.telnerex.dalrebex_module_store.mvp.model.StoreModel;
import com.telnerex.dalrebex_module_store.mvp.view.StoreModeAllCityView;
import com.telnerex.dalrebex_module_store.view.main.StoreModeAllCityNewFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.GetRecentlyVisitedCityRes;
import com.telnerex.module_base.entity.StoreCityInfo;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class StoreModeAllCityPresenter extends BasePresenter<StoreModeAllCityView> {

    private Context                      context;
    private StoreModeAllCityNewFragment fragment;
    /**
     * Built in the constructor from the same context, so every request this presenter makes goes
     * through this one model.
     */
    private StoreModel                   storeModel;

    public StoreModeAllCityPresenter(Context context, StoreModeAllCityNewFragment fragment){
        this.context=context;
        this.fragment=fragment;
        storeModel=new StoreModel(context);
    }
    /**
     * 获取城市
     */
    public void getStoreModeAllCityNew() {
        storeModel.getStoreModeAllCity().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<StoreCityInfo>>() {
            @Override
            protected void _onNext(HttpResult<StoreCityInfo> httpResult) {
                // The view can be null once detached, so each callback checks it before touching
                // the UI.
                if (view != null) {
                    if (httpResult.getStoreCode() == 0) {
                        view.showStoreModeAllCity(httpResult.getData());
                    } else {
                        view.showMessage(httpResult.getMessage());

                    }
                }
            }

            // Runs for failures that RxSubscribe reports as a code and message; the fallback fetch
            // below starts only while a view is attached.
            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.showMessage(message);
                    getRecentlyVisitedCity();
                }
            }
        });
    }
    public void getRecentlyVisitedCity() {
        storeModel.getRecentlyVisitedCity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<GetRecentlyVisitedCityRes>>() {
            @Override
            protected void _onNext(HttpResult<GetRecentlyVisitedCityRes> httpResult) {
                if (view != null) {
                    if (httpResult.getStoreCode() == 0) {
                        // Only the city field of the reply reaches the view.
                        GetRecentlyVisitedCityRes data = httpResult.getData();
                        view.recentlyVisitedCity(data.getCity());
                    } else {
                        view.showMessage(httpResult.getMessage());

                    }
                }
            }

            // An error here only shows the message, and no further request follows.
            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.showMessage(message);
                }
            }
        });
    }
}
