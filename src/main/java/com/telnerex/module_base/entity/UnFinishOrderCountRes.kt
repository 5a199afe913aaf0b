package com.telnerex.module_base.entity

/**
 * @param count 还车订单的个数
 * @param isLimit true：支付方式限制，false：支付方式不限制
 * @param unFinishOrderCount 未还车订单的个数
 */
data class UnFinishOrderCountRes(
    val count: Int,
    val isLimit: Boolean?,
    val unFinishOrderCount: Int?
)
