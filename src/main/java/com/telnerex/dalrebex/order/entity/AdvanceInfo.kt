/*
 * Groups an order's status, timing and amount fields for one advance, including a FeePackage.
 */
package com.telnerex.dalrebex.order.entity

import com.telnerex.module_base.entity.FeePackage

/**
 * As a plain class rather than a data class, instances compare by identity and have no copy().
 */
class AdvanceInfo (
        var orderStatus : Int,
        var returnCarTime : String,
        var useCarTime : Long,
        var advanceAmount : Float,
        var eAmount : Float,
        var bestAmount : FeePackage,
        var billId : Int,
        var countDownTime : Long,
        var coinDeductibleAmount : Float,
        var realPayment : Float)
