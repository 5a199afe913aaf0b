/*
 * Shows search tag strings in a list capped at four rows, hiding the tag view when a string is
 * null or empty.
 */
package com.telnerex.module_base.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.R

class SearchShopTagAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_shop_tag_layout) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        //设置UI显示
        if (TextUtils.isEmpty(item)){
            helper?.setGone(R.id.tvSearchTag, false)
        } else {
            helper?.setGone(R.id.tvSearchTag, true)
            helper?.setText(R.id.tvSearchTag, item)
        }
    }

    override fun getItemCount(): Int {
        // With six tags only the first four rows are bound, because the count comes from the data
        // size alone.
        return if (data.size > 4) 4 else data.size
    }


}
