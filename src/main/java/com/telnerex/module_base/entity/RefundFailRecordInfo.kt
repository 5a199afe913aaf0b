package com.telnerex.module_base.entity

/**
 * 退款失败信息
 */
data class RefundFailRecordInfo(
    var payType:Int, //支付方式
    var refundAmount:String, //退款金额
    var failReason:String, //退款失败原因
    var payItemId:Long, //支付流水id
    var refundType:Int
)
