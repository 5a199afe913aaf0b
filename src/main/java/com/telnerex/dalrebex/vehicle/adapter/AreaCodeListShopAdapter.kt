/*
 * Shows a list of AreaInfo rows and highlights the row at mPosition with a white background, an
 * indicator line and a bold asset font. All other rows get a grey background and the default
 * typeface. A tap reports the row's area, areaid and position to the registered
 * OnItemClickListener. The adapter does not move the highlight itself: the caller must call
 * setSelectedPosition and then refresh the list.
 */
package com.telnerex.dalrebex.vehicle.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.entity.AreaInfo
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class AreaCodeListShopAdapter : RecyclerView.Adapter<AreaCodeListShopAdapter.ViewHolder> {

    /**
     * The context must be non-null by bind time, because onBindViewHolder dereferences it with !!.
     * The typeface is loaded once here and reused for every selected row.
     */
    constructor(context: Context?){
        this.context = context
        mediumTypeFace = Typeface.createFromAsset(context?.assets, "fonts/DINPro-Bold.otf" )
    }

    /**
     * A null list makes getItemCount return 0, so nothing is bound.
     */
    var shopAreaInfos: List<AreaInfo>? = null
    /**
     * Starts at 0, so the first row is highlighted until changed. Null highlights no row.
     */
    var mPosition: Int? = 0
    var context: Context? = null
    private var mediumTypeFace: Typeface? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AreaCodeListShopAdapter.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.vehicle_item_shop_area, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return shopAreaInfos?.size ?: 0
    }

    /**
     * Only stores the index and does not redraw. For example, with rows A and B, calling it with 1
     * leaves A highlighted until the caller notifies the adapter.
     */
    fun setSelectedPosition(position: Int?) {
        mPosition = position
    }

    /**
     * Both branches set the colour, background, line visibility and typeface, so a recycled holder
     * never keeps the styling of a row it showed before.
     */
    override fun onBindViewHolder(holder: AreaCodeListShopAdapter.ViewHolder, position: Int) {
        val data = shopAreaInfos?.get(position)
        holder.tv_area_name.setText(data?.area ?: "")
        if (mPosition != null && position == mPosition) {
            holder.tv_area_name.setTextColor(context!!.resources.getColor(R.color.vcehicle_color_333333))
            holder.tv_area_name.setBackgroundColor(context!!.resources.getColor(R.color.vcehicle_color_FFFFFF))
            holder.view_line.visibility = View.VISIBLE
            holder.tv_area_name.setTypeface(mediumTypeFace)
        } else {
            holder.tv_area_name.setTextColor(context!!.resources.getColor(R.color.vcehicle_color_333333))
            holder.tv_area_name.setBackgroundColor(context!!.resources.getColor(R.color.color_F3F3F3))
            holder.view_line.visibility = View.GONE
            holder.tv_area_name.setTypeface(null)
        }

        // The listener is replaced on every bind and captures the position from that bind. It
        // reads the row data again from shopAreaInfos when tapped.
        holder.tv_area_name.setOnClickListener(View.OnClickListener {
            if (null != mOnItemClickListener) {
                mOnItemClickListener!!.onItemClick(shopAreaInfos?.get(position)?.area, shopAreaInfos?.get(position)?.areaid, position)
            }
            // Analytics tracking runs after the callback, and it runs even when no listener is
            // set.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var tv_area_name: TextView
        lateinit var view_line: View
        init {
            tv_area_name = itemView.findViewById(R.id.tv_area_name)
            view_line = itemView.findViewById(R.id.view_line)
        }
    }


    /**
     * item监听
     */
    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(area: String?, areaId : Int?, position: Int?)
    }

    /**
     * Stays null until setOnItemClickListener is called, and taps are then ignored apart from
     * tracking.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
}
