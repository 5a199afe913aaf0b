package com.telnerex.dalrebex.vehicle.entity

/**
 * @param shopSeq  加油站ID
 * @param vin vin车架号
 * @param vehicleNo 车牌号
 * @param vehicleModelSeq 车型
 * @param vehicleModelName 车型名称
 * @param drivingRange 续驶里程
 * @param mileage 里程
 * @param bodyColor 车身颜色
 * @param latitude 纬度
 * @param longitude 经度
 * @param activityType 活动类型
 * @param activityRewardInfoDesc 活动奖励信息
 * @param timeUnitPrice 计时单价(元)
 * @param mileageUnitPrice 计程单价(元)
 * @param minimumTimeUnit 最小计时单位(分钟)
 * @param startPriceDesc 起步价(元)
 * @param vehicleDesc 车辆描述
 * @param vehicleModelPicture 车照片
 * @param status 车状态
 */
class VehicleInfo(
        var shopSeq: Int,
        var vin: String,
        var vehicleNo: String,
        var vehicleModelSeq: Int,
        var vehicleModelName: String,
        var drivingRange: Int,
        var status: Int,
        var mileage: Int,
        var bodyColor: Int,
        var latitude: Int,
        var longitude: Int,
        var activityType: Int,
        var activityRewardInfoDesc: String,
        var timeUnitPrice: Float,
        var mileageUnitPrice: Float,
        var minimumTimeUnit: Int,
        var startPriceDesc: String,
        var vehicleDesc: String,
        var batteryDecayReminder: String,
        var soc: Float,
        var vehicleModelPicture: String,
        var reachNow: Boolean,
        var bdlat: Double,
        var bdlng: Double
)
