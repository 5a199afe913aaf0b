/*
 * View contract with a single success callback for a password submission.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView

interface AccountPwdView:BaseView {
    fun submitSuccess()
}
