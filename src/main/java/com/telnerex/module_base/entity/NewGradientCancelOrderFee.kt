package com.telnerex.module_base.entity

/**
 * One tier applies when the hours before pickup are above startHours and at most stopHours;
 * percent 20.0 means 20%.
 */
data class NewGradientCancelOrderFee(
    var startHours: Double,//距离开车时长大于;小时
    var stopHours: Double,//距离开车时长小于等于;小时
    var percent: Double,//取消费百分比;%
    var type: Int,//订单类型
    var startTime:String?,//阶梯开始时间;字符串格式(yyyy-MM-dd HH:mm)
    var stopTime:String?//阶梯结束时间
)
