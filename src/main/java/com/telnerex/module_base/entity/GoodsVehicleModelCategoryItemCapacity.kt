package com.telnerex.module_base.entity

/**
 * All text fields are nullable strings, so amounts need null checks and parsing before arithmetic;
 * isNonStock defaults to false.
 */
data class GoodsVehicleModelCategoryItemCapacity(
    var vehicleCapacity: String?, //精准到米
    var modelYear: String?, //车型年份
    var dailyAverageFee: String?, //日均费用金额
    var licensePlateType: String?, //牌照类型
    var storeVehicleModelId: Long, //门店车型id
    var selfOperatedDiscountAmount: String?, //自营车折扣差额
    var selfOperatedDiscountName: String?, //自营车折扣名称
    var couponDeductionAmount: String?, //券抵扣金额
    var totalDeductionAmount: String?, //总抵扣金额
    var averageRent: String?, //综合月租金
    var orgAverageRent: String?, //原综合月租金
    var beforeTotalAmount: String?, //期初
    var afterTotalAmount: String?, //期末
    var isNonStock: Boolean = false //事先询价
)
