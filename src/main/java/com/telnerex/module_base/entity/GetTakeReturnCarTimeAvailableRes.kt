package com.telnerex.module_base.entity

/**
 * 获取用车时间是否可用
 * -1=无可用车辆
 * 1=隔天用车
 * 2=隔小时用车
 * 3=天用车无隔车
 * -2=无车或者维修车在此时间段使用
 *
 */
class GetTakeReturnCarTimeAvailableRes (
    var takeReturnTimeStatus: Int, //用还车时间是否可用状态
    var minBookTime: Int, //最小用车时长
    var maxBookTime: Int//最大用车时长
)
