/*
 * Carries one coupon's fields, keeping dates and amounts as strings and its type and rate as
 * integers.
 */
package com.telnerex.module_base.entity

data class OrderRewardCoupon(
    var startDate: String,
    var endDate: String,
    var couponName: String,
    var couponValue: String,
    var minAmount: String,
    var couponType: Int,
    var couponSeq: Long,
    var discountRate: Int
)
