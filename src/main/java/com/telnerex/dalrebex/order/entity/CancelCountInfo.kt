package com.telnerex.dalrebex.order.entity

/**
 * 取消订单次数信息：realCount为实际取消次数 maxCount为最大允许取消次数
 */
data class CancelCountInfo(
    var realCount:Int,
    var maxCount:Int
)
