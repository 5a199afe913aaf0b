package com.telnerex.module_base.entity.deposit

/**
 * Amounts come as nullable strings, so check for null before parsing; isShow is an Int flag, not a
 * Boolean.
 */
data class ContractDepositStatusInfo (
    //押金类型 0车辆押金 1保险 2信誉 3 虚拟保险
    val depositType: Int,
    //押金金额
    val depositAmount: String?,
    //芝麻信誉单类型 已授权信誉总额
    val zhimaDepositScore: Int,

    //订单已缴车辆押金金额
    val realVehicleDepositBalance: String?,
    //订单已缴违法保证金押金金额
    val realIllegalDepositBalance: String?,
    //用户账本余额
    val depositBalance: String?,
    //是否显示押金余额
    val isShow: Int
)
