/*
 * One store reduction activity; all fields are mutable and non-null, with times and discount kept
 * as plain strings.
 */
package com.telnerex.module_base.entity

data class GetStoreAvailableReduceActivityRes(
    var id: Long, // 活动唯一标识,
    var activityName : String,   //活动名称
    var activityStartTime : String, //活动开始时间
    var activityEndTime : String, //活动结束时间
    var activityDiscount : String,   //立减优惠
    var activityRuleDescription : String,   //满减活动规则描述
    var activityPicUrl : String ,   //活动图片地址
)
