/*
 * Data class of an order's oil figures, totals, amount due, nullable prepaid amounts and RealFee
 * entries.
 */
package com.telnerex.dalrebex.order.entity

data class DailyOrderRealFeeDetail(
    var oilLabel: Int,
    var oilPrice: Float,
    var orderTotalAmount: Float,
    var needPayAmount: Float,
    var prePayRentAmount: Float?,
    var prePayServiceAmount: Float?,
    var realFeeList: List<com.telnerex.dalrebex.order.entity.RealFee>
)
