/*
 * Renders a row of lease-term strings as equal-width chips and outlines the one whose position
 * equals currentPosition in the stronger colour. Each bind loads the bold font from assets, sets
 * the text and, when a positive "w_screen" value is stored, sizes the chip to a third of that
 * width minus 40dp. A changed currentPosition only shows once the affected rows are bound again.
 */
package com.telnerex.module_user.adapter

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_user.R

class LeaseTermAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_lease_term,
    data
) {

    /**
     * 当前选中的位置
     */
    var currentPosition = 0

    override fun convert(helper: BaseViewHolder?, item: String?) {
        val itemView = helper?.itemView
        // Any null argument skips the whole bind, leaving the recycled view as it was.
        if (helper == null || itemView == null || item == null) {
            return
        }

        bindInfo(helper, itemView, item)
    }

    private fun bindInfo(helper: BaseViewHolder, itemView: View, item: String) {
        val typeface = Typeface.createFromAsset(
            mContext.assets,
            "fonts/DINPro-Bold.otf"
        )
        val layoutPosition = helper.layoutPosition

        itemView.findViewById<TextView>(R.id.tvLeaseTerm).text = item
        itemView.findViewById<TextView>(R.id.tvLeaseTerm).typeface = typeface

        val wScreen = ApiUtils.getIntValue(mContext, "w_screen")
        // A missing or zero stored width keeps the layout's own width. Example: if dip2px gives
        // 120 for 40f, a value of 1080 yields (1080 - 120) / 3 = 320 px.
        if (wScreen > 0) {
            //当前item的宽度：屏幕宽度减掉40dp后平分为3列
            val itemWidth = (wScreen - Tools.dip2px(itemView.context, 40f)) / 3f
            val itemHeight: ViewGroup.LayoutParams =
                itemView.findViewById<TextView>(R.id.tvLeaseTerm).layoutParams
            itemHeight.width = itemWidth.toInt()
            itemView.findViewById<TextView>(R.id.tvLeaseTerm).layoutParams = itemHeight
        }

        //设置item背景
        if (currentPosition == layoutPosition) {
            // Both branches set background and text colour, so a recycled chip never keeps the
            // other state's styling.
            itemView.findViewById<TextView>(R.id.tvLeaseTerm).setBackgroundResource(R.drawable.shape_color_transparent_stroke_2c4155_corner16)
            itemView.findViewById<TextView>(R.id.tvLeaseTerm).setTextColor(mContext.getColor(R.color.color_2c4155))
        } else {
            itemView.findViewById<TextView>(R.id.tvLeaseTerm).setBackgroundResource(R.drawable.shape_color_transparent_stroke_4d2c4155_corner16)
            itemView.findViewById<TextView>(R.id.tvLeaseTerm).setTextColor(mContext.getColor(R.color.color_992c4155))
        }
    }

}
