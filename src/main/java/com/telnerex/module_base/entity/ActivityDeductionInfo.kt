/*
 * Holds the deduction figures for one activity as read-only values that may all be null: money
 * amounts are strings, while counts, ids and days are numbers, plus a nested reduction config.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * Java serialization of an instance fails if a non-null reductionActivityConfig is not itself
 * Serializable.
 */
data class ActivityDeductionInfo(
    val activityId:Int?,
    val userCardDeductibleAmount: String?,
    val cardUseStatus: Int?,
    val couponDeductibleAmount: String?,
    val couponNum: Int?,
    val couponSeq: Long?,
    val couponTotalNum: Int?,
    val discountRate: Int?,
    val discountTotalAmount: String?,
    val recommendCarActivityDeductibleAmount: String?,
    val reduceAmount: String?,
    val reductionActivityConfig: ReductionActivityConfig?,
    val userCardName: String?,
    val userCardNo: Int?,
    val userCardNum: Int?,
    val userCardTotalNum: Int?,
    val selfOperatedDiscountAmount:String?,
    val selfOperatedDiscountDesc:String?,
    val userCardDiscountName:String?,
    val selfOperatedDiscountType:Int?,
    val selfOperatedDiscountDays:Int?,
    val activityDay:Int?
) : Serializable
