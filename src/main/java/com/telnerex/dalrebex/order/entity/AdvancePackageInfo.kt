/*
 * Carries the paid advance amount, its fee breakdown list and several optional totals.
 */
package com.telnerex.dalrebex.order.entity

/**
 * Every field after realFeeList is nullable, so readers must handle missing values.
 */
data class AdvancePackageInfo(var payedAdvanceAmount: Float,
                         var realFeeList: List<AdvanceRealFeeInfo>,
                         var realAmount: Float?,
                         var eAmount: Float?,
                         var coinDeductibleAmount: Float?,//钜币抵扣
                         var payAmount: Float?,//实际支付金额
                         var amountLimit: Int?
)
