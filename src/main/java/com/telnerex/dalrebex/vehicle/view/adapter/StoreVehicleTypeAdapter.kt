/*
 * Shows a list of vehicle categories in which exactly one row is selected at a time, each row
 * giving a title and an amount. clickPosition holds the selected index. onBindViewHolder uses it
 * to style the selected row and to pick each row's background from that row's distance to the
 * selection. A tap sets clickPosition, redraws every row, calls the VehicleClick listener with the
 * position and then sends two analytics events. changeData swaps the list and puts the selection
 * back on the first row.
 */
package com.telnerex.dalrebex.vehicle.view.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex.vehicle.R
import com.telnerex.module_base.entity.GoodsVehicleModelCategory
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

// 车型adapter
class StoreVehicleTypeAdapter(context: Context, listPricePackage: MutableList<GoodsVehicleModelCategory>)
    : RecyclerView.Adapter<StoreVehicleTypeAdapter.ViewHolder>() {

    /**
     * Index of the selected row, starting at 0. It is set by taps and reset to 0 by changeData
     * when the new list is not empty, and every bind reads it for both text styling and background
     * choice.
     */
    var clickPosition = 0
    /**
     * Nullable, but onBindViewHolder dereferences it with !!, so binding depends on init having
     * stored the constructor context.
     */
    var context: Context? = null
    /**
     * Optional listener. When it is null, a tap still updates the selection and the analytics but
     * notifies nobody.
     */
    var vehicleClick: VehicleClick? = null
    /**
     * Holds the caller's list object itself, so changes the caller makes to that list appear only
     * after a notify call.
     */
    var listPricePackages: MutableList<GoodsVehicleModelCategory> = listPricePackage

    init {
        this.context = context
    }

    interface VehicleClick {
        fun refresh(position: Int)
    }

    fun setClick(vehicleClick: VehicleClick?) {
        this.vehicleClick = vehicleClick
    }

    /**
     * Non-empty data also moves the selection to row 0. Empty data installs a new empty list and
     * leaves clickPosition unchanged, which is harmless because no rows are bound. Both paths
     * redraw the whole list.
     */
    fun changeData(pricePackage: MutableList<GoodsVehicleModelCategory>) {
        if (pricePackage.isNotEmpty()) {
            listPricePackages = pricePackage
            clickPosition = 0
            notifyDataSetChanged()
        } else {
            listPricePackages = mutableListOf()
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_store_vehicle_type, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listPricePackages.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //标题typeface
        val typefaceTitle = Typeface.createFromAsset(context?.assets, "fonts/DINPro-Bold.otf")
        // The selected row shows the line, gives both texts the same color and uses the asset
        // font. Other rows hide the line, give the amount a second color and return to the default
        // typeface, so recycled views never keep the old styling.
        if (clickPosition == position) {
            //显示选中线
            holder.view_line.visibility = View.VISIBLE
            //标题文本颜色与加粗
            holder.tv_type_title.setTextColor(ContextCompat.getColor(context!!,R.color.color_2c4155))
            holder.tv_type_amount.setTextColor(ContextCompat.getColor(context!!,R.color.color_2c4155))
            holder.tv_type_title.typeface = typefaceTitle
            holder.tv_type_amount.typeface = typefaceTitle
        } else {
            holder.view_line.visibility = View.INVISIBLE
            holder.tv_type_title.setTextColor(ContextCompat.getColor(context!!,R.color.color_2c4155))
            holder.tv_type_amount.setTextColor(ContextCompat.getColor(context!!,R.color.color_992c4155))
            holder.tv_type_title.typeface = Typeface.DEFAULT
            holder.tv_type_amount.typeface = Typeface.DEFAULT
        }

        // The background depends on list size and selection. One row is white. For three or more
        // rows the selected row is white, the row just below it gets vehicle_type_top, the row
        // just above it gets vehicle_type_bottom and all others are gray. Example: with size 5 and
        // clickPosition 2, rows 0 and 4 are gray, row 1 is bottom, row 2 is white and row 3 is
        // top.
        if (listPricePackages.size == 1) {
            holder.ll_store_type.setBackgroundResource(R.drawable.vehicle_type_white)
        } else if (listPricePackages.size == 2) {
            // With two rows the unselected row gets top when it lies below the selection and
            // bottom when it lies above it.
            if (clickPosition == 0) {
                if (position == 0) {
                    holder.ll_store_type.setBackgroundResource(R.drawable.vehicle_type_white)
                } else {
                    holder.ll_store_type.setBackgroundResource(R.drawable.vehicle_type_top)
                }
            } else {
                if (position == 0) {
                    holder.ll_store_type.setBackgroundResource(R.drawable.vehicle_type_bottom)
                } else {
                    holder.ll_store_type.setBackgroundResource(R.drawable.vehicle_type_white)
                }
            }
        } else {
            // When the first row is selected there is no row above it, so only row 1 gets the
            // neighbour drawable.
            if (clickPosition == 0) {
                when (position) {
                    0 -> {
                        holder.ll_store_type.setBackgroundResource(R.drawable.vehicle_type_white)
                    }
                    1 -> {
                        holder.ll_store_type.setBackgroundResource(R.drawable.vehicle_type_top)
                    }
                    else -> {
                        holder.ll_store_type.setBackgroundResource(R.drawable.vehicle_type_gray)
                    }
                }
            } else if (clickPosition == listPricePackages.size - 1) {
                if (position == listPricePackages.size - 1) {
                    holder.ll_store_type.setBackgroundResource(R.drawable.vehicle_type_white)
                } else if (position == listPricePackages.size - 2) {
                    holder.ll_store_type.setBackgroundResource(R.drawable.vehicle_type_bottom)
                } else {
                    holder.ll_store_type.setBackgroundResource(R.drawable.vehicle_type_gray)
                }
            } else {
                if (clickPosition == position) {
                    holder.ll_store_type.setBackgroundResource(R.drawable.vehicle_type_white)
                } else if (position == clickPosition - 1) {
                    holder.ll_store_type.setBackgroundResource(R.drawable.vehicle_type_bottom)
                } else if (position == clickPosition + 1) {
                    holder.ll_store_type.setBackgroundResource(R.drawable.vehicle_type_top)
                } else {
                    holder.ll_store_type.setBackgroundResource(R.drawable.vehicle_type_gray)
                }
            }

        }
        // A null title is shown as empty text. The amount is interpolated as is and followed by a
        // fixed suffix.
        holder.tv_type_title.text = listPricePackages[position].title?:""
        holder.tv_type_amount.text = "${listPricePackages[position].amount}元起"

        // The lambda captures the position from bind time. This holds because every tap calls
        // notifyDataSetChanged, which rebinds all rows and replaces their listeners. The selection
        // is redrawn before the listener runs, and then a page view with the row title and a click
        // event are recorded.
        holder.ll_store_type.setOnClickListener { view ->
            clickPosition = position
            notifyDataSetChanged()
            if (vehicleClick != null && vehicleClick != null) {
                vehicleClick?.refresh(position)
            }
            ToolsAnalysysBury.pageView(context,"请选择车型",listPricePackages[position].title?:"")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Looks up the four row views once per inflated layout, so binding does not search the view
     * tree again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ll_store_type: LinearLayout = itemView.findViewById(R.id.ll_store_type)
        val view_line: View = itemView.findViewById(R.id.view_line)
        val tv_type_title: TextView = itemView.findViewById(R.id.tv_type_title)
        val tv_type_amount: TextView = itemView.findViewById(R.id.tv_type_amount)
    }
}
