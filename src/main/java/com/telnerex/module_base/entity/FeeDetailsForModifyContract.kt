/*
 * Sets each fee value beside an org-prefixed counterpart with an Int IsDiff flag; only feeType and
 * the flags are non-null.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

data class FeeDetailsForModifyContract(
    val feeName: String?,
    val feeExplanation: String?,
    val feeType: Int,
    val orgFee: String?,
    val fee: String?,
    val feeIsDiff: Int,
    val orgOriginFee: String?,
    val originFee: String?,
    val originFeeIsDiff: Int,
    val orgAccompanyingCardDeductionDesc: String?,
    val accompanyingCardDeductionDesc: String?
):Serializable
