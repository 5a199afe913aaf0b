/*
 * Drives a password-reset code screen: countdown, verify visibility, send-button state per code
 * type, check success and a register dialog.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView

interface NewResetPasswordView:BaseView {
    fun setTime(leftTime:Int, waitTime:Int)
    fun isShowVerify(isShow: Boolean)
    fun setBtnClicked(verifyCodeType:Int)
    fun setBtnNoClicked(verifyCodeType:Int)
    fun checkSuccess()
    fun showRegisterDialog()
}
