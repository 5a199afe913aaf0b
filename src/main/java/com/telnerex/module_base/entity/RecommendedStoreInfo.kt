package com.telnerex.module_base.entity

/**
 * 推荐站点内的推荐车型列表项
 */
data class RecommendedStoreInfo(
    var goodsModelId: Long,//  车型id
    var goodsModelName: String?,//  车型名称
    var approvedSeats: Int,//核载
    var doorsNum: Int,//车门数
    var mileage: Int,// 续航
    var oilType: Int,//  油类型
    var grade: Int,//  等级
    var iosPicUrl: String?,
    var androidPicUrl: String?,//  车型图片
    var vehicleModelType: Int,//  车型类型
    var vehicleModelZhiMaIntegral: Int,//   芝麻积分准入值
    var vehicleHelpUrl: String?,//  用车指南页面地址
    var isCrvalier: Int,//   是否是不可提前退订车型
    val vehicleTag: List<String>?,//       车型标签
    var vehicleCapacity: String?,//       能耗信息
    var vehicleRemark: String?,//  虚位以待说明
    var showVehicleDetail: Int,//  是否显示跳转已选车型详情页
    var store: StoreInfo?,

    val vehicleBodyStyle: String?,//        车身样式
    val electricMileageMin: String?,//       电续航最小值
    val electricMileageMax: String?,//     电续航最大值
    val vehicleCapacityMin: String?,//       驱动电机功率最小值
    val vehicleCapacityMax: String?,//       驱动电机功率最大值
    val batteryChargeDurationMin: String?,//       充电最短时间
    val batteryChargeDurationMax: String?,//       充电最长时间
    var engineAspirateDesc: String?,// 发动机进气描述
) {
}
