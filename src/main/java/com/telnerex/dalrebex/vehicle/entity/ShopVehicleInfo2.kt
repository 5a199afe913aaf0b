/*
 * Same shape as ShopVehicleInfo, but the list holds module_base Vehicle items instead.
 */
package com.telnerex.dalrebex.vehicle.entity

import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.Vehicle

data class ShopVehicleInfo2(
    var shopInfo: ShopInfo?,
    var vehicleListInfo: MutableList<Vehicle>?,
)
