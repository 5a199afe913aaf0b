/*
 * Shows price packages in a RecyclerView with one row per package. Each row shows the package's
 * day count and its average price per day. onCreateViewHolder inflates item_vehicle_day_package
 * rows, and onBindViewHolder passes the package at each position to ViewHolder.bind, which fills
 * in the row's text views.
 */
package com.telnerex.dalrebex.vehicle.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex.vehicle.R
import com.telnerex.module_base.entity.PricePackage

class VehicleLIstPackageAdapter(context: Context, listPricePackage: List<PricePackage>) : RecyclerView.Adapter<VehicleLIstPackageAdapter.ViewHolder>() {

    var context: Context? = context
    /**
     * Replacing this list does not refresh the rows by itself; RecyclerView redraws only after a
     * notify call.
     */
    var listPricePackages: List<PricePackage> = listPricePackage

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Using parent with attachToRoot false gives the row the parent's layout params and leaves
        // attaching to RecyclerView.
        val view = LayoutInflater.from(context).inflate(R.layout.item_vehicle_day_package, parent,false)
        return ViewHolder(view,context)
    }

    override fun getItemCount(): Int {
        return listPricePackages.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val pricepackage = listPricePackages[position]
        holder.bind(pricepackage)
    }


    class ViewHolder(itemView: View, val context: Context?) : RecyclerView.ViewHolder(itemView) {
            fun bind(pricePackage: PricePackage){
                // daysNumber is shown as a plain number, so 7 becomes "7".
                itemView.findViewById<TextView>(R.id.tv_package_name).text = pricePackage.daysNumber.toString()
                itemView.findViewById<TextView>(R.id.tv_tag_time).text = "日均${pricePackage.avePrice}元"
            }
    }


}
