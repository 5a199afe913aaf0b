package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * Fees and oil levels are kept as strings; only oilDiff is numeric.
 */
data class OilAmount(
    var oilAmount: String,//油费
    var oilUnitPrice: String,//油单价
    var oilDiff: Int,//油差
    var pickUpOil:String,//取车时油量
    var returnOil: String, //还车时油量
    var oilAmountType:Int //1旺季上浮返现,2油量上浮返现, 3=正常返现
):Serializable
