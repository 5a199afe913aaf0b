/*
 * Reports registration with NewRegisterInfo, a city set with LoginResponse, the area text to show,
 * and check success or failure.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.LoginResponse
import com.telnerex.module_user.entity.NewRegisterInfo

interface NewRegisterView :BaseView{
    fun registerSuccess(info: NewRegisterInfo)
    fun setCitySuccess(info: LoginResponse)
    fun setAreaText(city: String)
    fun checkSuccess()
    fun checkFail()
}
