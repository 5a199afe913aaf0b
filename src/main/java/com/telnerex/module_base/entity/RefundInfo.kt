/*
 * Holds one refund's title, amount, status and account details as strings, plus an integer refund
 * type.
 */
package com.telnerex.module_base.entity

data class RefundInfo(
    var refundTitle:String,
    var refundAmount:String,
    var refundStatus:String,
    var accountInfo:String,
    var refundType:Int //退款类型
)
