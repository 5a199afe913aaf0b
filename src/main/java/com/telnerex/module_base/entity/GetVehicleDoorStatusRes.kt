package com.telnerex.module_base.entity

/**
 * Carries a single status code whose meanings are listed on the field.
 */
data class GetVehicleDoorStatusRes(
    var status: Int, // 开关车灯的状态 1-等待响应 2-已响应（已回传、未错误） 3-车灯5次脉冲测试 4-权限不足 5-APP不可用（未开通远控或未成功与车机建联） 98-未报告 99-失败
    )
