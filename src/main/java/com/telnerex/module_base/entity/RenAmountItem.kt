package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * 费用详情
 */
data class RenAmountItem (
    var feeName: String,
    var feeDesc:String,
    var amount: String,
    var packageId: Int,//套餐Id
    var packageInfo:PackageInfoNew?, //套餐包详情
    var isUseEarlyBird:Int,
    var feeType:Int,
    var rentDetail:List<RentDetail>?,
    var lastSubOrderFeeDesc:String?
):Serializable
