package com.telnerex.module_base.entity.thirdpayment

/**
 * 支付方式
 */
data class GetPayMethodRes(
    val payMethod: Int
)
