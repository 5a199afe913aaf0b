/*
 * Runs three daily-rental queries through VehicleModel and hands each result to the
 * DailyRentalView: the price calendar, a package lookup by time range and model, and a package-id
 * lookup. Every request is composed with the fragment's bindToLifecycle(), so RxLifecycle ends the
 * subscription along with the fragment. All three treat code 0 as success and show the HttpResult
 * message otherwise. They differ in how they close the progress dialog, which none of them opens.
 */
package com.telnerex.dalrebex.vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.dalrebex.vehicle.entity.RentDayPriceCalendarInfo;
import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel;
import com.telnerex.dalrebex.vehicle.mvp.view.DailyRentalView;
import com.telnerex.dalrebex.vehicle.view.fragment.DailyRentFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.QueryDailyIdInfo;
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class DailyRentalPresenter extends BasePresenter<DailyRentalView> {

    private Context context;

    private DailyRentFragment fragment;

    private VehicleModel vehicleModel = null;

    public DailyRentalPresenter(Context context, DailyRentFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        vehicleModel = new VehicleModel(context);
    }


    /**
     * The arguments go to VehicleModel unchanged. This query never touches the progress dialog. On
     * code 0, getData() reaches getRentDay even when it is null.
     */
    public void queryRentDayPriceCalendar(String cityCode, String rentalDuration, int commodityList, int year, int month, String endDate, int cmd) {
        vehicleModel.queryRentDayPriceCalendar(cityCode, rentalDuration, commodityList, year, month, endDate, cmd).compose(fragment.<HttpResult<RentDayPriceCalendarInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<RentDayPriceCalendarInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<RentDayPriceCalendarInfo> rentDayPriceCalendarInfo) {
                        if (rentDayPriceCalendarInfo.getCode() == 0) {
                            if(view != null){
                                view.getRentDay(rentDayPriceCalendarInfo.getData());
                            }
                        } else {
                            if (view != null) {
                                view.showMessage(rentDayPriceCalendarInfo.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * Success with non-null data only calls getPackInfo and leaves the progress dialog as it is.
     * Code 0 with null data does nothing at all. The dialog is hidden only on a non-zero code or
     * an error.
     */
    public void queryDailyOrderPackageV1(String cityCode, int beginTimeString, int EndTimeString, String carModel, String dailyPackageId) {
        vehicleModel.queryDailyOrderPackageV1(cityCode, beginTimeString, EndTimeString, carModel, dailyPackageId).compose(this.fragment.<HttpResult<QueryDailyPackAgeInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<QueryDailyPackAgeInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<QueryDailyPackAgeInfo> queryDailyPackAgeInfoHttpResult) {
                        if (queryDailyPackAgeInfoHttpResult.getCode() == 0) {
                            QueryDailyPackAgeInfo data = queryDailyPackAgeInfoHttpResult.getData();
                            if (data != null && view != null) {
                                view.getPackInfo(data);
                            }
                        } else {
                            if (view != null) {
                                view.hideProgressDialog();
                                view.showMessage(queryDailyPackAgeInfoHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                            view.hideProgressDialog();
                        }
                    }
                });
    }

    /**
     * All nine arguments pass straight to VehicleModel. _onNext hides the dialog first, so every
     * response closes it before the code is examined, whether the call succeeded or not.
     */
    public void queryDailyOrderPackageByPackageId(String cityCode, int rentalDuration, int commodityList, String carModel, String statTime, long beginMillis, long endMillis, long startLong, long endLong) {
        vehicleModel.queryDailyOrderPackageByPackageId(cityCode, rentalDuration, commodityList, carModel, statTime, beginMillis, endMillis, startLong, endLong).compose(this.fragment.<HttpResult<QueryDailyIdInfo>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<QueryDailyIdInfo>>() {
            @Override
            protected void _onNext(HttpResult<QueryDailyIdInfo> queryDailyIdInfoHttpResult) {
                if (view != null) {
                    view.hideProgressDialog();
                }
                // getPackId runs only when the data is non-null. A code-0 response with null data
                // just leaves the dialog closed.
                if (queryDailyIdInfoHttpResult.getCode() == 0) {
                    QueryDailyIdInfo data = queryDailyIdInfoHttpResult.getData();
                    if (data != null && view != null) {
                        view.getPackId(data);
                    }
                } else {
                        if (view != null) {
                            view.showMessage(queryDailyIdInfoHttpResult.getMessage());
                        }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                // An error also closes the dialog and then shows the message, the same as a failed
                // code.
                if (view != null) {
                    view.hideProgressDialog();
                    view.showMessage(message);
                }
            }
        });
    }

}
