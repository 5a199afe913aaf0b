/*
 * Groups a shop with its vehicle list; either may be null.
 */
package com.telnerex.dalrebex.vehicle.entity

import com.telnerex.module_base.entity.ShopInfo

data class ShopVehicleInfo(
    var shopInfo: ShopInfo?,
    var vehicleListInfo: MutableList<VehicleInfo>?,
)
