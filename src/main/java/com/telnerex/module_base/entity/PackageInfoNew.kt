package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * Serializable, so any added field must be serializable too. Prices stay strings; early-bird text
 * fields default to empty but can still be null.
 */
data class PackageInfoNew(
    var packageId: Long, // * 套餐ID
    var packageType: Int, // * 套餐类型
    var packageName: String, // * 套餐名称
    var daysNumber: Int, // * 套餐天数
    val totalPrice: String, // *string型，套餐定价
    var packageDesc: String, // *套餐描述
    var averageAmount: String, // *均价
    val packageAverageAmount: String, // *套餐均价
    val recommendFlag: Int, // *推荐标志
    val earlyBirdFlag: Int, // *早鸟标志
    val earlyBirdTotalPrice: String? = "", // *早鸟总价
    val earlyBirdPackageAverageAmount: String? = "", // *早鸟套餐均价
    val earlyBirdStartDate: String? = "", // *早鸟开始日期
    val earlyBirdEndDate: String? = "", // *早鸟结束日期
    val earlyBirdDaysLeft: Int, // * 早鸟剩余天数
    val earlyBirdCancelTimeTolerance: Int, // * 早鸟取消时间容差
    val earlyBirdSaveMoney: String? = "" // * 早鸟节省金额

) : Serializable
