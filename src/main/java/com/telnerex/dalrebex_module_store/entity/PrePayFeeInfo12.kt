/*
 * Holds the same prepaid-fee row as PrePayFeeInfo, plus feeType, a car-fee flag and a show-detail
 * flag; viewType still serves as the adapter's item type.
 */
package com.telnerex.dalrebex_module_store.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telnerex.module_base.storebean.AccompanyingCardAmountItem

data class PrePayFeeInfo12 (
    var viewType :Int,
    var feeName :String?,
    var feeDesc :String?,
    var amount :String?,
    var isUseEarlyBird: Int = 2,
    var vehicleNoDesc: String? = "",
    var amountUnit: String? = "",
    var accompanyingCardAmountItem: List<AccompanyingCardAmountItem>? = null,
    var feeType: Int = 0, //0车辆费用 1套餐费用
    var isCarFee: Boolean = false, // 是车辆无套餐费用的计费规则
    var isShowDetail: Boolean = false
) : MultiItemEntity {
    /**
     * The layout follows viewType alone, even when feeType or isCarFee differ.
     */
    override fun getItemType(): Int {
        return viewType
    }
}
