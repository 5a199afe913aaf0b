/*
 * Runs the rental version of the appointment calendar lookups. It makes the same calendar-price,
 * package, stock, advance-amount and work-time requests as CalendarSelectAppointPresent and adds
 * two pre-checks that gate the stock query. Each request goes to the shared VehicleModel, and its
 * reply goes to CalendarSelectAppointView through view?. An HttpResult code of 0 means success,
 * and any other code shows the reply's message. isJudgeDeployStockStatus and checkSendPlanPickTime
 * call queryIdsStock themselves once their checks pass, so hasStock or hasNoStock follows either a
 * passed check or a direct queryIdsStock call. Apart from the model, the requests share no state.
 */
package com.telnerex.dalrebex.vehicle.mvp.presenter

import android.content.Context
import com.telnerex.dalrebex.vehicle.entity.RentDayPriceCalendarInfo
import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel
import com.telnerex.dalrebex.vehicle.mvp.view.CalendarSelectAppointView
import com.telnerex.dalrebex.vehicle.view.calendar.CalendarSelectAppointRentFragment
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.AdvanceInfo
import com.telnerex.module_base.entity.AppointChooseResponse
import com.telnerex.module_base.entity.CheckSendTImeData
import com.telnerex.module_base.entity.JudgeDeployStockStatus
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo
import com.telnerex.module_base.entity.RequestPackageInfo
import com.telnerex.module_base.entity.SendVehicleResultInfo
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CalendarSelectAppointRentPresent(val context: Context, val fragment: CalendarSelectAppointRentFragment) : BasePresenter<CalendarSelectAppointView>() {
    private var vehicleModel: VehicleModel = VehicleModel(context)


    /**
     * The !! unwraps make vehicleModelSeq, rentMode and shopSeq mandatory; a null one throws a
     * NullPointerException before the request starts.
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
     * Only the failure paths hide the progress dialog; a code-0 reply just passes its data to
     * dailyOrderPackage.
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
     * Called directly and as the last step of both pre-checks below. It subscribes on the io
     * scheduler and delivers on the main thread. Outcomes: code 0 calls hasStock, code 20028 calls
     * hasNoStock with the message, and anything else, including a null reply, shows t?.message.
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
                            var isNoStock = if (t != null && t.code == 20028) true else false
                            if (isNoStock) {
                                if (view != null) {
                                    // isNoStock needs a non-null reply, so t!! here always has a
                                    // value.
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
     * Forwards sendVehicleResultInfo to the model as given, null included. The progress dialog is
     * hidden on every outcome.
     */
    fun getOrderAdvanceAmount(orderSeq: String?, planReturnCarTime: String?, pricePackageId: Int, sendVehicleResultInfo: SendVehicleResultInfo?) {
        vehicleModel.getOrderAdvanceAmount(orderSeq, planReturnCarTime, pricePackageId, sendVehicleResultInfo)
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
     * Any non-null AppointChooseResponse goes straight to inspectionWorkTime without a code check;
     * a null reply does nothing.
     */
    fun getInspectionWorkTime(shopSeq: Int, returnShopSeq: Int, isSendVehService: Int, isPickUpCar: Int, cityName: String?) {
        vehicleModel.getInspectionWorkTime(shopSeq, returnShopSeq, isSendVehService, isPickUpCar)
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

    /**
     * Asks the model about deploy stock for cityName and planTime; orderSeq is used only for the
     * follow-up stock query. With code 0 and judgeDeployStockStatus 1, it calls
     * queryIdsStock(orderSeq, planTime), so planTime also serves as the planned return time. Any
     * other status shows a fixed no-capacity message and stops. Example: code 0 with status 0
     * shows the message, and no stock query runs.
     */
    fun isJudgeDeployStockStatus(cityName: String?, planTime: String,orderSeq:String?) {
        vehicleModel.isJudgeDeployStockStatus(cityName, planTime)
                .subscribe(object : RxSubscribe<HttpResult<JudgeDeployStockStatus>>() {
                    override fun _onNext(t: HttpResult<JudgeDeployStockStatus>?) {
                        if (t != null && t?.code == 0) {
                            if (t.data.judgeDeployStockStatus == 1) {
                                queryIdsStock(orderSeq,planTime)
                            } else {
                                // checkSendPlanPickTime uses the same no-capacity text when its
                                // judgeDeployStockStatus is 0.
                                view?.showMessage("暂无运力，请重新选择时间")
                            }

                        } else {
                            // A null reply or a non-zero code shows t?.message, which is null when
                            // the reply itself is null.
                            view?.showMessage(t?.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.showMessage(msg)
                    }
                })
    }

    /**
     * Validates a door-to-door pickup plan before checking stock. orderSeq is not sent with this
     * request and only feeds the stock query. The model also receives the fixed values 0 and 1.
     */
    fun checkSendPlanPickTime(orderSeq: String?, pickupStoreSeq: Int, returnShopSeq: Int, planpickupdatetime: String?, planReturnTime: String, cityName: String?) {
        vehicleModel.checkSendPlanPickTime(pickupStoreSeq, returnShopSeq, planpickupdatetime, planReturnTime, cityName, 0, 1)
                .subscribe(object : RxSubscribe<HttpResult<CheckSendTImeData>>() {
                    override fun _onNext(t: HttpResult<CheckSendTImeData>?) {
                        // A null result or a non-zero code shows the result message, as the other
                        // requests in this class do.
                        if (t != null && t.code == 0) {
                            // The status flags are checked in order, and only the first one equal
                            // to 0 is reported, each with its own fixed message. Example:
                            // planReturnTimeStatus 1 and judgeServiceTimeStatus 0 shows only the
                            // order-ending message, even if later flags are also 0, and no stock
                            // query runs.
                            if (t.data.planReturnTimeStatus == 0) {
                                view?.showMessage("还车时间点不在上门取车服务时间内")

                            } else if (t.data.judgeServiceTimeStatus == 0) {
                                view?.showMessage("订单即将结束，暂不支持上门取车服务")

                            } else if (t.data.judgeDeployStockStatus == 0) {
                                view?.showMessage("暂无运力，请重新选择时间")

                            } else if (t.data.pickupVehDaysStatus == 0) {
                                // The minimum day count in this message comes from
                                // dailyEntranceDaysNum in the same reply.
                                view?.showMessage("上门取车起租天数至少" + t.data.dailyEntranceDaysNum + "天哦")

                            } else {
                                // planReturnTime is passed as the planned return time for the
                                // stock query.
                                queryIdsStock(orderSeq, planReturnTime)
                            }
                        } else {
                            view?.showMessage(t?.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.showMessage(msg)
                    }
                })
    }

}
