/*
 * Binds card-detail text rows of three view types, with BaseMultiItemQuickAdapter choosing the
 * type for each item. Type 0 uses a bold-text layout, and types 1 and 2 share the normal-text
 * layout.
 */
package com.telnerex.module_user.adapter

import android.graphics.Typeface
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_user.R
import com.telnerex.module_user.entity.CardDetailText

class CardDetailTextAdapter(data: MutableList<CardDetailText>) : BaseMultiItemQuickAdapter<CardDetailText, BaseViewHolder>(data) {

    private val boldTypeFace: Typeface by lazy { Typeface.createFromAsset(this.mContext.assets, "fonts/DINPro-Bold.otf") }

    init {
        // These numbers must match the item types that the CardDetailText entries report, because
        // a type registered here is the only way a row gets a layout.
        addItemType(0, R.layout.item_card_detail_bold_text)
        addItemType(1, R.layout.item_card_detail_normal_text)
        addItemType(2, R.layout.item_card_detail_normal_text)
    }

    override fun convert(helper: BaseViewHolder?, item: CardDetailText?) {
        when (helper?.itemViewType) {
            // Type 0 sets the platform default bold typeface on the bold view each time it binds.
            0 -> helper.setText(R.id.tvDetailBold, item?.content).setTypeface(R.id.tvDetailBold, Typeface.DEFAULT_BOLD)
            1 -> helper.setText(R.id.tvDetailNormal, item?.content)
            // Type 2 passes the content through Tools.strToHours and prefixes "至". A view type
            // outside 0 to 2 matches no branch and its row stays unbound.
            2 -> helper.setText(R.id.tvDetailNormal, "至" + Tools.strToHours(item?.content))
        }
    }

}
