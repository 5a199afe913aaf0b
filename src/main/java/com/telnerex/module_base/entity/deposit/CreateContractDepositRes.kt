/*
 * Carries a created deposit's order numbers, pre-authorized amount text and status code.
 */
package com.telnerex.module_base.entity.deposit

data class CreateContractDepositRes(
    val outOrderNo: String?,
    //预授权金额(分)
    val amount: String?,
    //支付订单号
    val payOrderNo: String?,
    //订单状态(8.待用户确认押金，9.待支付，11.预授权冻结中)
    val status: Int
)
