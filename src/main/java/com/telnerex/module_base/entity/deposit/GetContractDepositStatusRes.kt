/*
 * Holds a contract's deposit status: state, type, failure reason, required and paid amounts,
 * display flags, and user and enterprise balances.
 */
package com.telnerex.module_base.entity.deposit

/**
 * Amounts stay nullable Strings, while state, codes, display flags and zhimaDepositScore are
 * non-null Ints.
 */
data class GetContractDepositStatusRes(

    val state: Int,
    val depositType: Int,
    val failReason: Int,
    val depositAmount: String?,

    //订单车辆押金
    val vehicleDepositAmount:String?,
    //订单违法保证金
    val illegalDepositAmount:String?,

    //订单已缴车辆押金金额
    val realVehicleDepositBalance: String?,
    //订单已缴违法保证金押金金额
    val realIllegalDepositBalance: String?,
    //是否显示芝麻信用
    val isShowZhimaDeposit: Int,
    val zhimaDepositScore: Int,

    val isShowDepositBalance: Int,
    /***
     * 账本押金余额
     */
    val userDepositBalance: String?,
    /***
     * 是否免企业押金
     */
    val isFreeEnterpriseDeposit: Int,
    /***
     * 企业押余额
     */
    val enterpriseDepositAmount: String?

)
