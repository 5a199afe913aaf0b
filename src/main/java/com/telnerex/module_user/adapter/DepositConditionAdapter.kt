/*
 * Shows each string of the list as the title of one deposit refund condition row.
 */
package com.telnerex.module_user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_user.R

class DepositConditionAdapter(list: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_deposit_refund_condition, list) {
    var list: MutableList<String>? = null

    init {
        this.list = list

    }

    override fun convert(helper: BaseViewHolder?, item: String?) {
        // The base adapter's constructor supplies the row layout, so only the title text is set
        // here.
        helper?.setText(R.id.tv_condition_title, item)

    }

}
