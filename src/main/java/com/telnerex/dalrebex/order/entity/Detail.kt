package com.telnerex.dalrebex.order.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Data class whose itemType selects the adapter row layout.
 */
data class Detail(
    var appDisplayName: String,
    var price: Float?,
    var returnStatus: Int,
    var title: String,
    var titleExplanation: String,
    var titleType: Int?,
    // The getter is renamed so it does not clash with MultiItemEntity.getItemType()
    @get:JvmName("getItemType_2") @set:JvmName("setItemType") var itemType: Int?,
    var priceDesc: String?
) : MultiItemEntity {

    /**
     * A null itemType reports type 0, so it shares the layout of type 0.
     */
    override fun getItemType(): Int {
        return itemType ?: 0
    }
}
