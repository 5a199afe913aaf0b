/*
 * Shows a list of notice entries as ViewPager pages. setDate stores the texts, the icons and the
 * shop info together, then refreshes the pager. instantiateItem builds each page from the same
 * position in both lists, and a tap on a page posts a NoticeScrollClickEvent on the bus.
 * getItemPosition returns POSITION_NONE, so every refresh rebuilds the pages that are on screen.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.telnerex.module_base.R
import com.telnerex.module_base.entity.FlipperInfo
import com.telnerex.module_base.entity.NoticeScrollClickEvent
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.mylibrary.event.BusManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * mType 1 uses the item_notice_scroll layout. Any other value uses item_notice_scroll2.
 */
class NoticeScrollAdapter(private val mContext: Context, private val mType: Int) : PagerAdapter() {
    private var strList: List<FlipperInfo>? = ArrayList()
    private var integerList: List<Int> = ArrayList()
    private var shopInfo: ShopInfo = ShopInfo()//当前网点信息

    /**
     * integerList must hold at least as many entries as strList. The page count comes only from
     * strList, but instantiateItem reads both lists at the same position.
     */
    fun setDate(strList: List<FlipperInfo>?, integerList: List<Int>, shopInfo: ShopInfo) {
        this.integerList = integerList
        this.strList = strList
        this.shopInfo = shopInfo
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        // A null strList gives zero pages.
        return strList?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = if (mType == 1) {
            LayoutInflater.from(mContext).inflate(R.layout.item_notice_scroll, null) as RelativeLayout
        } else {
            LayoutInflater.from(mContext).inflate(R.layout.item_notice_scroll2, null) as RelativeLayout
        }
        val ryShopActivity = itemView.findViewById<RelativeLayout>(R.id.ry_shop_activity)
        val icon = itemView.findViewById<ImageView>(R.id.img_icon)
        val toDetail = itemView.findViewById<ImageView>(R.id.img_to_detail)
        val tvShopDesc = itemView.findViewById<TextView>(R.id.tv_shop_desc)
        // With several pages the text is cut off with an ellipsis at the end. A single page uses a
        // marquee, which only scrolls while the TextView is selected.
        if (strList!!.size > 1) {
            tvShopDesc.setSingleLine(true)
            tvShopDesc.ellipsize = TextUtils.TruncateAt.valueOf("END")
            tvShopDesc.isSelected = false
        } else {
            tvShopDesc.setSingleLine(true)
            tvShopDesc.ellipsize = TextUtils.TruncateAt.valueOf("MARQUEE")
            tvShopDesc.isSelected = true
        }
        if (strList!![position].showDetail) {
            toDetail.visibility = View.VISIBLE
        } else {
            toDetail.visibility = View.GONE
        }
        icon.setImageResource(integerList[position])
        // msg is treated as HTML markup, not plain text.
        tvShopDesc.text = Html.fromHtml(strList!![position].msg)
        // The position is fixed when the page is built. shopInfo is read when the tap happens, so
        // it carries the latest value passed to setDate.
        ryShopActivity.setOnClickListener { view ->
            BusManager.getBus().post(NoticeScrollClickEvent(
                    position,
                    shopInfo
            ))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The cast holds because instantiateItem always returns the inflated RelativeLayout.
        container.removeView(obj as RelativeLayout)
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes the ViewPager drop and rebuild every page after
        // notifyDataSetChanged, so new data from setDate shows at once.
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The page view is its own key, so an identity check is enough.
        return view === obj
    }


}
