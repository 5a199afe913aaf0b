/*
 * Shows city-name strings as tiles whose width is a third of the "w_screen" value minus 58dp, and
 * highlights the tile whose name the stored "select_city" value contains.
 */
package com.telnerex.module_base.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.R
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.util.BLUtils

class CommonUsedCityAdapter(data: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_common_used_city, data) {
    var currentPosition: Int = 0

    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.itemView?.let { view ->
            item?.run {
                bindInfo(helper = helper, itemView = view, item = this)
            }
        }
    }

    private fun bindInfo(helper: BaseViewHolder, itemView: View, item: String) {
        var position = helper.layoutPosition
        itemView.findViewById<TextView>(R.id.tvCommonUsedCity).text = item

        val w = ApiUtils.getIntValue(mContext, "w_screen")
        // A stored width of zero or less skips resizing and leaves the layout width as it is.
        // Example: w = 1080 and dip2px returning 174 gives (1080 - 174) / 3f = 302.0, so the tile
        // is 302 px wide; toInt truncates any fraction.
        if (w > 0) {
            val dp58 = Tools.dip2px(itemView.context, 58f)
            val w1 = (w - dp58) / 3f
            val layoutParams = itemView.findViewById<TextView>(R.id.tvCommonUsedCity).layoutParams
            layoutParams.width = w1.toInt()
            itemView.findViewById<TextView>(R.id.tvCommonUsedCity).layoutParams = layoutParams
        }
        // The highlight is a substring test on the stored value. Both branches set the background
        // and the text color so a recycled tile never keeps the other look.
        if (BLUtils.getStringValue(itemView.context, "select_city", "上海市").contains(item)) {
            itemView.findViewById<TextView>(R.id.tvCommonUsedCity)
                .setBackgroundResource(R.drawable.shape_color_1a48d391_corner4)
            itemView.findViewById<TextView>(R.id.tvCommonUsedCity)
                .setTextColor(mContext.getColor(R.color.color_48D391))
        } else {
            itemView.findViewById<TextView>(R.id.tvCommonUsedCity)
                .setBackgroundResource(R.drawable.shape_color_0f417090_corner4)
            itemView.findViewById<TextView>(R.id.tvCommonUsedCity)
                .setTextColor(mContext.getColor(R.color.color_2c4155))
        }
    }
}
