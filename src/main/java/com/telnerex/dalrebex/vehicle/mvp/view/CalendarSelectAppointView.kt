/*
 * Callbacks a presenter uses to push appointment calendar results to the screen: a working-time
 * check result, stock availability as a success or failure pair, the day price calendar, advance
 * info and daily package data.
 */
package com.telnerex.dalrebex.vehicle.mvp.view

import com.telnerex.dalrebex.vehicle.entity.RentDayPriceCalendarInfo
import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.AdvanceInfo
import com.telnerex.module_base.entity.AppointChooseResponse
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo

interface CalendarSelectAppointView : BaseView {
    fun inspectionWorkTime(appointChooseResponse: AppointChooseResponse)
    fun hasStock()
    /**
     * Unlike hasStock, this callback carries the message to show.
     */
    fun hasNoStock(msg: String)
    fun showCalendarPrice(priceCalendarInfo: RentDayPriceCalendarInfo)

    fun showAdvanceInfo(advanceInfo: AdvanceInfo)

    /**
     * 查询日租打包信息结果回调
     */
    fun dailyOrderPackage(dailyOrderPackage: QueryDailyPackAgeInfo)
}
