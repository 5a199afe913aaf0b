/*
 * Receives the outcome of a health-code authorization: failure, or success with a HealthCodeBean.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.HealthCodeBean

interface AuthorizedHealthCodeView : BaseView{
    fun authorizeFailed()
    fun authorizeSuccess(healCode : HealthCodeBean)
}
