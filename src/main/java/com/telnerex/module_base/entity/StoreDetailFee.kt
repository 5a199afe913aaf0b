/*
 * Holds one fee row for a multi-type list adapter; the adapter picks each row's layout from
 * viewType through getItemType.
 */
package com.telnerex.module_base.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class StoreDetailFee(
        var viewType: Int,
        var type: Int,
        var feeName: String?,
        var feeDesc: String?,
        var amount: String?,
        var isUseEarlyBird: Int = 2,
        var amountUnit: String? = ""
): MultiItemEntity{
    override fun getItemType(): Int {
        return viewType
    }
}
