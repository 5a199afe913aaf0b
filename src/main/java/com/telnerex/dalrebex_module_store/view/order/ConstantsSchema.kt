package com.telnerex.dalrebex_module_store.view.order

/** Order states of the home order card as the analytics events name them. */
object ConstantsSchema {
    /** 1 待支付, 2 待取车, 3 用车中, 4 待收车, 5 已完成, 6 待补缴, 8 行驶中途暂停. */
    @JvmStatic
    fun getOrderStatusDesc(orderStatus: Int): String = when (orderStatus) {
        1 -> "待支付"
        2 -> "待取车"
        3 -> "用车中"
        4 -> "待收车"
        5 -> "已完成"
        6 -> "待补缴"
        8 -> "行驶中途暂停"
        else -> ""
    }
}
