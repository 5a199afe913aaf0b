package com.telnerex.module_base.entity

/**
 * contractId, vehicleModelId and userDataId have defaults, but duplicate, selfOperatedDiscountId
 * and chargeWayAmount after them do not, so a caller that skips a defaulted field must pass the
 * later ones by name. Equality and hashCode cover every field, and all are var, so changing one
 * alters the hash of an instance already held in a hash-based set or map key.
 */
data class CreateContractReq (
        var goodsModelId: Int,                //车型
        var planPickUpStoreId: Long,          //取车网点id
        var planPickUpShopSeq: Long,          //取车门店id（若是送取服务 此处为父级id）
        var planReturnStoreId: Long,          //还车网点id（若是送取服务 此处为父级id）
        var planReturnShopSeq: Long,          //还车门店id（若是送取服务 此处为父级id）
        var planPickUpDateTime: String,       //取车时间
        var planReturnDateTime: String,       //还车时间
        var packageId: Long,                  //套餐
        var chooseServiceId: String,            //选择服务ID
        var preCardNo: Long,                  //试驾券编号
        var preCouponSeq: Long,               //优惠券编号
        var preCardActivityId: Long,          //预约赠卡活动id
        var chooseSendService: Int,           //是否选择送车服务
        var planSendPointName: String,        //送车地址
        var planSendPointAddress: String,     //送车具体地址
        var planSendPointLongitude: String,   //送车地址经度
        var planSendPointLatitude: String,    //送车地址纬度
        var planSendPointDistance: String,    //送车服务距离
        var planSendDeliveryServiceId: Long,  //送车服务id
        var choosePickUpService: Int,         //是否选择取车服务
        var planPickUpPointName: String,      //取车地址
        var planPickUpPointAddress: String,   //取车具体地址
        var planPickUpPointLongitude: String, //取车地址经度
        var planPickUpPointLatitude: String,  //取车地址纬度
        var planPickUpPointDistance: String,  //取车服务距离
        var planPickUpDeliveryServiceId: Long,//取车服务id
        var isEarlyBird: Int,                 //是否是早鸟活动
        var userAccompanyingCardId: Long,     //赠卡ID
        var contractId: String = "",          //协议ID
        var vehicleModelId: Long = 0L,        //车型
        var duplicate: Int,                   //是否允许同时交易 1-是 0-否
        var selfOperatedDiscountId: Long,              //自营优惠券
        var chargeWayAmount: Double,          //一口价金额
        var userDataId: Long = 0L             //用户资料id
)
