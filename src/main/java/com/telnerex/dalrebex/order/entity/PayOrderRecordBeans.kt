package com.telnerex.dalrebex.order.entity

/**
 * 功能：支付订单数组
 */
data class PayOrderRecordBeans(
    var hasRefundAmount:Int,
    var payedHistoryList: MutableList<PayOrderRecordBean>
)
