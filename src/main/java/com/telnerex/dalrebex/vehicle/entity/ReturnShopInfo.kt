/*
 * Holds double-precision coordinates and a Boolean flag, and as a data class compares by value.
 */
package com.telnerex.dalrebex.vehicle.entity

data class ReturnShopInfo(
    //所在门店的经纬度
    var lat: Double,
    var lon: Double,
    //是否有还车点位于我们系统
    var hasReturnShopLant: Boolean
)
