/*
 * Supplies ViewPager pages that each show one announcement's msg text in a RelativeLayout inflated
 * from item_store_record_msg. The list comes from the constructor or from setDatas, which calls
 * notifyDataSetChanged. Because getItemPosition answers POSITION_NONE, the pager then discards
 * every page and rebuilds it from the current list.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.entity.StoreAnnouncementInfo

import java.util.ArrayList

class StoreRecordMsgAdapter(mContext: Context, mDatas: ArrayList<StoreAnnouncementInfo>) : PagerAdapter() {

    private var mContext: Context
    private var mDatas: List<StoreAnnouncementInfo>? = mutableListOf()

    init {
        this.mContext = mContext
        this.mDatas = mDatas
    }

    fun setDatas(strList: List<StoreAnnouncementInfo>?) {
        this.mDatas = strList
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return mDatas?.size ?: 0
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the inflated layout itself as the page key, so an identity check
        // is enough to match a page to its key.
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds because instantiateItem only ever returns a RelativeLayout.
        container.removeView(`object` as RelativeLayout)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(mContext)
        val layout: RelativeLayout = inflater.inflate(R.layout.item_store_record_msg, null) as RelativeLayout
        val tvMsg = layout.findViewById<TextView>(R.id.tv_marquee)

        // A null or empty msg leaves the TextView with whatever text the layout defines.
        if (!TextUtils.isEmpty(mDatas?.get(position)?.msg)) {
            tvMsg.text = mDatas?.get(position)?.msg
        }

        container.addView(layout)

        return layout
    }

}
