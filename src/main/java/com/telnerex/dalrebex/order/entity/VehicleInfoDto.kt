/*
 * Holds a vehicle's identity, model, charge level and price text as mutable properties; yes/no
 * fields such as isCharging are Int.
 */
package com.telnerex.dalrebex.order.entity

class VehicleInfoDto (
    var vehicleNo:String,
    var vin:String,
    var vehicleModelSeq:Int,
    var drivingRange:Int,
    var soc:Float,
    var isCharging:Int,
    var priceNum:String,
    var priceStr:String,
    var isNeedTakePhoto:Int,
    var reduceTime:Int,
    var useVehRemark:String,
    var operationOrgId:String,
    var vehicleType:Int

    )
