/*
 * Groups three nullable, mutable lists of StoreBaseServiceInfo with a non-null integer grayFlag.
 */
package com.telnerex.module_base.entity

data class QueryGuaranteeServiceFeesRes(
    val serviceFeeInfo: MutableList<StoreBaseServiceInfo>?,
    val oldServiceFeesDetails: MutableList<StoreBaseServiceInfo>?,
    val qlServiceFeesDetails: MutableList<StoreBaseServiceInfo>?,
    val grayFlag: Int,
)
