/*
 * Carries one card's prices, day counts, sale and validity times, and city and model lists for an
 * order.
 */
package com.telnerex.module_base.entity

/**
 * All properties are var, so isChecked can be toggled in place.
 */
data class SuiXiangCardBaseInfoForOrder(
    var cardPriceId: Long,
    var userCardId: Long,
    var name: String?,
    var totalDays: Int?,
    var availableDays: Int,
    var price: String?,
    var buyPrice: String?,
    var exemptionAmountType: List<Int>?,
    var cardStatus: Int,
    var saleStartTime: String?,
    var saleEndTime: String?,
    var startTime: String?,
    var endTime: String?,
    var cityIds: String?,
    var goodsModelIds: String?,
    var buyTime: String?,
    var cardId: Long,
    // 是否被选中
    var isChecked: Boolean
)
