package com.telnerex.module_base.entity

import java.io.Serializable

//查询优惠传参数实体
data class RequestOfferValue(
    val orderAmount: Float, //费用合计 费用+保险+附加产品+司机服务+优惠信息  租金(元)
    val canUseCardRentAmount: Float, //可使用免租卡租金(元) 原租金*没有使用优惠券比例
    //可使用优惠券租金(元)
    var canUseCouponRentAmount: Float,
    val unitPrice: Float, //单价元/小时或天
    val activityType: Int, //活动标签 0小时8，1天12
    val orderPickUpDate: String, //开始时间（yyyy-MM-dd HH:mm:ss）
    val orderReturnDate: String, //结束时间（yyyy-MM-dd HH:mm:ss）
    val orderCostTime: String, //租车时长 小时或天，数字+”小时“、”天“
    val pickUpShopSeq: Long, //取车门店
    val returnShopSeq: Long, //还车门店
    val vehicleModelSeq: Int, //车型
    val rentMethod: Int, //租车类型：整天 /分钟
    val vehicleNo: String?, //车牌号
    //最优优惠条件：AI智能推荐、长租活动优惠券、不使用优惠券（长租活动标签才有） 4小时起租 minute0 hour1
    val activityId: Long? = -1,
    val packageIds: String, //产品id 逗号分割
    val serviceType: Int = 1, //0 求购 1 租车
    val pickupStoreId: String = "", //取车门店
    val returnStoreId: String = "", //还车门店
    val goodsModelId: String = "", //机型ID
    val serviceTags: String = "", //司机服务
    val oldOrderSeq: String? = "", //换车单
    val oldCouponSeq: String? = "" , //旧租金优惠券
    //优惠券融合：新优惠券编码 和 优惠券对应的门店车型ID
    var couponeAmount: String? = "",
    var storeVehicleModelId: Long = -1
) : Serializable
