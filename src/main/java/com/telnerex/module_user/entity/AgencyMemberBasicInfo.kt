/*
 * Holds a user's agency data: company name, deposit-exemption amounts, agency and personal
 * discount rates, and remaining free amounts.
 */
package com.telnerex.module_user.entity

/**
 * Both limit flags are 1-or-0 integers; every amount is a nullable string, not a number.
 */
data class AgencyMemberBasicInfo(
    var agencyName: String?, // 公司名称
    var exemptDepositAmount: String?, // 代理商免押金额
    var agencyDisCountRate: Int, // 代理商折扣
    var personAgencyDisCountRate: Int, // 当前用户折扣
    var regularEAmount: String?, // 绑定代理商赠送常规车辆免费提e金额
    var remaindEAmount: String?, // 用户当前剩余的免费提e（赠送和手动分配）
    var hasRestrictAmount: Int, // 是否有限额后鞥提成功能(1:开启，0：关闭)
    var isRestrictAmount: Int, // 当前是否超过限额后不能提车（1：是，0：不是）
    var userRulerExemptDepositAmount: String?, // 当前用户的免押金是多少
)
