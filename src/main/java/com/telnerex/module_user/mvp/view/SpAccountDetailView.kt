/*
 * Shows a non-null PersonalAccountInfo on an account detail screen.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.PersonalAccountInfo

interface SpAccountDetailView: BaseView {
    fun showData(data :PersonalAccountInfo)
}
