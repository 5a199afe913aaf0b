package com.telnerex.module_base.entity

/**
 * 类的功能描述：合同的订单信息列表
 **/
data class ContractOrderInfo constructor(val orderInfo:List<StoreOrderInfo>?)
