/*
 * Holds one store base service record as a mutable data class. Amounts are nullable strings,
 * guarantee limit and depreciation charge are Long, and yes-or-no style options are Int codes.
 */
package com.telnerex.module_base.entity

/**
 * Generated equals, hashCode and copy cover every field, including the UI-style checked flag, so
 * toggling it makes otherwise equal records compare unequal.
 */
data class StoreBaseServiceInfo(
        var id: Long,
        var guaranteeServiceType: Int,
        var guaranteeServiceName: String?,
        var vehicleDamageProtection: String?,
        var threePartyGuaranteeLimit: Long,
        var depreciationCharge: Long,
        var freeStopShipping: Int,
        var noNeedForAdvancePayment: Int,
        var updateTime: String?,
        var days: Int,
        var unitAmount: String?,
        var totalAmount: String?,
        var hasBuy: Int,
        var capped: Int,
        var maxChargingDays: Int,
        var checked: Boolean,
        var baseServiceFeeType: Int//0  时长类  1 里程类
)
