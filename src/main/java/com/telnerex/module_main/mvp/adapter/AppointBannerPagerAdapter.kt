/*
 * Pager adapter for the appointment banner, where each page is an inflated image view loaded with
 * Glide. Pages are sized to 85% of the screen width and clicks report the tapped item. Because
 * getItemPosition returns POSITION_NONE, setData makes the pager drop and rebuild every page.
 */
package com.telnerex.module_main.mvp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.HomeAdCityInfo
import com.telnerex.module_base.widget.RoundAngleImageView
import com.telnerex.module_main.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

//预约的banner
class AppointBannerPagerAdapter(
    val context: Context,     //上下文
    var list: List<HomeAdCityInfo>   //数据
) : PagerAdapter() {
    private var mListener: ItemClickListener? = null

    fun setOnItemClickListener(listener: ItemClickListener) {
        mListener = listener
    }

    interface ItemClickListener {
        fun onClick(info: HomeAdCityInfo)
    }

    /**
     * instantiateItem returns the page view itself as its key, so identity comparison is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without a parent and added to the container below, which destroyItem later
        // removes.
        val view: View = LayoutInflater.from(context).inflate(R.layout.adapter_appoint_banner_layout, null)
        val ivBanner = view.findViewById<RoundAngleImageView>(R.id.ivBanner)

        // The page width is 85% of the screen, so 1080px gives 918. The height applies
        // APPOINT_IMAGE_SCALE to that width, so the image keeps a fixed aspect.
        val width = (context.resources.displayMetrics.widthPixels * 0.85).toInt()
        val height = (CommonConfig.APPOINT_IMAGE_SCALE * width).toInt()

        view.setOnClickListener {
            // position is captured when the page is built. Pages are rebuilt after setData, so the
            // index refers to the current list.
            mListener?.onClick(list[position])
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Loads with the application context rather than the adapter's context.
        Glide.with(context.applicationContext).load(list[position].imageHomeBannerPic)
            .override(width, height)
            .into(ivBanner)

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }


    // notifyDataSetChanged是根据getItemPosition来判断是否self.list需要更新，
    // 所以需要重写getItemPosition并将参数返回设置为POSITION_NONE即可。
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    //new 刷新数据
    fun setData(newList: List<HomeAdCityInfo>) {
        // Replaces the list reference and then triggers the full page rebuild.
        list = newList
        notifyDataSetChanged()
    }


}
