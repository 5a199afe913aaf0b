/*
 * Callbacks for a login screen covering verification codes, registration and rule screens,
 * frozen-account and device-change dialogs, city selection, Alipay authorization, phone unbinding
 * and member rule versions.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.LoginResponse
import com.telnerex.module_base.entity.MemberRuleVersion

import me.yokeyword.fragmentation.SupportFragment

interface NewLoginView:BaseView {
    /**
     * These four code methods and showSecurityVerificationDialog have empty default bodies, so
     * implementers override only what they use; verifyCodeType tells the code flows apart.
     */
    fun setTime(leftTime:Int, waitTime:Int, verifyCodeType:Int){}
    fun isShowVerify(isShow: Boolean, verifyCodeType:Int){}
    fun setBtnClicked(verifyCodeType:Int){}
    fun setBtnNoClicked(verifyCodeType:Int){}
    fun sendVerificationCodeSuccess()
    fun showSecurityVerificationDialog(){}
    fun showRegisterDialog()
    fun hideRegisterDialog()
    fun startRegisterView()
    fun startRegisterRule(fragment: SupportFragment)
    fun showFreezeDialog(phone: String)
    fun hideFreezeDialog()
    fun showDeviceChangedDialog()
    fun showUnSelectCity(info: LoginResponse)
    fun startMainActivity(response: LoginResponse)
    fun loginSuccess()
    fun aliPayAuthInfo(authInfo: String)
    fun unBindPhone(authType: Int)
    fun queryMemberRuleVersion(info: MemberRuleVersion)
}
