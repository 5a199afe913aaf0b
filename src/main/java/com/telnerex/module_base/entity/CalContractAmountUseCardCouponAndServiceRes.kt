/*
 * Holds a serializable contract amount result: money values as nullable strings, fee details, card
 * and coupon limits, activity deductions and accompanying-card exemptions.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * Only orderCostTime and selfOperatedDiscountId are non-null; selfOperatedDiscountId defaults to 0
 * when omitted.
 */
data class CalContractAmountUseCardCouponAndServiceRes(
    val activityDeduction: ActivityDeductionInfo?,
    val amount: String?,
    val canUseCardRentAmount: String?,
    val canUseCouponRentAmount: String?,
    val newFeeDetail: List<FeeDetail>?,
    val orderCostTime: Int,
    val packageRentAmount: PackageRentAmount?,
    val reduceActivity: ReduceActivity?,
    val rentAmount: String?,
    val standardCalAmount: String?,
    val accompanyingCardInfo: CalAccompanyingCardInfo?,
    val accompanyingCardInfoExemptionAmount: List<CalExemptionAmount>?,
    val selfOperatedDiscountId: Long = 0
) : Serializable{
}
