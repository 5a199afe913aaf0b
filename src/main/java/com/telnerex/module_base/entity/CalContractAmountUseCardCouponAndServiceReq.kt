/*
 * Holds one request's values as mutable properties, with equality, hashing, copy and toString
 * generated from all of them.
 */
package com.telnerex.module_base.entity

/**
 * Every property must be passed except storeVehicleModelId, which defaults to 0L; only
 * bestMatchAmount accepts null, and the distances and date-times are plain strings whose format is
 * not checked here.
 */
data class CalContractAmountUseCardCouponAndServiceReq(
    var packageId: Long,
    var userCardNo: Long,
    var activityId: Long,
    var couponSeq: Long,
    var goodsModelId: Int,
    var planPickUpStoreId: Long,
    var planReturnStoreId: Long,
    var planPickUpDateTime: String,
    var planReturnDateTime: String,
    var chooseServiceFeeId: String,
    var chooseSendVehService: Int,
    var sendVehDistance: String,
    var choosePickVehService: Int,
    var pickVehDistance: String,
    var reduceActivityId: Long,
    var isEarlyBird: Int,
    var userAccompanyingCardId: Long,
    var bestMatchAmount:String?,
    var planSendDeliveryServiceId: Long,
    var planPickUpDeliveryServiceId: Long,
    var storeVehicleModelId:Long = 0L,
    var chargeWayAmount:Double,
)
