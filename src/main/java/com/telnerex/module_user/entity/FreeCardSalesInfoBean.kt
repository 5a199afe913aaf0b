/*
 * Serializable holder for one free card's sale terms: string IDs, a day count, prices kept as
 * strings, and optional per-fee service settings.
 */
package com.telnerex.module_user.entity

import java.io.Serializable

class FreeCardSalesInfoBean : Serializable {
    var cardId: String = ""
    var priceId: String = ""
    var rentDayId: String = ""
    var modelGroup: String = ""
    var carModelIds: String = ""
    var allCarModelFlag = 0
    var days: Int = 0
    var salesPrice: String = ""
    var totalUnderlinePrice: String = ""
    var carUnderlinePrice: String = ""
    var savePrice: String = ""

    /**
     * Both the list and each of its entries may be null.
     */
    var serviceFeeCfg: List<ServiceFeeCfgBean?>? = null

}
