/*
 * Serializable service-fee entry for a free card that holds price strings and a numeric feeType,
 * which getServiceFee maps to a display label.
 */
package com.telnerex.module_user.entity

import java.io.Serializable

class ServiceFeeCfgBean : Serializable {
    var concessionItemName: String = ""
    var freeCardPrice: String = ""
    var originalPrice: String = ""
    var crossedPrice: String  = ""
    /**
     * feeType	int	费用类别	1-7	1基础服务费，2优享服务费，3车辆整备费，4加油服务费，5充电服务费，6夜间服务费，7尊享服务费
     */
    var feeType = 0

    constructor() {}
    /**
     * Sets only feeType and crossedPrice, so the other strings keep their empty defaults.
     */
    constructor(feeType: Int, crossedPrice: String) {
        this.feeType = feeType
        this.crossedPrice = crossedPrice
    }

    /**
     * Sets the name and two prices, but feeType stays 0, so getServiceFee returns an empty string.
     */
    constructor(
        concessionItemName: String,
        freeCardPrice: String,
        originalPrice: String
    ) {
        this.concessionItemName = concessionItemName
        this.freeCardPrice = freeCardPrice
        this.originalPrice = originalPrice
    }

    fun getServiceFee(): String {
        when (feeType) {
            1 -> return "基础服务费"
            2 -> return "优享服务费"
            3 -> return "车辆整备费"
            4 -> return "加油服务费"
            5 -> return "充电服务费"
            6 -> return "夜间服务费"
            7 -> return "尊享服务费"
        }
        // Returned for any feeType outside 1 to 7, such as the default 0.
        return ""
    }
}
