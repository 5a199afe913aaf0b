/*
 * Carries pickup and return times, store-crossing flags, time model and city as one Serializable
 * value.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * Only model and city lack defaults, so they must always be given.
 */
data class StoreBaseTimeInfo(
        var pickTime: String? = "",
        var returnTime: String? = "",
        //可跨界点还是车//根据返还地点切换车时：0:表示不显示 1:显示异地切换车(价格按异地还车收费)
        var crossStoreShow: Boolean = false,
        //是否选择车时：true不跨店选择车时 false :跨店选择车时
        var crossStoreOpen: Boolean = false,
        var model: Int,//0:小时, 1:天
        var city: String?
) : Serializable
