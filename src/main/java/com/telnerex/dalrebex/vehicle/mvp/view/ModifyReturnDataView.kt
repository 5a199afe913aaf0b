/*
 * Callbacks for the return-date change screen, through which a presenter delivers the day price
 * calendar, the resulting order list and the daily package query result.
 */
package com.telnerex.dalrebex.vehicle.mvp.view

import com.telnerex.dalrebex.vehicle.entity.RentDayPriceCalendarInfo
import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo

interface ModifyReturnDataView : BaseView {
    fun showCalendarPrice(priceCalendarInfo: RentDayPriceCalendarInfo)
    fun backOrder(orderList: List<OrderInfo>)
    /**
     * 查询日租打包信息结果回调
     */
    fun dailyOrderPackage(dailyOrderPackage: QueryDailyPackAgeInfo)
}
