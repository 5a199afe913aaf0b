package com.telnerex.module_base.entity

/**
 * Both tag fields pack several tags into one comma-separated string, so split them before use.
 */
data class GetVehicleEvaluateRes(
    var feedbackLevel: Int, //车辆反馈等级 :1-特别满意  2-非常满意  3-满意  4-一般满意  5-不满意
    var serverTag: String,  //员工标签（针对员工的评价）,以英文逗号分隔
    var vehicleTag: String,  //评价标签,以英文逗号分隔
    var feedbackImgUrl:String,//评价图片
    var feedbackContent:String,//评价内容
)
