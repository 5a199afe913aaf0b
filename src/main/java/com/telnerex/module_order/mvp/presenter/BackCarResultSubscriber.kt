/*
 * Handles each reply to the return-car result query for NewReturnCarPresenter. Every reply is
 * first logged as an analytics event; on success, the first returned order whose rentMethod equals
 * the presenter's is stored on the presenter, and its status is copied into CommonConfig. Statuses
 * 3 and 4 turn returnVehicleInfoDto.returnErrorContent into reasons for handleReturnErrors. Status
 * 5 clears the BLE control data and reports success to the view. A non-zero code or null data
 * calls closeDisposable2, while a transport error does so only when returnType is 7.
 */
package com.telnerex.module_order.mvp.presenter

import com.telnerex.lib_ble.QuatefenBleUtils
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.umeng.analytics.MobclickAgent
import java.util.Date

internal class BackCarResultSubscriber(
    private val presenter: NewReturnCarPresenter,
    private val returnType: Long
) : RxSubscribe<Any>() {

    override fun _onNext(o: Any) {
        // Only the HttpResult type is checked at runtime by this cast; the list's element type is
        // erased, so a wrong element type would only fail inside the loop below.
        _onNext(o as HttpResult<List<OrderInfo>>)
    }

    protected fun _onNext(orderInfoHttpResult: HttpResult<List<OrderInfo>>) {
        // A 14-digit local timestamp running from year down to second, sent with the analytics
        // event.
        val currentTime = DateNewUtil.
            getFormatDateStr(Date(), "yyyyMMddHHmmss")
        val map = mutableMapOf<String, Any?>()
        map["time"] = currentTime
        // This is read before orderInfo is replaced below, so it holds the previously selected
        // order and can be null on the first reply.
        map["orderSeq"] = presenter.orderInfo?.orderSeq
        map["code"] = orderInfoHttpResult.code
        map["msg"] = orderInfoHttpResult.message
        // The event is sent for every reply, including replies whose code is not 0.
        MobclickAgent.onEventObject(presenter.context, "get_back_car_result_success", map)
        // 获取成功
        if (orderInfoHttpResult.code == 0) {
            val data = orderInfoHttpResult.data
            if (data != null) {
                // This is cleared first so that no older order survives when nothing matches; in
                // that case nothing more happens and closeDisposable2 is not called.
                presenter.orderInfo = null
                if (data != null)
                    for (orderInfo in data) {
                        val rentMethod = orderInfo.rentMethod
                        // A null presenter.rentMethod matches no order, and the first matching
                        // order wins.
                        if (presenter.rentMethod != null && rentMethod == presenter.rentMethod) {
                            presenter.orderInfo = orderInfo
                            break
                        }
                    }
                // 查询订单不为空
                if (presenter.orderInfo != null) {
                    // The global status is set before any branching, so it is updated even for
                    // statuses that need no further handling here.
                    CommonConfig.orderStatus = presenter.orderInfo?.orderStatus!!
                    // Only statuses 3, 4 and 5 have branches; any other status leaves the
                    // presenter untouched apart from orderInfo.
                    if (presenter.orderInfo?.orderStatus == 3 || presenter.orderInfo?.orderStatus == 4) {
                        if (presenter.orderInfo?.returnVehicleInfoDto?.returnErrorContent != "100000") {// 点还车失败错误文本100000
                            // The error text is parsed into reason codes, which go to the
                            // presenter's error handling together with the confirmed shop's
                            // shopSeq.
                            val reasons = presenter.parseReturnErrorByApi(presenter.orderInfo?.returnVehicleInfoDto?.returnErrorContent)
                            presenter.handleReturnErrors(reasons, presenter.confirm?.shopSeq)
                            presenter.closeDisposable2()
                            if ((presenter.big_data_vehicle_type == 0 || presenter.big_data_vehicle_type == -1) && presenter.big_data_ble_error != 0) {
                                val bleError = presenter.big_data_ble_error
                            }
                        } else {// 还车成功
                            // When the content equals the sentinel, reasons are reported and
                            // closeDisposable2 is called only for returnType 7; for any other type
                            // nothing happens.
                            if (returnType.toInt() == 7) {//表示点还车成功
                                val reasons = presenter.parseReturnErrorByApi(presenter.orderInfo?.returnVehicleInfoDto?.returnErrorContent)
                                presenter.handleReturnErrors(reasons, presenter.confirm?.shopSeq)
                                presenter.closeDisposable2() // 关闭定时任务
                                if ((presenter.big_data_vehicle_type == 0 || presenter.big_data_vehicle_type == -1) && presenter.big_data_ble_error != 0) {
                                    val bleError = presenter.big_data_ble_error
                                }
                            }
                        }
                    }// 已还车
                    else if (presenter.orderInfo?.orderStatus == 5) {
                        //展示成功界面
                        QuatefenBleUtils.clearQuatefenBleControl() // 还车成功，清除蓝牙控制信息
                        // The view receives the order before backSuccess, and backResult is set in
                        // between.
                        presenter.view?.getOrderInfo(presenter.orderInfo)
                        presenter.backResult = 1
                        presenter.view?.backSuccess(presenter.orderInfo)
                        presenter.closeDisposable2() // 关闭定时任务
                        return
                    }
                }
            } else { // 获取数据为空
                presenter.closeDisposable2()
            }
        } else { // 查询订单失败
            // A failed query stops the task and shows the server message, but only if a view is
            // attached.
            presenter.closeDisposable2()
            if (presenter.view != null) {
                presenter.view?.showMessage(orderInfoHttpResult.message)
            }
        }
    }

    override fun _onError(errorCode: Int, msg: String) {
        // For other return types a transport error leaves the task running and only shows the
        // message.
        if (returnType.toInt() == 7){ // 点击还车
            presenter.closeDisposable2()
        }
        presenter.view?.showMessage(msg)
    }
}
