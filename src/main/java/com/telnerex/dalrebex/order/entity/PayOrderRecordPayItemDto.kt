package com.telnerex.dalrebex.order.entity

/**
 * 功能：费用项及其明细
 */
data class PayOrderRecordPayItemDto(
    var details:List<PayOrderRecordDetail>,
    var price:Float,
    var priceDetailType:Int,
    var timeReduce:String,
    var title:String
)
