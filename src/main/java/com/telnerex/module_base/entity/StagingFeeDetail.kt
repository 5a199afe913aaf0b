/*
 * Mutable holder for an installment breakdown; nothing here derives the total or checks that the
 * amounts agree.
 */
package com.telnerex.module_base.entity

import java.math.BigDecimal

data class StagingFeeDetail (
    //期数
    var num : Int,
    //每期本金
    var principalPerPeriod : BigDecimal,
    //每期手续费
    var handlingFeePerPeriod : BigDecimal,
    //每期总费用
    var totalFeePerPeriod : BigDecimal
)
