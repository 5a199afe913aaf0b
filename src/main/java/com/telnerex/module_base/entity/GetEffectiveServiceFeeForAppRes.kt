/*
 * Pairs two integer fee ids with a list of ServiceFeeStoreInfo entries.
 */
package com.telnerex.module_base.entity

data class GetEffectiveServiceFeeForAppRes(
    var baseServiceFeeId: Int,
    var sendServiceFeeId: Int,
    var serviceFee: List<ServiceFeeStoreInfo>
)
