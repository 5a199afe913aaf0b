package com.telnerex.module_base.entity

/**
 * 退还失败的费用
 */
data class RefundFail(
    var refundFailAmount:String,
    var refundFailRecord:List<RefundFailRecordInfo>)
