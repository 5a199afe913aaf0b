/*
 * Serializable rent total kept as a String plus its RentDetail items, both nullable.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

data class FlutterFeeDetail(
    val  rentAmount: String?,
    val  items: List<RentDetail>?
):Serializable
