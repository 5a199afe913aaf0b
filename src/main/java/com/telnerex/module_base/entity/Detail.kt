/*
 * Read-only fee record in which every field may be null; Serializable allows Java serialization of
 * instances.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

data class Detail(
    val fee: String?,
    val feeExplanation: String?,
    val feeName: String?,
    val feeType: Int?,
    val desc: String?,
    val originFee: String?,
    val lastSubOrderFeeDesc: String?
) : Serializable
