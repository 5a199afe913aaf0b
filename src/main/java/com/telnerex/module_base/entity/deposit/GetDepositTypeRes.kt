package com.telnerex.module_base.entity.deposit

/**
 * Every field is nullable, so a key missing from the response stays null; amounts stay strings and
 * flags use 1/0.
 */
data class GetDepositTypeRes(
        val depositAmount: String?, //需要交纳的保证金
        val vehicleDepositAmount: String?, //车辆保证金
        val illegalDepositAmount: String?, //违章保证金
        val isShowZhimaDeposit: Int?, // 是否显示免押 1-显示，0-不显示
        val zhimaDepositScore: Int?, // 免押分数
        //isShowDepositBalance 为1时，调用字段
        val isShowDepositBalance: Int?, //是否显示保证金 1为显示，0为不显示
        val userDepositBalance: String?, //用户保证金余额
        val isFreeEnterpriseDeposit: Int?, //企业用户是否可以直接免押0否1是
        val enterpriseDepositAmount: String?, //可用免押额度
    )
