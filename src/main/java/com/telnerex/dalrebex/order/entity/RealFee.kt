package com.telnerex.dalrebex.order.entity

/**
 * 描述： 套餐支付简约的费用信息
 **/
data class RealFee (
     var dayNum: Double, // 套餐内总租赁天数
     var payItemDtoList: List<PayItemDto>, // 套餐内组成费用详情
     var payStatus: Int, // 支付状态
     var payTime: String, // 支付时间
     var totalAmount: Float, // 套餐内总费用
     var type: Int // 还车类型
)
