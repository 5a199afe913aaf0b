/*
 * Request with nullable time and vin, both defaulting to null, plus a required type.
 */
package com.telnerex.module_base.entity

data class GetVehicleDoorStatusReq(
    var time: String? = null,
    var vin : String? =null,
    var type : Int , // 开关
)
