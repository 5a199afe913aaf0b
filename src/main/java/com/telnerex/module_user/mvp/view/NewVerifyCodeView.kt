/*
 * Callbacks for a verification-code screen that can lead to phone modification, verification,
 * login or registration; two of these callbacks carry a review status and a nullable checkMd5.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.LoginResponse

import me.yokeyword.fragmentation.SupportFragment

interface NewVerifyCodeView:BaseView {
    /**
     * These and the last four methods default to empty bodies, so only the check, review and
     * freeze callbacks must be implemented.
     */
    fun setTime(leftTime:Int, waitTime:Int, verifyCodeType:Int){}
    fun isShowVerify(isShow: Boolean, verifyCodeType:Int){}
    fun setBtnClicked(verifyCodeType:Int){}
    fun setBtnNoClicked(verifyCodeType:Int){}
    fun checkSuccess()
    fun toModifyPhone(reviewStatus: Int, checkMd5: String?)
    fun verifyInfo(reviewStatus: Int, checkMd5: String?)
    fun showFreezeDialog(phone:String?)
    fun hideFreezeDialog()
    fun startRegisterView(){}
    fun startRegisterRule(fragment: SupportFragment){}
    fun loginSuccess(){}
    fun startMainActivity(response: LoginResponse){}
}
