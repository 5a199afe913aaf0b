/*
 * Drives a deposit refund screen: refund info, refund success, cantRefundOldLoad with nullable
 * data, and noRefundCondition, which receives the whole HttpResult so its code and message stay
 * available.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.BackDepositFail
import com.telnerex.module_base.entity.DepositRefundInfo
import com.telnerex.mylibrary.net.mode.HttpResult

interface NewDepositReturnView: BaseView {
    fun showData(info :DepositRefundInfo)
    fun refundSuccess(data :BackDepositFail)
    fun cantRefundOldLoad(data :BackDepositFail?)
    fun noRefundCondition(result: HttpResult<BackDepositFail>)
}
