/*
 * Carries one estimated store fee row as a multi-type list item whose layout is picked by
 * viewType.
 */
package com.telnerex.dalrebex_module_store.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * @description: 网点预估费用
 */
data class StoreFeeInfo(
        var viewType: Int,
        var bigfeeType: Int,
        var feeType: Int,
        var feeName: String?,
        var fee: String?,
        var averageRent: String?,
        var orgAverageRent: String?,
        var feeExplanation: String?,
        var originFee: String?
) : MultiItemEntity {
    /**
     * Returns viewType unchanged, so the list layout follows whatever type the creator set.
     */
    override fun getItemType(): Int {
        return viewType
    }
}
