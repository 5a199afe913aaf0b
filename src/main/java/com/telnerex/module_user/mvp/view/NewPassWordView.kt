/*
 * Reports password and login outcomes, asks to close, and opens rule screens with serviceExp,
 * privacyPolicyExp and isFirstRead.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView

interface NewPassWordView:BaseView {
    fun succeed()
    fun failed()
    fun loginSuccess()
    fun loginFailed()
    fun finishFragment()
    fun startRegisterRule(serviceExp:Int, privacyPolicyExp:Int, isFirstRead:Int)
}
