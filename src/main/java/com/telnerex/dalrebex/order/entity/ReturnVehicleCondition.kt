package com.telnerex.dalrebex.order.entity

/**
 * 描述： 判断还车条件信息
 **/
class ReturnVehicleCondition(var returnAmount: Int, var overTimeReduce: Int,
                             var promptType: Int, var canUseCard: Int, var canUseCoupon: Int)
