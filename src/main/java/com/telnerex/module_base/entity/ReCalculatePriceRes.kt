/*
 * Plain class, not data, so instances compare by reference; both fields are nullable.
 */
package com.telnerex.module_base.entity

class ReCalculatePriceRes (
    val reAmount: String?,
    val detailFeeList: List<DistributionFeeDetail>?
)
