/*
 * Handles the reply to reporting a return attempt. If the report succeeded and result is 0, it
 * starts the back-car result query and clears the BLE control data. If result is not 0, the reason
 * code goes to handleReturnErrors, parsed by parseReturnErrorByApi when returnCarType is 6 and
 * wrapped directly otherwise. A transport error shows the message and reports reason 0.
 */
package com.telnerex.module_order.mvp.presenter

import com.telnerex.lib_ble.QuatefenBleUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class ReportReturnSubscriber(
    private val result: Int,
    private val presenter: NewReturnCarPresenter,
    private val isFromSeltReturn: Boolean,
    private val returnCarType: Int,
    private val reason: Int
) : RxSubscribe<HttpResult<Void>>() {
    override fun _onNext(voidHttpResult: HttpResult<Void>) {
        if (voidHttpResult.code == 0) {
            // Only result 0 with code 0 leads on to the result query.
            when (result) {
                0 -> {
                    presenter.getBackCarResult(isFromSeltReturn)
                    QuatefenBleUtils.clearQuatefenBleControl() // 清除蓝牙控制信息
                }
                else -> {
                    if (returnCarType == 6) {
                        // For type 6 the reason's decimal digits are read as API error text; for
                        // example, reason 12 is parsed as "12".
                        val reasons = presenter.parseReturnErrorByApi(reason.toString())
                        presenter.handleReturnErrors(reasons, presenter.confirm?.shopSeq)

                    } else {
                        val reasons =  arrayOf<Int?>(reason)
                        presenter.handleReturnErrors(reasons, presenter.confirm?.shopSeq)
                    }
                }
            }
        } else if (result != 0) {
            val reasons = arrayOf<Int?>(reason)
            presenter.handleReturnErrors(reasons, presenter.confirm?.shopSeq)
        }
        if (result != 0) {
            Tools.getReturnErrorMsg(reason)
        }
    }

    override fun _onError(errorCode: Int, msg:String) {
        presenter.view?.showMessage(msg)
        // A transport error always reports the single reason 0, whatever reason was passed in.
        val reasons = arrayOf<Int?>(0)
        presenter.handleReturnErrors(reasons, presenter.confirm?.shopSeq)
    }
}
