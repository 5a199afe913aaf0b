/*
 * Groups a city's shop and area lists: the three required lists are read-only, while the three
 * nullable ones are mutable.
 */
package com.telnerex.dalrebex.vehicle.entity

import com.telnerex.module_base.entity.ShopInfo

data class CityShopInfo(
    var shopList: List<ShopInfo>,
    var areaList: List<AreaInfo>,
    var lastShopDetail: List<ShopInfo>,
    var nearestList: MutableList<ShopInfo>?,
    var transportationHubList: MutableList<ShopInfo>?,
    var commonlyUsedShopList: MutableList<ShopInfo>?,
)
