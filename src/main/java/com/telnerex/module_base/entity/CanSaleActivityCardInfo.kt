package com.telnerex.module_base.entity

/**
 * Float prices cannot hold most decimal amounts exactly, so round before showing or comparing
 * them.
 */
data class CanSaleActivityCardInfo(
    var activityId: Long,//活动id

    var activityName: String,//活动名称

    var salesPrice: Float, //销售价,

    var underlinePrice: Float, //上架时价格

    var cardName: String,//卡名称

    var cardType: String,//卡类型,折扣卡 reduceCard ; 抵扣卡：cardCoupon;  礼品卡：giftCard

    var limitCondition:String,//限制条件

    var discount: Int,  //折扣(折扣卡使用),折扣率

    var deductionAmount: Float//抵扣金额,抵扣卡（时）使用
)
