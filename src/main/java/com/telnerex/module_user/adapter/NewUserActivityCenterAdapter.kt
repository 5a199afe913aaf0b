/*
 * Shows the activity-center entries as image tiles loaded with Glide from smallPicUrl, plus a
 * badge view shown only when warterMark equals 1. Tapping a tile stores the entry's activitySeq as
 * text in CommonConfig.adId and then posts an ActivityCenterTypeEvent carrying the title, link,
 * activityType, list size and 1-based position. changeData only swaps the list reference, so the
 * caller must notify the adapter afterwards.
 */
package com.telnerex.module_user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.event.ActivityCenterTypeEvent
import com.telnerex.module_user.R
import com.telnerex.module_user.entity.ActivityCenterInfo
import com.telnerex.mylibrary.event.BusManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class NewUserActivityCenterAdapter : RecyclerView.Adapter<NewUserActivityCenterAdapter.ViewHolder>() {

    /**
     * A null list yields zero rows.
     */
    var list: ArrayList<ActivityCenterInfo>? = null


    fun changeData(dataList: ArrayList<ActivityCenterInfo>?) {
        list = dataList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.new_user_activity_center_item, parent, false)
        return ViewHolder(view, parent.context)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list, position)
    }

    class ViewHolder(itemView: View, val context: Context) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(
            list: ArrayList<ActivityCenterInfo>?,
            position: Int
        ) {
            val info = list?.get(position)

            // The image is reloaded on every bind, so a recycled tile always gets this entry's
            // picture.
            Glide.with(context).load(info?.smallPicUrl)
                .into(itemView.findViewById<ImageView>(R.id.activity_center_icon))

            // Both branches set visibility, so a recycled tile never keeps the previous entry's
            // badge.
            if (info?.warterMark == 1) {
                itemView.findViewById<TextView>(R.id.app_ad_btn).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.app_ad_btn).visibility = View.GONE
            }

            itemView.findViewById<ImageView>(R.id.activity_center_icon).setOnClickListener {
                // Looks the entry up again in the list reference captured at bind time, using the
                // position captured then.
                val info = list?.get(position)

                val activityTitle = info?.activityTitle
                val activityLink = info?.webUrl
                val activityType = info?.activitySeq
                val activityIntType = info?.activityType

                // Set before the event is posted; a null activitySeq is stored as the text "null".
                CommonConfig.adId = activityType.toString()

                // activityType must be non-null because of the !!. The last argument is 1-based,
                // so the first tile reports 1 out of list.size.
                BusManager.getBus().post(
                    ActivityCenterTypeEvent(
                        activityTitle,
                        activityLink,
                        activityIntType!!,
                        list!!.size,
                        position + 1
                    )
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

    }
}
