package com.telnerex.module_base.entity.goods

/**
 * Wraps the fee rules; nothing here orders them or checks ranges overlap.
 */
class GetBatteryServiceFeeRes(
        val rules: List<BatteryServiceFeeRule>
) {
    /** 1: the quick-charge service fee is paid. */
    private var isPayServiceFee: Int = 0

    fun getIsPayServiceFee(): Int = isPayServiceFee
}
