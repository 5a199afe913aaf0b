/*
 * Binds each string of the list as the message text of one item_eb_activity_desc row, through
 * BaseQuickAdapter's convert hook.
 */
package com.telnerex.module_user.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_user.R
import kotlinx.android.synthetic.main.item_eb_activity_desc.view.*

class EbActivityDescAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_eb_activity_desc, data) {
    // If the holder or the item is null, nothing is bound and the recycled row keeps its earlier
    // text.
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.itemView?.run {
            item?.let {
                bindInfo(helper, this, it)
            }
        }
    }

    private fun bindInfo(helper: BaseViewHolder, itemView: View, item: String) {
        val position = helper.layoutPosition
        with(itemView) {
            tvActivityMsg.text=item
        }
    }

}
