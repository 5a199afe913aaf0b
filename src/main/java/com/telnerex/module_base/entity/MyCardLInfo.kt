package com.telnerex.module_base.entity

/**
 * 卡信息
 **/
data class MyCardLInfo(
    //用户卡编号
    var userCardNo: Long ,
    //卡名称
    var cardName: String ,
    //卡折扣
    var discount: Int ,
    //是否可以用卡
    var availabilityFlag: Int ,
    //不可用原因
    var unAvailableDesc: String ,
    //卡抵扣金额
    var deductionAmount: Float? ,
    //用户自定义卡名称
    var userCardName: String? ,
    //1为普通流量卡 2为日套餐卡 3为预付费卡
    var cardGroup: Int ,
    //预约期间剩余天数
    var days: Int ,
    //预约期间已使用天数
    var usedDays: Int ,
    //节假日期间信息
    var unavailableDate: List<UnavailableDate>? = null,
    var holidayAvailable: Int = 0,//是否支持在节假日使用
    var peakSeasonDiscount: Int = 0,//旺季上浮
    //已经显示了节假日不可用卡
    var isHasShowNotAvailable: Boolean = false
)
