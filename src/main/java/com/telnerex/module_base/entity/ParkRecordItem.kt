package com.telnerex.module_base.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class ParkRecordItem(
    var shopName: String?,
    var title: String?,
    var price: Float?,
    var type: Int?
) : Serializable, MultiItemEntity {
    /** the record's text and amount as the server sends them */
    var desStr: String? = null
    var orderAmount: Float? = null

    /**
     * A null type maps to item type 0 rather than throwing.
     */
    override fun getItemType(): Int {
        return if (null != type) type!! else 0
    }
}
