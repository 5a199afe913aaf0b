/*
 * Binds a park-fee list with three row kinds keyed by item type: 0 shows a shop name heading, 1
 * shows a title and a formatted price, and 2 uses a divider layout with no data bound.
 * BaseMultiItemQuickAdapter picks each row's layout from the type registered in the constructor.
 */
package com.telnerex.module_base.adapter

import android.graphics.Typeface

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.R
import com.telnerex.module_base.entity.ParkRecordItem
import com.telnerex.module_base.utils.Tools

class OrderDetailsParkAdapter : BaseMultiItemQuickAdapter<ParkRecordItem, BaseViewHolder> {

    constructor(data: MutableList<ParkRecordItem>) : super(data) {
        addItemType(0, R.layout.item_order_detail_park_price_title);
        addItemType(1, R.layout.item_order_detail_park_price_content);
        addItemType(2, R.layout.item_adapter_line);
    }

    private var regularTypeFace: Typeface? = null

    override fun convert(helper: BaseViewHolder?, item: ParkRecordItem?) {
        // The DIN font is loaded from assets on each bind but is applied only to type 1 rows.
        regularTypeFace =
            Typeface.createFromAsset(mContext.assets, "fonts/DINPro-Regular.otf");

        when (helper?.itemViewType) {
            0 -> {
                helper?.setText(R.id.tv_park_price_title, item?.shopName);
            }

            1 -> {
                helper?.setText(R.id.tvParkDate, item?.title)
                helper?.setText(
                    R.id.tvParkPrice,
                    "${Tools.getDecimalF(item?.price ?: 0f)}元"
                )
                helper?.setTypeface(R.id.tvParkDate, regularTypeFace)
                helper?.setTypeface(R.id.tvParkPrice, regularTypeFace)
            }
        }


    }
}
