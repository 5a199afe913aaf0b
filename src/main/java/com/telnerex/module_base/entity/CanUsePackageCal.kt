package com.telnerex.module_base.entity

/**
 * @Description 租金试算
 */
data class CanUsePackageCal(
    var packageId: Long,
    var packageAmount:String?=null,
    var packageDayNum: Int,
    var outStandardAmount: String? = null,
    var outStandardDayNum: Int,
    var averageAmount: String,
    var packageReduceAmount: String? = null,
    var rentDay: Int,
    var unitPrice: String? = null,
    var activityType: Int,
    var bestMatch:Int,//是否为最优搭配
    var totalAmount: String,//总租金
    var packageDesc:String,
    var packageInfo: PackageInfoNew,//套餐描述信息
    var canUpgradeEarlyBird: Int, // 能添加早鸟升级


    //早鸟后租金
    var earlyBirdPackageAmount:String?="",  //套餐费
    var earlyBirdAverageAmount:String?="",  //日均费用
    var earlyBirdPackageReduceAmount:String?="",  //早鸟优惠金额
    var earlyBirdTotalAmount:String?="",  //早鸟后租金
)
