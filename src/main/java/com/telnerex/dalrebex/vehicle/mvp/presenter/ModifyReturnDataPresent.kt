/*
 * Presenter for changing a rental's return date. It asks VehicleModel for the per-day price
 * calendar, for package offers and for the phone's current orders, and sends each answer to the
 * attached ModifyReturnDataView. Requests are composed with the fragment's bindToLifecycle, so
 * subscriptions follow that fragment. Code 0 delivers data to a view method, while other codes and
 * transport errors call showMessage. The package and order queries also hide the progress dialog
 * on those failure paths. The calendar and package flows match CalendarSelectTimeRentPresent,
 * except that the calendar call takes a caller-supplied scenes value.
 */
package com.telnerex.dalrebex.vehicle.mvp.presenter

import android.content.Context

import com.telnerex.dalrebex.vehicle.entity.RentDayPriceCalendarInfo
import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel
import com.telnerex.dalrebex.vehicle.mvp.view.ModifyReturnDataView
import com.telnerex.dalrebex.vehicle.view.calendar.ModifyReturnDataFragment
import com.telnerex.lib_ble.QuatefenBleUtils
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo
import com.telnerex.module_base.entity.RequestPackageInfo
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class ModifyReturnDataPresent(val context: Context,
                              val fragment: ModifyReturnDataFragment) :
    BasePresenter<ModifyReturnDataView>() {

  /**
   * Built once with the presenter and shared by all three queries.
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
    planPickDate: String?,
    scenes: Int
  ) {
    // scenes is passed through unchanged as the last argument. vehicleModelSeq, rentMode and
    // shopSeq must be non-null, or !! throws before any request is made.
    vehicleModel.queryRentDayPriceCalendar(vin, orderSeq, vehicleModelSeq!!, rentMode!!, shopSeq!!,
        planPickDate,scenes)
        .compose(fragment.bindToLifecycle())
        .subscribe(object : RxSubscribe<HttpResult<RentDayPriceCalendarInfo>>() {
          // A null result is ignored; this query never hides the progress dialog, on success or
          // failure.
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
    // Unlike the version in CalendarSelectTimeRentPresent, this one does not send an empty
    // showMessage before the request.
    vehicleModel.queryDailyOrderPackageNew(requestPackageInfo)
        .compose(fragment.bindToLifecycle())
        .subscribe(object : RxSubscribe<HttpResult<QueryDailyPackAgeInfo>>() {
          // On success only the package data goes to the view; on a non-zero code the message is
          // shown, then the dialog is hidden.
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
   * 查询订单
   */
  fun queryOrder() {
    // An empty message is pushed to the view before the order lookup starts.
    if (view != null) {
      view.showMessage("")
    }
    // The only input to the order lookup is the phone UUID from QuatefenBleUtils, and the answer
    // is a list of OrderInfo.
    val phoneuuid = QuatefenBleUtils.getPhoneUUID()
    vehicleModel.queryCurrentOrderInfo(phoneuuid)
        .compose(fragment.bindToLifecycle())
        .subscribe(object : RxSubscribe<HttpResult<List<OrderInfo>>>() {
          override fun _onNext(orderInfoList: HttpResult<List<OrderInfo>>?) {
            if (orderInfoList != null) {
              // On code 0 the whole list goes to backOrder as received; the presenter neither
              // filters it nor picks one order.
              if (orderInfoList.getCode() == 0) {
                view.backOrder(orderInfoList.getData())
              } else {
                if (view != null) {
                  view.showMessage(orderInfoList.getMessage())
                }
                if (view != null) {
                  view.hideProgressDialog()
                }
              }
            }
          }

          // Transport errors show msg and then hide the dialog, in the same order as the
          // non-zero-code branch.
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
}
