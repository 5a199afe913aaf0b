package com.telnerex.module_base.entity

/**
 * 支付信息
 * @param payWay 支付方式
 * @param payAmount 支付金额
 */
data class PayInfo(
    var payWay: String,
    var payAmount: String
)
