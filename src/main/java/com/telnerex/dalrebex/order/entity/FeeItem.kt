/*
 * One fee line holding a title, a price kept as text, and an integer price type.
 */
package com.telnerex.dalrebex.order.entity

class FeeItem(var title: String,var price: String,var priceType:Int)
