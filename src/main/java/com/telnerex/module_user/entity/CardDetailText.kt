/*
 * Pairs a content string with an integer type for multi-type list adapters.
 */
package com.telnerex.module_user.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class CardDetailText (
    var type: Int,
    var content: String
): MultiItemEntity {
    /**
     * The list item type is the stored type unchanged.
     */
    override fun getItemType(): Int = type
}
