/*
 * Holds one sellable activity card's name, type, sale and underline prices, limit text, discount
 * and deduction amount as mutable fields.
 */
package com.telnerex.module_user.entity

data class CanSaleActivityCardInfo(
    var activityId: Long,
    var activityName: String,
    var salesPrice : Float ,
    var underlinePrice : Float,
    var cardName: String,
    var cardType: String,
    var limitCondition: String,
    var discount: Int,
    var deductionAmount: Float,
)
