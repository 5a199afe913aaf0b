/*
 * Feeds a ViewPager one page per RollMessage, each page an inflated row showing the message as
 * HTML with a notify icon and an optional detail arrow. The pager creates and removes pages
 * through instantiateItem and destroyItem. The inflated root itself is the page key, so
 * isViewFromObject compares by identity. Tapping a page posts a StartMainBrotherFragmentEvent on
 * the BusManager bus to open the rescue page or the fee-payment page, depending on the message,
 * routed with the orderId given at construction.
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

import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.RollMessage
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager

class StoreMainOrderRobotAdapter(
    mContext: Context,
    mDatas: List<RollMessage>,
    private val orderId: String?
) : PagerAdapter() {
    private val mContext: Context

    private var mDatas: List<RollMessage> = ArrayList()

    init {
        this.mContext = mContext
        this.mDatas = mDatas
    }

    override fun getCount(): Int = mDatas.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(
            mContext
        ).inflate(R.layout.item_store_main_order_robot, null) as RelativeLayout
        val itemView = view.findViewById<RelativeLayout>(R.id.itemView)
        val imgToDetailStore =
            view.findViewById<ImageView>(R.id.img_to_detail_store_order)
        val tvStoreDesc = view.findViewById<TextView>(R.id.tv_store_order_desc)
        val imgNotify = view.findViewById<ImageView>(R.id.imgOrderNotify)

        // With two or more messages, long text is cut with a trailing ellipsis; with exactly one,
        // the TextView is selected because a MARQUEE ellipsize only scrolls while selected.
        if (mDatas.size > 1) {
            tvStoreDesc.ellipsize = TextUtils.TruncateAt.END
            tvStoreDesc.isSelected = false
        } else {
            tvStoreDesc.ellipsize = TextUtils.TruncateAt.MARQUEE
            tvStoreDesc.isSelected = true
        }
        val message = mDatas[position].message

        // Messages containing the marker text show the detail arrow and the help icon; all others
        // hide the arrow with GONE and show the plain notify icon.
        if (message.contains("救援服务")) {
            imgToDetailStore.visibility = View.VISIBLE
            imgNotify?.setImageResource(R.drawable.icon_store_help)
        } else {
            imgToDetailStore.visibility = View.GONE
            imgNotify?.setImageResource(R.drawable.icon_notify)
        }
        // Runs after the marker check so that a clickType of 4 shows the arrow even when the check
        // above hid it.
        if (mDatas[position].clickType==4){//跳转补缴费用页
                imgToDetailStore.visibility = View.VISIBLE
        }
        tvStoreDesc.text = Html.fromHtml(mDatas[position].message)
        // The listener reads mDatas[position] at tap time; a message that both contains the marker
        // and has clickType 4 posts two events, rescue first, then fee payment.
        itemView.click {
            when {
                mDatas[position].message.contains("救援服务") -> {
                    BusManager.getBus()
                        .post(StartMainBrotherFragmentEvent(RouteUtils.getRoadRescueFragment(orderId)))
                }
            }
            if (mDatas[position].clickType == 4) {
                BusManager.getBus()
                    .post(StartMainBrotherFragmentEvent(RouteUtils.getServiceFeePayFragment(orderId,"")))
            }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast matches the RelativeLayout root that instantiateItem added and returned as the
        // page key.
        container.removeView(`object` as RelativeLayout)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
