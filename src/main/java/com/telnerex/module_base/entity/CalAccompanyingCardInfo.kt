/*
 * Serializable record of one accompanying card's ids, day usage and price breakdown.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * Ids and day counts are non-null numbers; each amount is an optional String, left unparsed.
 */
data class CalAccompanyingCardInfo(
    val buyAccompanyingCardActivityId: Long,
    val userAccompanyingCardId: Long,
    val name: String?,
    val totalDays: Int,
    val availableDays: Int,
    val useDays: Int,
    val price: String?, //权益劵金额
    val buyPrice: String?, //购买金额
    val discountPrice: String?,
    val reducePrice: String?,
    val reduceToBestMatchAmount: String?,
    val reduceRentAmount: String?, //租金减免
    val reduceServiceAmount: String?,
    val rentAmount: String?,
    val cardId: Long
) : Serializable
