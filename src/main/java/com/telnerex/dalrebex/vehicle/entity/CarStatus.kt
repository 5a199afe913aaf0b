/*
 * Groups an integer car status and shop kind with an optional vehicle list, an optional shop and
 * an integer showBook value.
 */
package com.telnerex.dalrebex.vehicle.entity

import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.Vehicle

data class CarStatus(
    var carStatus: Int,
    var vehicleList: List<Vehicle>?,
    var shopKind: Int,
    var shopInfo: ShopInfo?,
    var showBook:Int
)
