/*
 * Renders personal-center entries as a label and icon chosen by SettingInfo.type, and turns a tap
 * on an entry into a PersonalCenterTypeEvent posted on the shared bus. The adapter keeps only a
 * nullable list reference set through changeData. getItemCount reports zero while that list is
 * null, so bind runs only when a list is present. Each ViewHolder bind both fills the row and
 * installs its click listener, reading the entry once into info for both steps.
 */
package com.telnerex.module_user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.module_user.R
import com.telnerex.module_user.entity.SettingInfo
import com.telnerex.module_user.event.PersonalCenterTypeEvent
import com.telnerex.mylibrary.event.BusManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.ArrayList

class SettingInfoAdapter : RecyclerView.Adapter<SettingInfoAdapter.ViewHolder>() {
    var list: ArrayList<SettingInfo>? = null

    /**
     * Stores the given list by reference and makes no notify call, so callers refresh the adapter
     * themselves after swapping data.
     */
    fun changeData(dataList: ArrayList<SettingInfo>?) {
        this.list = dataList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.personal_center_setting_item, parent, false)
        return ViewHolder(view, parent.context)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list, position)
    }


    class ViewHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {
        fun bind(list: ArrayList<SettingInfo>?, position: Int) {
            val info = list?.get(position)
            // Types 1 to 5 each set a fixed label and icon; any other type, or a null entry,
            // leaves the row's text and icon as the recycled view last had them.
            when (info?.type) {
                1 -> {
                    itemView.findViewById<TextView>(R.id.tv_setting_item).text = "红包任务"
                    itemView.findViewById<ImageView>(R.id.iv_setting_item).setImageResource(R.drawable.base_icon_hongbao)
                }
                2 -> {
                    itemView.findViewById<TextView>(R.id.tv_setting_item).text = "车型宝典"
                    itemView.findViewById<ImageView>(R.id.iv_setting_item).setImageResource(R.drawable.base_icon_car)
                }
                3 -> {
                    itemView.findViewById<TextView>(R.id.tv_setting_item).text = "帮助"
                    itemView.findViewById<ImageView>(R.id.iv_setting_item).setImageResource(R.drawable.base_icon_question)
                }
                4 -> {
                    itemView.findViewById<TextView>(R.id.tv_setting_item).text = "设置"
                    itemView.findViewById<ImageView>(R.id.iv_setting_item).setImageResource(R.drawable.base_icon_settings)
                }
                5 -> {
                    itemView.findViewById<TextView>(R.id.tv_setting_item).text = "开发票"
                    itemView.findViewById<ImageView>(R.id.iv_setting_item).setImageResource(R.mipmap.icon_invoice)
                }
            }
            // The listener is replaced on every bind, so it acts on the info of the row currently
            // shown. Types 1 to 5 map to event codes 8, 2, 9, 10 and 14; other types post nothing.
            itemView.findViewById<LinearLayout>(R.id.ll_setting_item).setOnClickListener {
                when (info?.type) {
                    1 -> {
                        BusManager.getBus().post(PersonalCenterTypeEvent(8))
                    }
                    2 -> {
                        //定位到车型宝典
                        BusManager.getBus().post(PersonalCenterTypeEvent(2))
                    }
                    3 -> {
                        //定位到帮助页面
                        BusManager.getBus().post(PersonalCenterTypeEvent(9))
                    }
                    4 -> {
                        //定位到设置页面
                        BusManager.getBus().post(PersonalCenterTypeEvent(10))
                    }
                    5 -> {
                        //定位到我的发票
                        BusManager.getBus().post(PersonalCenterTypeEvent(14))
                    }
                }
                // Analytics tracking runs after the when block for every tap, whether or not an
                // event was posted.
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
}
