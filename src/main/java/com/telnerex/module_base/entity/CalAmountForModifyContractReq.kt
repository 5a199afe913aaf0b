package com.telnerex.module_base.entity

/**
 * Request fields for recalculating a contract amount. chargeWayAmount is the only var, and
 * data-class equals and hashCode include it, so changing it after the object is stored in a
 * hash-based set or map breaks lookups.
 */
data class CalAmountForModifyContractReq(
    val packageId: Long, //参与的套餐ID
    val userCardNo: Long,
    val activityId: Long, //套餐ID
    val couponSeq: Long, //优惠券ID
    val goodsModelId: Int, //车型ID
    val planPickUpStoreId: Long, //取车网点
    val planReturnStoreId: Long, //还车网点
    val planPickUpDateTime: String?, //取车时间
    val planReturnDateTime: String?, //还车时间
    val chooseServiceFeeId: String?, //费用项IDS 多个逗号分隔
    val chooseSendVehService: Int, //是否选择送车服务，0不选择 1选择
    val sendVehDistance: String?, //送车距离
    val choosePickVehService: Int, //是否选择取车服务，0不选择 1选择
    val pickVehDistance: String?, //取车距离
    val reduceActivityId: Long, //优惠活动ID
    val isEarlyBird: Int, //是否帆行卡用户优惠
    val userAccompanyingCardId: Long, //帆行卡ID
    val bestMatchAmount: String?,
    val contractId: String?,
    val planPickUpShopSeq: Long, //取车门店ID
    val planReturnShopSeq: Long, //还车门店ID
    val planSendPointName: String?, //送车地址
    val planPickUpPointName: String?, //接车地址
    val planSendDeliveryServiceId: Long, //送车配送人员ID
    val planPickUpDeliveryServiceId: Long, //接车配送人员ID
    var chargeWayAmount:Double
)
