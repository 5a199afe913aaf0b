/*
 * Feeds a ViewPager one read-only page per RollMessage, each an inflated ConstraintLayout showing
 * the message as HTML with a notify icon and a detail arrow. It applies the same text and icon
 * rules as the order variant but attaches no click handling and takes no order id. The inflated
 * root is the page key, so isViewFromObject compares by identity and destroyItem removes that same
 * view.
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
import com.telnerex.module_base.entity.RollMessage

class StoreMainRobotAdapter(mContext: Context, mDatas: List<RollMessage>) : PagerAdapter() {
    private val mContext: Context

    private var mDatas: List<RollMessage> = ArrayList()

    init {
        this.mContext = mContext
        this.mDatas = mDatas
    }

    override fun getCount(): Int = mDatas.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_store_main_robot, null) as ConstraintLayout
        val imgToDetailStore = view.findViewById<ImageView>(R.id.img_to_detail_store)
        val tvStoreDesc = view.findViewById<TextView>(R.id.tv_store_desc)
        val imgNotify = view.findViewById<ImageView>(R.id.imgNotify)

        // More than one message gives an END ellipsis and no selection; a single message is
        // selected so its MARQUEE ellipsize scrolls.
        if (mDatas.size > 1) {
            tvStoreDesc.ellipsize = TextUtils.TruncateAt.END
            tvStoreDesc.isSelected = false
        } else {
            tvStoreDesc.ellipsize = TextUtils.TruncateAt.MARQUEE
            tvStoreDesc.isSelected = true
        }
        val message = mDatas[position].message

        // Messages containing the marker text show the detail arrow and help icon; all others hide
        // the arrow with GONE and show the plain notify icon.
        if (message.contains("救援服务")) {
            imgToDetailStore.visibility = View.VISIBLE
            imgNotify?.setImageResource(R.drawable.icon_store_help)
        } else {
            imgToDetailStore.visibility = View.GONE
            imgNotify?.setImageResource(R.drawable.icon_notify)
        }

        tvStoreDesc.text = Html.fromHtml(mDatas[position].message)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as ConstraintLayout)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
