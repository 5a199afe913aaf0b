package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * 免除的金额
 */
data class CalExemptionAmount(
    val amountType: Int,
    val amount: String?,
    val num: Int,
    val unitPrice: String?,
    val title: String?
) : Serializable {
}
