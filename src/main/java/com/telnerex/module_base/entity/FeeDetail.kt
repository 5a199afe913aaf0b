/*
 * Holds one fee and its per-item and rent breakdowns, all nullable, and is Java Serializable.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

data class FeeDetail(
    val details: List<Detail>?,
    val fee: String?,
    val feeName: String?,
    val feeType: Int?,
    val averageRent:String?,
    val orgAverageRent:String?,
    val rentDetail:List<RentDetail>?
):Serializable
