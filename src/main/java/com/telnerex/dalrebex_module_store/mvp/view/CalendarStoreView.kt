/*
 * Callbacks for a calendar store screen: a day count with a pick-up time, a night-service message
 * and result, and an order-time repeat check.
 */
package com.telnerex.dalrebex_module_store.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.NightServiecFeeOrgCodeRes

interface CalendarStoreView : BaseView {
    fun showDailyDaysNum(dailyDaysNum: Int, planPickUpTime: Int)
    fun showNightMessage(msg: String?)
    fun getNightServiceSuccess(
        success: Boolean,
        nightServiec: NightServiecFeeOrgCodeRes?
    )

    fun validateOrderTime(isRepeat: Boolean?)
}
