/*
 * Immutable order record; tradeNo is null unless a value is passed.
 */
package com.telnerex.module_base.entity

data class StoreOrderInfo(
    val contractId: String?,
    val appVersion: String?,
    val distributionType: Int, //0:送车上门  1:门店自取
    val tradeNo: String? = null //交易号
)
