package com.telnerex.dalrebex.order.entity

/**
 * 描述： 取车押金信息
 **/
data class PickVehicleDeposit (
    var needDepositAmount: String?, // 订单需缴纳押金金额
    var zhimaStatus: Int, // 芝麻信用代扣状态信息
    var zhimaMessage: String?, // 状态说明
    var withHoldSignStatus: Int // 表示是否已签约代扣
)
