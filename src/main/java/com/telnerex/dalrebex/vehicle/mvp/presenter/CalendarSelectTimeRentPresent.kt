/*
 * Presenter for a day-rent calendar screen. It sends three queries through VehicleModel: a per-day
 * price calendar, a package list built from a RequestPackageInfo, and a pre-authorization amount.
 * Each answer goes back to the attached CalendarSelectAppointView. Every request is composed with
 * the fragment's bindToLifecycle, so its subscription follows that fragment's lifecycle. A result
 * with code 0 has its data passed to the matching view method, while any other code or a transport
 * error becomes a showMessage call. Each view call first checks that a view is attached, because
 * answers arrive asynchronously.
 */
package com.telnerex.dalrebex.vehicle.mvp.presenter

import android.content.Context

import com.telnerex.dalrebex.vehicle.entity.RentDayPriceCalendarInfo
import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel
import com.telnerex.dalrebex.vehicle.mvp.view.CalendarSelectAppointView
import com.telnerex.dalrebex.vehicle.view.calendar.CalendarSelectTimeDayRentFragment
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.AdvanceInfo
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo
import com.telnerex.module_base.entity.RequestPackageInfo
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

/**
 * The context is used only to build the VehicleModel, and the fragment only to supply
 * bindToLifecycle; the view itself comes from BasePresenter.
 */
class CalendarSelectTimeRentPresent(val context: Context,
                                    val fragment: CalendarSelectTimeDayRentFragment) :
    BasePresenter<CalendarSelectAppointView>() {

  /**
   * Created once when the presenter is constructed and shared by all three queries.
   */
  private var vehicleModel: VehicleModel = VehicleModel(context)

  /**
   * 获取日租按日历价格计算
   */
  fun queryRentDayPriceCalendar(
    vin: String?,
    orderSeq: String?,
    vehicleModelSeq: Int?,
    rentMode: Int?,
    shopSeq: Int?,
    planPickDate: String?
  ) {

    // The !! on vehicleModelSeq, rentMode and shopSeq throws if any of them is null, before the
    // request is built; a fixed 0 is passed last, where ModifyReturnDataPresent passes its scenes
    // value.
    vehicleModel.queryRentDayPriceCalendar(vin, orderSeq, vehicleModelSeq!!, rentMode!!, shopSeq!!,
        planPickDate,0)
        .compose(fragment.bindToLifecycle())
        .subscribe(object : RxSubscribe<HttpResult<RentDayPriceCalendarInfo>>() {
          // A null result is dropped without any view call. Code 0 shows the calendar and any
          // other code shows the server message. No path of this query hides the progress dialog.
          override fun _onNext(calendarInfoHttpResult: HttpResult<RentDayPriceCalendarInfo>?) {
            if (calendarInfoHttpResult != null) {
              if (calendarInfoHttpResult.getCode() == 0) {
                if (view != null) {
                  view.showCalendarPrice(calendarInfoHttpResult.getData())
                }
              } else {
                if (view != null) {
                  view.showMessage(calendarInfoHttpResult.getMessage())
                }
              }
            }
          }

          // Only the message reaches the view; errorCode is not used.
          override fun _onError(errorCode: Int, msg: String?) {
            if (view != null) {
              view.showMessage(msg)
            }
          }
        })
  }

  /**
   * 包时套餐
   */
  fun queryDailyOrderPackage(requestPackageInfo: RequestPackageInfo?) {
    // An empty message is pushed to the view before the request starts.
    if (view != null) {
      view.showMessage("")
    }
    vehicleModel.queryDailyOrderPackageNew(requestPackageInfo)
        .compose(fragment.bindToLifecycle())
        .subscribe(object : RxSubscribe<HttpResult<QueryDailyPackAgeInfo>>() {
          // On code 0 only the package data is passed on. On other codes the message is shown and
          // the progress dialog hidden, so this presenter leaves the dialog up after a successful
          // package query.
          override fun _onNext(dailyPackAgeInfoHttpResult: HttpResult<QueryDailyPackAgeInfo>?) {
            if (dailyPackAgeInfoHttpResult != null) {
              if (dailyPackAgeInfoHttpResult.getCode() == 0) {
                if (view != null) {
                  view.dailyOrderPackage(dailyPackAgeInfoHttpResult.getData())
                }
              } else {
                if (view != null) {
                  view.showMessage(dailyPackAgeInfoHttpResult.getMessage())
                }
                if (view != null) {
                  view.hideProgressDialog()
                }
              }
            }
          }

          override fun _onError(errorCode: Int, msg: String?) {
            if (view != null) {
              view.showMessage(msg)
            }
            if (view != null) {
              view.hideProgressDialog()
            }
          }
        })
  }

  /**
   * 查询预授权金额
   */
  fun getOrderAdvanceAmount(orderSeq: String?, planReturnCarTime: String?, pricePackageId: Int) {
    // pricePackageId is a plain Int, so unlike the calendar query nothing here can throw on a null
    // id; the last argument is always null.
    vehicleModel.getOrderAdvanceAmount(orderSeq, planReturnCarTime, pricePackageId, null)
        .compose(fragment.bindToLifecycle())
        .subscribe(object : RxSubscribe<HttpResult<AdvanceInfo>>() {
          // Unlike the other two queries, this one hides the progress dialog on every non-null
          // outcome before showing either the advance info or the message.
          override fun _onNext(advanceInfoHttpResult: HttpResult<AdvanceInfo>?) {
            if (advanceInfoHttpResult != null) {
              if (advanceInfoHttpResult.getCode() == 0) {
                if (view != null) {
                  view.hideProgressDialog()
                }
                if (view != null) {
                  view.showAdvanceInfo(advanceInfoHttpResult.getData())
                }
              } else {
                if (view != null) {
                  view.hideProgressDialog()
                }
                if (view != null) {
                  view.showMessage(advanceInfoHttpResult.getMessage())
                }
              }
            }
          }

          // Error handling uses the same order as the non-zero branch: hide the dialog first, then
          // show msg.
          override fun _onError(errorCode: Int, msg: String?) {
            if (view != null) {
              view.hideProgressDialog()
            }
            if (view != null) {
              view.showMessage(msg)
            }
          }
        })
  }

}
