package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * 免除金额
 */
data class CalExemptionAmountForModifyContract(
    val amountType: Int,
    val title: String?,
    val orgAmount: String?,
    val amount: String?,
    val amountIsDiff: Int,
    val orgNum: Int,
    val num: Int,
    val numIsDiff: Int,
    val orgUnitPrice: String?,
    val unitPrice: String?,
    val unitPriceIsDiff: Int
) : Serializable {
}
