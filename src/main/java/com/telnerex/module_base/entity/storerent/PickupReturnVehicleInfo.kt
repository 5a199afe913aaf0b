/*
 * Immutable value grouping a vehicle pickup and return with their time strings; of its fields,
 * only the pickup shop may be null.
 */
package com.telnerex.module_base.entity.storerent

import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp

data class PickupReturnVehicleInfo(
    val pickUpVehicleInfo: SendPickUpInfo,
    val returnVehicleInfo: SendPickUpInfo,
    val pickVehicleTime: String,
    val returnVehicleTime: String,
    val selectPlanUseDay: Int,
    val canUseVehicle:Boolean,
    val pickShopInfo: StoreBaseInfoForApp?,
)
