/*
 * Holds a fee total, a Float day count and the pay items that make it up.
 */
package com.telnerex.dalrebex.order.entity

data class AdvanceRealFeeInfo(var totalAmount : Float,
                              var dayNum : Float,
                              var type : Int,
                              var payItemDtoList : List<AdvancePayItemDto>
)
