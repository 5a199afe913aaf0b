package com.telnerex.dalrebex.order.entity

/**
 * 功能：费用事项补充实体类
 */
data class PayOrderRecordDetail(
    var appDisplayName:String,
    var price:Float,
    var returnStatus:Int,
    var title:String,
    var titleExplanation:String,
    var titleType:Int
)
