/*
 * Holds a fee row with extra feeType and isCarFee fields, for a multi-type list adapter.
 */
package com.telnerex.module_base.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class StoreDetailFee12(
    var viewType: Int,
    var type: Int,
    var feeName: String?,
    var feeDesc: String?,
    var amount: String?,
    var isUseEarlyBird: Int = 2,
    var amountUnit: String? = "",
    var feeType: Int = 0,

    var isCarFee: Boolean = false
): MultiItemEntity{
    /**
     * The row layout is chosen from viewType.
     */
    override fun getItemType(): Int {
        return viewType
    }
}
