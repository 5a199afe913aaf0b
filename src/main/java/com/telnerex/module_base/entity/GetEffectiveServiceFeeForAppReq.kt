/*
 * Carries mutable request parameters for effective service fees; only returnOrgCode may be null,
 * and vehicleModelId defaults to 0 when callers omit it.
 */
package com.telnerex.module_base.entity

data class GetEffectiveServiceFeeForAppReq     (
    var storeId: Long,
    var goodsModelId: Int,
    var planPickUpTime: String,
    var chooseSendServer: Int,
    var choosePickServer: Int,
    var sendDistant: String,
    var pickDistant: String,
    var rentDay: Int,
    var planReturnTime: String,
    var orgCode: String,
    var returnOrgCode: String?,
    var returnStoreId: Long,
    var vehicleModelId: Long = 0
)
