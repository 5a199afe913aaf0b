/*
 * Builds ViewPager pages for store announcements, each an item_store_robot ConstraintLayout with
 * HTML-rendered msg text and an optional detail arrow. Because getItemPosition answers
 * POSITION_NONE, every page is rebuilt from the current list after setDatas. Tapping either the
 * text or the arrow runs the same routing, which posts a navigation event or a RobotEvent on
 * BusManager's bus. Which one depends on the msg text, msgType and clickType, and the click is
 * then reported to SensorsDataAutoTrackHelper.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.entity.StoreAnnouncementInfo
import com.telnerex.module_base.event.RobotEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.webview.MyWebFragment
import com.telnerex.mylibrary.event.BusManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.util.ArrayList

class StoreRobotAdapter(mContext: Context, mDatas: ArrayList<StoreAnnouncementInfo>) : PagerAdapter() {

    private var mContext: Context = mContext
    private var mDatas: List<StoreAnnouncementInfo>? = mutableListOf()

    init {
        this.mDatas = mDatas
    }

    fun setDatas(strList: List<StoreAnnouncementInfo>?) {
        mDatas = strList
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return if (mDatas == null) 0 else mDatas!!.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast matches the ConstraintLayout that instantiateItem returns.
        container.removeView(`object` as ConstraintLayout)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(mContext)
        val layout: ConstraintLayout = inflater.inflate(R.layout.item_store_robot, null) as ConstraintLayout
        val tvDetailImg = layout.findViewById<ImageView>(R.id.img_to_detail)
        val tvMsg = layout.findViewById<TextView>(R.id.tv_shop_desc)

        // With several pages, the text is cut with an ellipsis and left unselected. With a single
        // page it scrolls as a marquee, which a TextView only does while it is selected.
        if (mDatas!!.size > 1) {
            tvMsg.ellipsize = TextUtils.TruncateAt.valueOf("END")
            tvMsg.isSelected = false
        } else {
            tvMsg.ellipsize = TextUtils.TruncateAt.valueOf("MARQUEE")
            tvMsg.isSelected = true
        }

        // rightIconVisiable decides whether the arrow shows. A hidden arrow is GONE and takes no
        // space, but the text stays clickable.
        if (mDatas!![position].rightIconVisiable) {
            tvDetailImg.visibility = View.VISIBLE
        } else {
            tvDetailImg.visibility = View.GONE
        }
        tvMsg.text = Html.fromHtml(mDatas!![position].msg)
        // The listener reads mDatas when tapped, not when bound, so it uses whatever list is
        // current at that index.
        tvMsg.setOnClickListener { v ->
            if (mDatas!![position].msg!!.contains("救援服务")) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getRoadRescueFragment(mDatas!![position].contractId)))
            } else if (mDatas!![position].msgType != null && mDatas!![position].msgType == 2 || mDatas!![position].msgType != null && mDatas!![position].msgType == 3) {
                if (mDatas!![position].clickType != null && mDatas!![position].clickType == 2) {
                    val url = ApiUtils.getClauseAddressByKey(mContext, "claimProcess")
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(MyWebFragment.newInstance(url, "", false)))
                } else if (mDatas!![position].clickType != null && mDatas!![position].clickType == 3) {
                    BusManager.getBus().post(RobotEvent(mDatas!![position].clickType!!))
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // This repeats the text listener so both views route the same way, and any change to one
        // branch needs the same change here.
        tvDetailImg.setOnClickListener { v ->
            if (mDatas!![position].msg!!.contains("救援服务")) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getRoadRescueFragment(mDatas!![position].contractId)))
            } else if (mDatas!![position].msgType != null && mDatas!![position].msgType == 2 || mDatas!![position].msgType != null && mDatas!![position].msgType == 3) {
                if (mDatas!![position].clickType != null && mDatas!![position].clickType == 2) {
                    val url = ApiUtils.getClauseAddressByKey(mContext, "claimProcess")
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(MyWebFragment.newInstance(url, "", false)))
                } else if (mDatas!![position].clickType != null && mDatas!![position].clickType == 3) {
                    BusManager.getBus().post(RobotEvent(mDatas!![position].clickType!!))
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        container.addView(layout)

        return layout
    }

}
