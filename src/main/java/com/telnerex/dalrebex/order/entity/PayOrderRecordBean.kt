package com.telnerex.dalrebex.order.entity

/**
 * 功能：支付订单记录
 */
data class PayOrderRecordBean(
    var payTime:String,
    var amount:Float,
    var tradePlat:String,
    var returnStatus:Int
)
