/*
 * Shows a list of GroupMemberBean rows grouped by sortLetters, with a catalog header on the first
 * row of each group and a divider between rows of the same group. For each bound row, convert gets
 * the section key from getSectionForPosition, then asks getPositionForSection for the first row of
 * that section; the header shows only when that first row is the row being bound. Both helpers
 * index data directly and read the first char of sortLetters, so each sortLetters must be
 * non-empty.
 */
package com.telnerex.module_user.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.entity.GroupMemberBean
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_user.R
import java.util.Locale

class SesameCreditFreeCityAdapter :
    BaseQuickAdapter<GroupMemberBean, BaseViewHolder>(R.layout.item_sesame_credit_free_city) {
    override fun convert(helper: BaseViewHolder, item: GroupMemberBean?) {
        // Views are recycled, so every row other than the first has its margin reset to zero,
        // while the first gets a 10dp top margin.
        if (helper.layoutPosition == 0) {
            setMargins(helper.itemView, 0, Tools.dp2px(mContext, 10f), 0, 0)
        } else {
            setMargins(helper.itemView, 0, 0, 0, 0)
        }
        val section = getSectionForPosition(helper.layoutPosition)

        val position = helper.layoutPosition
        //如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            helper
                .setGone(R.id.tv_scfca_catalog, true)
                .setText(R.id.tv_scfca_catalog, item?.sortLetters)
        } else {
            helper.setGone(R.id.tv_scfca_catalog, false)
        }
        helper.setText(R.id.tv_scfca_title, item?.name)
        try {
            // The divider shows only when the next row has the same sortLetters. The last row has
            // no next item, so its divider is hidden.
            if (helper.adapterPosition < data.size - 1) {
                if (data[helper.adapterPosition].sortLetters != data[helper.adapterPosition + 1]
                        .sortLetters
                ) {
                    helper.setGone(R.id.v_scfca_line, false)
                } else {
                    helper.setGone(R.id.v_scfca_line, true)
                }
            } else {
                helper.setGone(R.id.v_scfca_line, false)
            }
        } catch (e:Exception){e.printStackTrace()}

    }

    fun getSectionForPosition(position: Int): Int {
        return data[position].sortLetters.toCharArray()[0].code
    }

    /**
     * Linear scan from the top that returns the index of the first row whose uppercased first
     * letter has the given char code, or -1 when none does.
     */
    fun getPositionForSection(section: Int): Int {
        for (i in data.indices) {
            val sortStr: String = data[i].sortLetters
            val firstChar = sortStr.uppercase(Locale.getDefault()).toCharArray()[0]
            if (firstChar.code == section) {
                return i
            }
        }
        return -1
    }

    private fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = v.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }
}
