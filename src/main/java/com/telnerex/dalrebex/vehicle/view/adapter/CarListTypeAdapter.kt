/*
 * Shows vehicle-model categories as a selectable list in a RecyclerView, showing viewLine only on
 * the selected row and an image instead of text for the "新能源" category. clickPosition holds the
 * selected index, and both changeData and a tap update it and then redraw all rows. A tap also
 * passes its position to the VehicleClick listener and reports a page-view event through
 * ToolsAnalysysBury.
 */
package com.telnerex.dalrebex.vehicle.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.module_base.entity.GoodsVehicleModelCategory
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.invisible
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.ToolsAnalysysBury

class CarListTypeAdapter(context: Context, listPricePackage: List<GoodsVehicleModelCategory>) :
    RecyclerView.Adapter<CarListTypeAdapter.ViewHolder>() {

    /**
     * Index of the selected row; it starts at 0, so the first row is marked until changeData or a
     * tap moves it.
     */
    var clickPosition = 0
    var vehicleClick: VehicleClick? = null
    var context: Context? = context
    var listPricePackages: List<GoodsVehicleModelCategory> = listPricePackage


    /**
     * An empty list clears the rows but keeps the old clickPosition, while a non-empty list
     * replaces the data and moves the selection to position. Every row is redrawn because the
     * selection changes more than one row.
     */
    fun changeData(position: Int, pricePackage: List<GoodsVehicleModelCategory>) {
        if (pricePackage.isEmpty()) {
            this.listPricePackages = ArrayList<GoodsVehicleModelCategory>()
            notifyDataSetChanged()
        } else {
            this.listPricePackages = pricePackage
            this.clickPosition = position
            notifyDataSetChanged()
        }
    }

    fun setClick(vehicleClick: VehicleClick?) {
        this.vehicleClick = vehicleClick
    }

    override fun getItemCount() = listPricePackages.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_car_list_type, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (clickPosition == position) {
            holder.viewLine.visible()
        } else {
            holder.viewLine.invisible()
        }
        val title = listPricePackages[position].title
        // Elvis binds tighter than ==, so a null title compares as an empty string and takes the
        // text branch.
        if (title ?: "" == "新能源") {
            holder.ivNewEnergy.visible()
            holder.tvTitle.gone()
        } else {
            holder.ivNewEnergy.gone()
            holder.tvTitle.visible()
            holder.tvTitle.text = listPricePackages[position].title ?: ""
        }
        // The listener keeps the position it was bound with; a tap makes that row selected,
        // redraws all rows, then notifies vehicleClick and logs the category title.
        holder.parentView.setOnClickListener {
            clickPosition = position
            notifyDataSetChanged()
            vehicleClick?.let {
                vehicleClick?.refresh(position)
            }
            ToolsAnalysysBury.pageView(
                context,
                "请选择车型",
                listPricePackages[position].title ?: ""
            )
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parentView: View = itemView.findViewById(R.id.parentView)
        val viewLine: View = itemView.findViewById(R.id.viewLine)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val ivNewEnergy: ImageView = itemView.findViewById(R.id.ivNewEnergy)
    }


    interface VehicleClick {
        fun refresh(position: Int)
    }

}
