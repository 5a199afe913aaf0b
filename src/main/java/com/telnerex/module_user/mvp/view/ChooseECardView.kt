/*
 * Displays a nullable list of ECardInfo, so the implementer must handle null.
 */
package com.telnerex.module_user.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.ECardInfo

interface ChooseECardView : BaseView{
    fun showData(info :List<ECardInfo>?)
}
