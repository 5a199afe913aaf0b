/*
 * Carries one prepaid-fee row for a multi-item list adapter: name, description, amount, unit and
 * accompanying-card amounts.
 */
package com.telnerex.dalrebex_module_store.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telnerex.module_base.storebean.AccompanyingCardAmountItem

data class PrePayFeeInfo (
    var viewType :Int,
    var feeName :String?,
    var feeDesc :String?,
    var amount :String?,
    var isUseEarlyBird: Int = 2,
    var vehicleNoDesc: String? = "",
    var amountUnit: String? = "",
    var accompanyingCardAmountItem: List<AccompanyingCardAmountItem>? = null
) : MultiItemEntity {
    /**
     * Returns viewType unchanged, so the adapter picks each row's layout from it.
     */
    override fun getItemType(): Int {
        return viewType
    }
}
