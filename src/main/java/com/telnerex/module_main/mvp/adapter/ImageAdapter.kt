/*
 * Shows a list of image strings as rounded thumbnails, loading each one with Glide into a reused
 * holder. Taps on a thumbnail go to one optional listener with the item's position, and to the
 * analytics tracker.
 */
package com.telnerex.module_main.mvp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telnerex.module_base.widget.RoundAngleImageView
import com.telnerex.module_main.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ImageAdapter(private val context: Context, private val images: List<String>) :
    RecyclerView.Adapter<ImageAdapter.MyViewHolder>() {

    /**
     * Holds at most one listener, and each call to setItemClickListener replaces the previous one.
     */
    private var itemClickListener: OnItemClickListener? = null

    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, pos: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_feedback_record_img, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The string goes to Glide unchanged, and Glide shows icon_load_failed when that load
        // fails.
        Glide.with(context).load(images[position]).error(R.drawable.icon_load_failed)
            .into(holder.replayReedBackImg)
        // The listener is read when the tap happens, not when the row is bound, so a listener set
        // after binding still gets clicks; the position passed is the one captured at bind time.
        holder.replayReedBackImg.setOnClickListener { v ->
            itemClickListener?.onItemClick(v, position)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val replayReedBackImg: RoundAngleImageView =
            itemView.findViewById(R.id.replayReedBackImg)

        init {
            // Rounding is applied once per holder, so the corners are kept when the holder is
            // rebound to another image.
            replayReedBackImg.setRound(5, 5)
        }
    }
}
