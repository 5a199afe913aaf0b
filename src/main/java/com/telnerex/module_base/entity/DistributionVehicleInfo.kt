package com.telnerex.module_base.entity

/**
 *  <pre>
 *      当前订单绑定的车辆信息
 *  <pre/>
 *
 */
class DistributionVehicleInfo (


        val vehicleName: String?,
        val approvedSeats: Int,
        val doorsNum: Int,
        val modelYear: String?,
        val image: String?,
        val oilType: Int,
        val vehicleCapacity:String, //续航里程
        val licensePlateType : Int   //车牌类型

)
