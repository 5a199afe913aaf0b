/*
 * Shows each String as the text of one item_check_order row through BaseQuickAdapter.
 */
package com.telnerex.dalrebex_module_store.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R

public class OrderCheckAdapter
    : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_check_order) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.setText(R.id.tvMsg, item)
    }

}
