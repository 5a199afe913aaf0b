/*
 * Shows GroupMemberBean entries as city tiles and reports taps to an optional OnCityClickListener.
 * convert runs bindInfo to set the text, size and colors, then attaches the click handler.
 * bindInfo highlights the tile whose name appears in the string stored under "select_city".
 */
package com.telnerex.module_base.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.R
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.GroupMemberBean
import com.telnerex.module_base.ktx.click
import com.telnerex.mylibrary.util.BLUtils

class CityAdapter(
    data: List<GroupMemberBean>, private val listener: OnCityClickListener?
) : BaseQuickAdapter<GroupMemberBean, BaseViewHolder>(R.layout.item_city, data) {

    override fun convert(helper: BaseViewHolder?, item: GroupMemberBean?) {
        // Read once at bind time and captured by the click lambda, so a tap reports the position
        // from the last bind.
        val adapterPosition = helper?.layoutPosition
        helper?.itemView?.let { view ->
            item?.run {
                bindInfo(helper = helper, itemView = view, item = this)
            }
        }

        //条目点击
        helper?.itemView?.click {
            if (item == null) {
                ToastNoicon.getToastView(mContext, "请重试")
            } else {
                listener?.onCityClick(item, adapterPosition ?: 0)
            }
        }
    }

    private fun bindInfo(helper: BaseViewHolder?, itemView: View, item: GroupMemberBean) {
        itemView.findViewById<TextView>(R.id.tvCity).text = item.name
        // Names over four characters use 11sp: a five-character name gets 11f and a
        // three-character one gets 14f.
        if (item.name.length > 4) {
            itemView.findViewById<TextView>(R.id.tvCity).textSize = 11f
        } else {
            itemView.findViewById<TextView>(R.id.tvCity).textSize = 14f
        }
        // This is a substring test, so the tile is highlighted whenever the stored value contains
        // this name. Both branches reset the background and the text color, so recycled views lose
        // any stale state.
        if (BLUtils.getStringValue(itemView.context, "select_city", "上海市").contains(item.name)) {
            itemView.findViewById<TextView>(R.id.tvCity)
                .setBackgroundResource(R.drawable.shape_color_1a48d391_corner4)
            itemView.findViewById<TextView>(R.id.tvCity)
                .setTextColor(mContext.getColor(R.color.color_48D391))
        } else {
            itemView.findViewById<TextView>(R.id.tvCity)
                .setBackgroundResource(R.drawable.shape_color_0f417090_corner4)
            itemView.findViewById<TextView>(R.id.tvCity)
                .setTextColor(mContext.getColor(R.color.color_2c4155))
        }
    }

    interface OnCityClickListener {
        fun onCityClick(clubListDTO: GroupMemberBean, position: Int)
    }
}
