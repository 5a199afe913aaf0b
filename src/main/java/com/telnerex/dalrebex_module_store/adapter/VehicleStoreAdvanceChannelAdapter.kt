/*
 * Binds the same two StoreFeeInfo layouts as the advance fee list, but fills in only the name and
 * the fee. Type 1 headings hide tv_unit, type 2 lines hide tvYuan, and other types bind nothing.
 * No click listeners are added.
 */
package com.telnerex.dalrebex_module_store.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.entity.StoreFeeInfo

class VehicleStoreAdvanceChannelAdapter(data: MutableList<StoreFeeInfo>) :
    BaseMultiItemQuickAdapter<StoreFeeInfo?, BaseViewHolder?>(data as MutableList<StoreFeeInfo?>) {
    init {
        addItemType(1, R.layout.item_vehicle_store_advance_title12)
        addItemType(2, R.layout.item_vehicle_store_advance_info)
    }

    override fun convert(helper: BaseViewHolder?, item: StoreFeeInfo?) {
        when (item?.itemType) {
            1 -> {
                // tvAverage and ivTitleInfo are not touched here, so they keep the layout's own
                // visibility.
                helper?.setGone(R.id.tv_unit, false)?.setText(R.id.tvTotalAmountTitle, item?.feeName?:"")
                    ?.setText(R.id.tvTotalAmount, item?.fee?:"")
            }
            2 -> {
                helper?.setGone(R.id.tvYuan, false)?.setText(R.id.tvFeeSmallTitle, item?.feeName?:"")
                    ?.setText(R.id.tvPrice, item?.fee?:"")
            }
        }
    }
}
