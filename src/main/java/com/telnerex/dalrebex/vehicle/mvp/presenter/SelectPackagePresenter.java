/*
 * Loads package data for the package-selection screen through VehicleModel. One request fetches
 * the package list for a RequestPackageInfo, and the other fetches per-package averages for that
 * request and an hourly rent price. Both are composed with the fragment's bindToLifecycle(), so
 * RxLifecycle ends them along with the fragment. Both pass the data on code 0 and the HttpResult
 * message otherwise. Only the package list drives the progress dialog.
 */
package com.telnerex.dalrebex.vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel;
import com.telnerex.dalrebex.vehicle.mvp.view.SelectPackageView;
import com.telnerex.dalrebex.vehicle.view.fragment.SelectPackageFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.DailyPackageAverage;
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo;
import com.telnerex.module_base.entity.RequestPackageInfo;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.List;

public class SelectPackagePresenter extends BasePresenter<SelectPackageView> {
    private Context context;

    private SelectPackageFragment fragment;

    private VehicleModel vehicleModel;

    public SelectPackagePresenter(Context context, SelectPackageFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        vehicleModel = new VehicleModel(context);
    }

    /**
     * Opens the dialog with an empty message. The response and error paths both close it, but only
     * inside their view != null check.
     */
    public void queryDailyOrderPackage(RequestPackageInfo requestPackageInfo){
        if (view !=null){
            view.showProgressDialog("");
        }
        vehicleModel.queryDailyOrderPackageNew(requestPackageInfo)
                .compose(fragment.<HttpResult<QueryDailyPackAgeInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<QueryDailyPackAgeInfo>> (){

                    @Override
                    protected void _onNext(HttpResult<QueryDailyPackAgeInfo> queryDailyPackAgeInfoHttpResult) {
                        if (view !=null){
                            view.hideProgressDialog();
                            if (queryDailyPackAgeInfoHttpResult.getCode() ==0){
                                // getData() is passed as is, so a code-0 response with null data
                                // reaches refreData as null.
                                view.refreData(queryDailyPackAgeInfoHttpResult.getData());
                            }else {
                                view.showMessage(queryDailyPackAgeInfoHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view !=null){
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * rentPriceHour travels to VehicleModel alongside the request. This query leaves the progress
     * dialog untouched on every path.
     */
    public void queryDailyPackageAverage(RequestPackageInfo requestPackageInfo, String rentPriceHour){
        vehicleModel.queryDailyPackageAverage(requestPackageInfo,rentPriceHour)
                .compose(fragment.<HttpResult<List<DailyPackageAverage>>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<List<DailyPackageAverage>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<DailyPackageAverage>> queryDailyPackAgeInfoHttpResult) {
                        if (view !=null){
                            if (queryDailyPackAgeInfoHttpResult.getCode() ==0){
                                // The list from getData() goes to showAverage without a check,
                                // null or empty included.
                                view.showAverage(queryDailyPackAgeInfoHttpResult.getData());
                            }else {
                                view.showMessage(queryDailyPackAgeInfoHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // An error only shows the message, since this query never opened a dialog.
                        if (view !=null){
                            view.showMessage(message);
                        }
                    }
                });
    }
}
