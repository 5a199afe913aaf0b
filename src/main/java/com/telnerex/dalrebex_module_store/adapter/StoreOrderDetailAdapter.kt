/*
 * Renders a fee breakdown list in which each StoreDetailFee picks one of three layouts through its
 * itemType: a title row, an info row or an overtime note. The init block registers the
 * type-to-layout pairs, and convert fills only the views of the matching layout.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.StoreDetailFee

class StoreOrderDetailAdapter(data: MutableList<StoreDetailFee>) : BaseMultiItemQuickAdapter<StoreDetailFee, BaseViewHolder>(data) {

    companion object {
        const val TITLE = 1
        const val INFO = 2
        const val OVERTIME = 13
    }

    init {
        addItemType(TITLE, R.layout.item_store_detail_cost_title)
        addItemType(INFO, R.layout.item_store_detail_cost_info)
        addItemType(OVERTIME, R.layout.item_store_detail_overtime_info)
    }

    override fun convert(helper: BaseViewHolder?, item: StoreDetailFee?) {
        if (helper != null) {
            // An item whose type is none of the three constants gets no fields bound here; null
            // text fields show as empty strings.
            when (item?.itemType) {
                TITLE -> {
                    helper.setText(R.id.tv_cost_title, item?.feeName ?: "")
                    helper.setText(R.id.tv_cost_desc, item?.feeDesc ?: "")
                    helper.setText(R.id.tv_cost_price, item?.amount ?: "")
                }
                INFO -> {
                    helper.setText(R.id.tv_info_title, item?.feeName ?: "")
                    helper.setText(R.id.tv_info_price, item?.amount ?: "")
                    // setGone takes a visible flag, so the early-bird icon shows only when
                    // isUseEarlyBird is 1.
                    helper.setGone(R.id.iv_zaoniao_icon, item?.isUseEarlyBird == 1)
                    helper.setText(R.id.tv_info_desc, item?.feeDesc ?: "")
                    // A null or empty amountUnit falls back to "元".
                    helper.setText(R.id.tv_info_yuan, if (TextUtils.isEmpty(item?.amountUnit)) "元" else item?.amountUnit)
                }
                OVERTIME -> {
                    helper.setText(R.id.tv_overtime_desc, item?.feeDesc ?: "")
                    // A tap on the overtime text is delivered to the adapter's item-child click
                    // listener.
                    helper.addOnClickListener(R.id.tv_overtime_desc)
                }
            }
        }
    }
}
