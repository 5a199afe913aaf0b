/*
 * Shows vehicle model categories as a single-choice row. The clickPosition field marks the one
 * highlighted index. A tap moves it, redraws every row and reports the index through VehicleClick.
 * From outside, changeData replaces the list and sets the highlight in one step.
 */
package com.telnerex.dalrebex.vehicle.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.module_base.entity.GoodsVehicleModelCategory

class FilterVehicleTypeAdapter(context: Context, var listPricePackages: List<GoodsVehicleModelCategory>) : RecyclerView.Adapter<FilterVehicleTypeAdapter.ViewHolder>() {

    /**
     * Index of the highlighted row. It starts at 0, so the first item is highlighted before any
     * tap. The value is not checked against the list size, and an index past the end highlights
     * nothing.
     */
    var clickPosition=0

    var vehicleClick:VehicleClick?=null

    var context: Context? = context

    fun setClick(vehicleClick:VehicleClick?){
        this.vehicleClick=vehicleClick
    }

    /**
     * With a non-empty list, the new data and the highlight index are set together. With an empty
     * list, the adapter gets a fresh empty list and clickPosition keeps its previous value.
     */
    fun changeData(position:Int,pricePackage: List<GoodsVehicleModelCategory>){
        if (pricePackage.isNotEmpty()) {
            listPricePackages = pricePackage
            clickPosition=position
            notifyDataSetChanged()
        }else{
            listPricePackages= ArrayList()
            notifyDataSetChanged()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvFilterVehicleTypeName: TextView = itemView.findViewById(R.id.tvFilterVehicleTypeName)
    }

     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter_vehicle_type, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (clickPosition == position){
            // The constructor assigns context, so this non-null assertion holds unless context is
            // later set to null.
            holder.tvFilterVehicleTypeName.setTextColor(context!!.resources.getColor(R.color.color_48D391))
            holder.tvFilterVehicleTypeName.setBackgroundResource(R.drawable.shape_color_transparent_stroke_24b78b_corner4)

        }else{
            holder.tvFilterVehicleTypeName.setTextColor(context!!.resources.getColor(R.color.color_2c4155))
            holder.tvFilterVehicleTypeName.setBackgroundResource(R.drawable.shape_color_transparent_stroke_992c4155_corner4)
        }
        holder.tvFilterVehicleTypeName.text = listPricePackages[position].title?:""

        holder.tvFilterVehicleTypeName.setOnClickListener {

            // The position captured at bind time becomes the highlight. A full
            // notifyDataSetChanged redraws both the previously and the newly highlighted rows
            // before the listener is told.
            clickPosition= position
            notifyDataSetChanged()
            vehicleClick?.refresh(position)

        }

    }

    override fun getItemCount(): Int {
        return listPricePackages.size
    }


    /**
     * Callback receiving the tapped index after the highlight has already moved.
     */
    interface VehicleClick{
        fun refresh(position: Int)
    }
}
