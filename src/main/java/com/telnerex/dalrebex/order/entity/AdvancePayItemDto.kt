/*
 * Describes one pay item with its price and nested AdvanceDetails lines.
 */
package com.telnerex.dalrebex.order.entity

data class AdvancePayItemDto(
        var title:String,
        var price : Float,
        var timeReduce : String,
        var priceDetailType : Int,
        var details : List<AdvanceDetails>)
