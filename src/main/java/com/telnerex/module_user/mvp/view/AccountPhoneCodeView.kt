/*
 * Callbacks that drive a phone verification-code screen: check outcome, countdown, send-button
 * enablement and the SMS serial number.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView

interface AccountPhoneCodeView:BaseView {
    fun checkSuccess()
    fun checkFail(msg:String)
    fun setTime(leftTime:Int ,waitTime:Int)
    fun isShowVerify(isShow: Boolean)
    fun setBtnClicked()
    fun setBtnNoClicked()
    fun showSmsSerialNo(smsSerialNo:String)
}
