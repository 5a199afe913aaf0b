/*
 * One installment option: period count, amount paid, total handling fee, optional per-period
 * breakdown.
 */
package com.telnerex.module_base.entity

import java.math.BigDecimal

data class HuaBeiInfo(
    var stagingNum: Int,//支持的分期数
    var payAmount: BigDecimal,//实付金额
    var handlingFeeTotal: BigDecimal,//总手续费
    var stagingFeeDetailList: List<StagingFeeDetail>?,//分期详情
)
