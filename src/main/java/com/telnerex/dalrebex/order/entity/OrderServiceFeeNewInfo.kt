/*
 * Value class for one named fee, with the price kept as text, an explanation, and a type that may
 * be null.
 */
package com.telnerex.dalrebex.order.entity

data class OrderServiceFeeNewInfo(
    var feeName: String,
    var price: String,
    var titleExplanation: String,
    var titleType: Int?
)
