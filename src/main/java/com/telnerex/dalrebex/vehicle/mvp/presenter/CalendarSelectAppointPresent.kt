/*
 * Runs the server lookups for the appointment calendar screen. Each public method starts one
 * VehicleModel request, ties it to the fragment's lifecycle through bindToLifecycle, and passes
 * the reply to the CalendarSelectAppointView. A reply wrapped in HttpResult counts as success only
 * when its code is 0, and then its data goes to a view method; any other code shows the reply's
 * message instead. Every view call goes through view?, so a reply that arrives while view is null
 * is dropped. The methods share only the VehicleModel built from the context and need no
 * particular call order.
 */
package com.telnerex.dalrebex.vehicle.mvp.presenter

import android.content.Context
import com.telnerex.dalrebex.vehicle.entity.RentDayPriceCalendarInfo
import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel
import com.telnerex.dalrebex.vehicle.mvp.view.CalendarSelectAppointView
import com.telnerex.dalrebex.vehicle.view.calendar.CalendarSelectAppointFragment
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.AdvanceInfo
import com.telnerex.module_base.entity.AppointChooseResponse
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo
import com.telnerex.module_base.entity.RequestPackageInfo
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CalendarSelectAppointPresent(val context: Context, val fragment: CalendarSelectAppointFragment) : BasePresenter<CalendarSelectAppointView>() {
    /**
     * One model instance, created with the presenter's context, serves every request below.
     */
    private var vehicleModel: VehicleModel = VehicleModel(context)


    /**
     * vehicleModelSeq, rentMode and shopSeq must be non-null, because the !! unwraps throw a
     * NullPointerException before any request is made. On code 0 the calendar prices go to
     * showCalendarPrice.
     */
    fun queryRentDayPriceCalendar(vin: String?, orderSeq: String?, vehicleModelSeq: Int?, rentMode: Int?, shopSeq: Int?, planPickDate: String?) {
        vehicleModel.queryRentDayPriceCalendar(vin, orderSeq, vehicleModelSeq!!, rentMode!!, shopSeq!!, planPickDate, 0)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<RentDayPriceCalendarInfo>>() {
                    override fun _onNext(t: HttpResult<RentDayPriceCalendarInfo>?) {
                        t?.apply {
                            if (t.code == 0) {
                                view?.showCalendarPrice(t.data)
                            } else {
                                view?.showMessage(t.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.showMessage(msg)
                    }

                })
    }

    /**
     * Failures, whether a non-zero code or a stream error, show the message and hide the progress
     * dialog. A code-0 reply only hands its data to dailyOrderPackage and leaves the dialog as it
     * is.
     */
    fun queryDailyOrderPackage(requestPackageInfo: RequestPackageInfo?) {
        view?.showMessage("")
        vehicleModel.queryDailyOrderPackageNew(requestPackageInfo)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<QueryDailyPackAgeInfo>>() {
                    override fun _onNext(t: HttpResult<QueryDailyPackAgeInfo>?) {
                        t?.apply {
                            if (t.code == 0) {
                                view?.dailyOrderPackage(t.data)
                            } else {
                                view?.showMessage(t.message)
                                view?.hideProgressDialog()
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.showMessage(msg)
                        view?.hideProgressDialog()
                    }

                })
    }

    /**
     * Unlike the other requests here, this one sets its own threads: it subscribes on the io
     * scheduler, and results arrive on the Android main thread.
     */
    fun queryIdsStock(orderSeq: String?, planReturnCarTime: String?) {
        vehicleModel.queryIdsStock(orderSeq, planReturnCarTime)
                .compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<Void>>() {
                    override fun _onNext(t: HttpResult<Void>?) {
                        if (t != null && t.code == 0) {
                            if (view != null) {
                                view?.hasStock()
                            }
                        } else {
                            // Example: code 0 calls hasStock, code 20028 calls hasNoStock with the
                            // server message, and any other code or a null reply shows t?.message.
                            // isNoStock is true only for a non-null reply, so t!! below always has
                            // a value.
                            var isNoStock = if (t != null && t.code == 20028) true else false
                            if (isNoStock) {
                                if (view != null) {
                                    view?.hasNoStock(t!!.message)
                                }
                            } else {
                                if (view != null) {
                                    view?.showMessage(t?.message)
                                }
                            }

                        }

                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        if (view != null) {
                            view?.showMessage(msg)
                        }
                    }

                })
    }

    /**
     * Passes null as the model's fourth argument. The progress dialog is hidden on every outcome,
     * before the advance info or the error message is shown.
     */
    fun getOrderAdvanceAmount(orderSeq: String?, planReturnCarTime: String?, pricePackageId: Int) {
        vehicleModel.getOrderAdvanceAmount(orderSeq, planReturnCarTime, pricePackageId, null)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<AdvanceInfo>>() {
                    override fun _onNext(t: HttpResult<AdvanceInfo>?) {
                        t?.apply {
                            if (t.code == 0) {
                                view?.hideProgressDialog()
                                view?.showAdvanceInfo(t.data)
                            } else {
                                view?.hideProgressDialog()
                                view?.showMessage(t.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.hideProgressDialog()
                        view?.showMessage(msg)
                    }
                })

    }

    /**
     * The reply is a bare AppointChooseResponse with no code check, so any non-null reply goes
     * straight to inspectionWorkTime and a null reply does nothing.
     */
    fun getInspectionWorkTime(shopSeq: Int, returnShopSeq: Int,isSendVehService: Int,isPickUpCar: Int) {
        vehicleModel.getInspectionWorkTime(shopSeq, returnShopSeq,isSendVehService,isPickUpCar)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<AppointChooseResponse>() {
                    override fun _onNext(t: AppointChooseResponse?) {
                        t?.apply {
                           view?.inspectionWorkTime(t)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.showMessage(msg)
                    }

                })
    }

}
