/*
 * Supplies the booking calendar with the daily rentable-day count and the holiday set, and checks
 * a delivery pick-up plan. queryDailyRentNum and getHolidayCfgForApp run as a chain. The first
 * result is stored in the dailyDaysNum and endDate fields, then the holiday request is issued, and
 * its callback finally calls view.showDailyDaysNum. Holiday results go into the static
 * CommonConfig.holidayMap shared with other screens. checkSendPlanPickTime is independent and
 * shows a progress dialog for its own request.
 */
package com.telnerex.dalrebex.vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel;
import com.telnerex.dalrebex.vehicle.mvp.view.CalendarAppointView;
import com.telnerex.dalrebex.vehicle.view.calendar.CalendarAppointmentFragment;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CheckSendTImeData;
import com.telnerex.module_base.entity.DailyRentNum;
import com.telnerex.module_base.storebean.GetHolidayCfgForAppRes;
import com.telnerex.module_base.storebean.HolidayCfgForApp;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.evmenia.calendar.itemdecoration.util.CalendarDateUtilsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class CalendarAppointPresent extends BasePresenter<CalendarAppointView> {

    private Context context;
    private CalendarAppointmentFragment fragment;
    private VehicleModel vehicleModel;

    public CalendarAppointPresent(Context context, CalendarAppointmentFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        vehicleModel = new VehicleModel(context);
    }

    /**
     * 查询每日可投放天数
     * @param pickVehicleTime
     */
    public void queryDailyRentNum(int storeType, int pickVehicleTime, int vname_code, int shop_code,
                                  final int dailyEntranceDaysNum, final int canRentCarTime){

        // Both requests in the chain subscribe on the IO scheduler and observe on the Android main
        // thread, so the fields below are written and read on the main thread.
        vehicleModel.queryDailyRentNum(storeType,pickVehicleTime,vname_code, shop_code)
                .compose(fragment.<HttpResult<DailyRentNum>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<DailyRentNum>>() {
                    @Override
                    protected void _onNext(HttpResult<DailyRentNum> httpResult) {
                        if (httpResult.getCode() == 0 && httpResult.getData() != null) {
                            // getData() is dereferenced on success. Any non-zero code or missing
                            // data falls back to the dailyEntranceDaysNum passed in by the caller.
                            dailyDaysNum = httpResult.getData().getDailyDaysNum();
                        } else {
                            dailyDaysNum = dailyEntranceDaysNum;
                        }

                        // endDate must be set before getHolidayCfgForApp runs, because that method
                        // reads the field to bound the holiday query. It is derived by
                        // CalendarDateUtilsKt.plusDay from pickVehicleTime as a string and
                        // canRentCarTime days.
                        endDate = CalendarDateUtilsKt.plusDay(String.valueOf(pickVehicleTime), canRentCarTime);
                        getHolidayCfgForApp(pickVehicleTime);
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        // When the daily count itself fails, the holiday query is skipped and the
                        // view gets -1 with the pick time.
                        if (view != null) {
                            view.showMessage(msg);
                            view.showDailyDaysNum(-1, pickVehicleTime);
                        }
                    }
                });
    }

    /**
     * These fields hand values from queryDailyRentNum to getHolidayCfgForApp, and they keep their
     * last values between calls.
     */
    private String endDate;
    private int dailyDaysNum;

    private void getHolidayCfgForApp(final int pickVehicleTime){
        // The field is copied into a final local when the holiday request starts. Its callbacks
        // therefore report the count this chain computed, even if a newer queryDailyRentNum result
        // overwrites the field first.
        final int dailyDaysNum = this.dailyDaysNum;
        vehicleModel.getHolidayCfgForApp(String.valueOf(pickVehicleTime), endDate)
                .compose(fragment.<HttpResult<GetHolidayCfgForAppRes>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<GetHolidayCfgForAppRes>>() {
                    @Override
                    protected void _onNext(HttpResult<GetHolidayCfgForAppRes> res) {
                        // holidayMap is replaced only when the store code is 0 and the list is
                        // non-empty; otherwise the previous map stays. Entries with dayType 1
                        // become integer keys by removing dashes, so YYYY-MM-DD maps to YYYYMMDD.
                        if (res.getStoreCode() == 0) {
                            if (res.getData() != null && res.getData().getHolidayCfgForApp() != null
                                    && res.getData().getHolidayCfgForApp().size() > 0) {
                                CommonConfig.holidayMap = new HashMap<>();
                                List<HolidayCfgForApp> holidayCfgForApp = res.getData().getHolidayCfgForApp();
                                for (int i = 0; i < holidayCfgForApp.size(); i++) {
                                    if (holidayCfgForApp.get(i).getDayType() == 1) {
                                        int holiday = Integer.parseInt(holidayCfgForApp.get(i).getDayDate().replaceAll("-",""));
                                        CommonConfig.holidayMap.put(holiday, holiday);
                                    }
                                }
                            }
                        }
                        // The view gets the count whether or not the holiday data succeeded, so a
                        // holiday failure never blocks the calendar; the error path below does the
                        // same.
                        if (view != null) {
                            view.showDailyDaysNum(dailyDaysNum,pickVehicleTime);
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        if (view != null) {
                            view.showDailyDaysNum(dailyDaysNum,pickVehicleTime);
                        }
                    }
                });
    }

    /**
     * The date, time and day arguments go straight to VehicleModel. isPickUpCar is also read in
     * the callback to choose between the two outcomes.
     */
    public void checkSendPlanPickTime(int deliveryService, int deliveryServiceId, String pickDate, String returnDate, String startTavelTime, int dayNum, int isPickUpCar){
        if(view != null){
            view.showProgressDialog("");
        }
        vehicleModel.checkSendPlanPickTime(deliveryService,deliveryServiceId,pickDate,returnDate,startTavelTime,dayNum,isPickUpCar)
                .compose(fragment.<HttpResult<CheckSendTImeData>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<CheckSendTImeData>>() {
                    @Override
                    protected void _onNext(HttpResult<CheckSendTImeData> httpResult) {
                        if(httpResult.getCode() == 0){
                            if(view != null) {
                                view.hideProgressDialog();
                            }

                            CheckSendTImeData checkSendTImeData = httpResult.getData();
                            // A success with null data only hides the dialog.
                            if(checkSendTImeData != null) {
                                if(view != null) {
                                    // With pickupVehDaysStatus 0 and isPickUpCar 1, the user sees
                                    // the minimum day count from getDailyEntranceDaysNum. Every
                                    // other combination, such as status 0 with isPickUpCar 0, goes
                                    // to view.noCapacity with the full data.
                                    if (checkSendTImeData.getPickupVehDaysStatus() == 0  && isPickUpCar==1) {
                                        view.showMessage("上门取车起租天数至少" + checkSendTImeData.getDailyEntranceDaysNum() + "天哦");
                                    } else {
                                        view.noCapacity(checkSendTImeData);
                                    }
                                }
                            }
                        }else{
                            if(view != null) {
                                view.hideProgressDialog();
                                view.showMessage(httpResult.getMessage());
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
