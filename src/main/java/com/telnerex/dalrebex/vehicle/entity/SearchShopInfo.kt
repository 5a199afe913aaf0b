/*
 * Mutable, serializable record for one shop search result, built with named arguments since every
 * field has a default. It holds the shop's identity, its address, two integer coordinate pairs,
 * opening and closing times as strings, and float counts for parking spaces and for vehicles to
 * pick up or return, daily and by booking. Most flags are plain Ints that default to 0.
 */
package com.telnerex.dalrebex.vehicle.entity

import java.io.Serializable

class SearchShopInfo(
    var shopSeq: Int? = null,
    var shopName: String? = null,
    var address: String? = null,
    var latitude: Int? = null,
    var longitude: Int? = null,
    var bdLat: Int? = null,
    var bdLng: Int? = null,
    /*额外*/

    /**车位数量  */
    var parkAmount: Float = 0f,
    /**借车车辆数量  */
    var pickVehAmount: Float = 0f,
    var isRestrict: Int = 0,
    var updateTime: Int = 0,
    var isPoi: Int = 0,
    var agencyId: String? = null,
    var grade: Int = 0,
    //网点类型 0专车（纯E家） 1专站（纯油站）2共桩（公共宝充电站）6无充电桩电车
    //默认0
    var shopKind: Int = 0,
    var shopType: Int = 0,
    var shopBrandType: Int = 0,
    var isTransferStation: Int = 0,
    var isStopWithE: Int = 0,
    var isDisplayTransferStation: Int = 0,
    var distance: Int = 0,
    var isUsedShop: Int = 0,
    var isFirstUsedShop: Int = 0,
    var businessTag: Int = 0,
    //营业开始时间
    var shopOpenTime: String? = null,
    //营业结束时间
    var shopCloseTime: String? = null,
    var stackCnt: Int = 0,
    var returnVehAmount: Float = 0f,
    var dailyPickvehAmount: Float = 0f,
    var dailyReturnvehAmount: Float = 0f,
    var bookingPickvehAmount: Float = 0f,
    var bookingReturnvehAmount: Float = 0f,
) : Serializable {
    /**
     * Never null despite its nullable type, because it reads the non-null shopKind, so a
     * default-built instance yields 0.
     */
    val shopKindBoxed: Int?
        get() = shopKind

    // Chainable setter for shopKind
    fun setShopKindWith(shopKind: Int = 0): SearchShopInfo {
        // Called with no argument, this resets shopKind to 0 rather than leaving it as it was.
        this.shopKind = shopKind
        // Returning the same instance lets callers chain this after construction.
        return this
    }
}
