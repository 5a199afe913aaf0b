/*
 * Shows each announcement as one page of a ViewPager. `setDatas` swaps the list and notifies the
 * pager. Because `getItemPosition` returns POSITION_NONE, every page is then rebuilt through
 * `instantiateItem`. Each page's inflated layout is both the view added to the container and the
 * key object returned to the pager. That is why `isViewFromObject` compares by identity and
 * `destroyItem` removes the same object.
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

class StoreAnnouncementAdapter(
    private var mContext: Context,
    mDatas: ArrayList<StoreAnnouncementInfo>
) :
    PagerAdapter() {

    /**
     * May be null; `getCount` then reports 0, so the pager never calls `instantiateItem`, which
     * relies on `!!`.
     */
    private var mDatas: List<StoreAnnouncementInfo>? = mDatas

    fun setDatas(strList: List<StoreAnnouncementInfo>?) {
        mDatas = strList
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return mDatas?.size ?: 0
    }

    /**
     * Marks every existing page as stale, so after `setDatas` all pages are recreated even when
     * the count is unchanged.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    /**
     * `instantiateItem` returns the page view itself as its key, so reference equality is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val constraintLayout =
            LayoutInflater.from(mContext).inflate(R.layout.item_store_announcement, null) as ConstraintLayout

        val img_icon = constraintLayout.findViewById<ImageView>(R.id.img_icon)
        val img_to_detail = constraintLayout.findViewById<ImageView>(R.id.img_to_detail)
        val tv_shop_desc = constraintLayout.findViewById<TextView>(R.id.tv_shop_desc)
        // Several announcements: truncate; a single one: scroll as marquee
        if (mDatas!!.size > 1) {
            tv_shop_desc.setSingleLine(true)
            tv_shop_desc.setEllipsize(TextUtils.TruncateAt.END)
            tv_shop_desc.setSelected(false)
        } else {
            tv_shop_desc.setSingleLine(true)
            tv_shop_desc.setEllipsize(TextUtils.TruncateAt.MARQUEE)
            // A marquee only scrolls while the TextView is selected, so selection is turned on
            // here and off in the truncating branch.
            tv_shop_desc.setSelected(true)
        }

        if (mDatas!![position].rightIconVisiable) {
            img_to_detail.visibility = View.VISIBLE
        } else {
            img_to_detail.visibility = View.GONE
        }

        // `isDismiss` controls whether the left icon is shown; the image resource is still set
        // either way.
        if (mDatas!![position].isDismiss) {
            img_icon.visibility = View.VISIBLE
        } else {
            img_icon.visibility = View.GONE
        }
        img_icon.setImageResource(mDatas!![position].leftIcon)
        // `msg` is parsed as HTML, so markup in an announcement renders as styled text.
        tv_shop_desc.setText(Html.fromHtml(mDatas!![position].msg))

        // The layout was inflated without a parent, so it must be attached here before it is
        // returned as the page key.
        container.addView(constraintLayout)

        return constraintLayout
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // `obj` is the layout returned by `instantiateItem`, so the cast holds.
        container.removeView(obj as ConstraintLayout)
    }
}
