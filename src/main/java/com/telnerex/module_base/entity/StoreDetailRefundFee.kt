/*
 * Holds one refund row for a multi-type list adapter, which picks the row layout from viewType.
 */
package com.telnerex.module_base.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class StoreDetailRefundFee(
    var viewType: Int,
    var refundTitle: String?,
    var refundStatus: String?,
    var refundAmount: String?,
    var refundType: Int = 1
): MultiItemEntity{
    override fun getItemType(): Int {
        return viewType
    }
}
