/*
 * Uses the same tile layout as the string-based common-city list, but binds from CityBean and
 * shows abbrCityName. Each tile's width is a third of the "w_screen" value minus 58dp. A tile is
 * highlighted when the stored "select_city" string contains its abbreviation.
 */
package com.telnerex.module_base.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.R
import com.telnerex.module_base.entity.CityBean
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.util.BLUtils

class CommonUsedCityNewAdapter(data: List<CityBean>) :
    BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_common_used_city, data) {
    var currentPosition: Int = 0

    override fun convert(helper: BaseViewHolder?, item: CityBean?) {
        helper?.itemView?.let { view ->
            item?.run {
                bindInfo(helper = helper, itemView = view, item = this)
            }
        }
    }

    private fun bindInfo(helper: BaseViewHolder, itemView: View, item: CityBean) {
        var position = helper.layoutPosition
        itemView.findViewById<TextView>(R.id.tvCommonUsedCity).text = item.abbrCityName

        val w = ApiUtils.getIntValue(mContext, "w_screen")
        // Resizing only runs for a positive stored width. Example: w = 720 with dip2px returning
        // 116 gives (720 - 116) / 3f ≈ 201.33, which is truncated to 201 px.
        if (w > 0) {
            val dp58 = Tools.dip2px(itemView.context, 58f)
            val w1 = (w - dp58) / 3f
            val layoutParams = itemView.findViewById<TextView>(R.id.tvCommonUsedCity).layoutParams
            layoutParams.width = w1.toInt()
            itemView.findViewById<TextView>(R.id.tvCommonUsedCity).layoutParams = layoutParams
        }
        // Compared by substring against abbrCityName, so a stored value containing the
        // abbreviation anywhere counts as selected. Both branches reset the background and the
        // color for recycled views.
        if (BLUtils.getStringValue(itemView.context, "select_city", "上海市").contains(item.abbrCityName)) {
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
