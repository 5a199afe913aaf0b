/*
 * Groups Detail rows under one title, price and price detail type; each row reports a null item
 * type as 0.
 */
package com.telnerex.dalrebex.order.entity

data class PayItemDto(
    var details: List<Detail>,
    var price: Float,
    var priceDetailType: Int,
    var timeReduce: String,
    var title: String
)
