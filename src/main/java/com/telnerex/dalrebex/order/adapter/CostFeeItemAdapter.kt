/*
 * Lists overtime descriptions, binding the title and description of each OverTimeDesc into one
 * item_over_desc row; the list comes from the constructor.
 */
package com.telnerex.dalrebex.order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex.order.R
import com.telnerex.module_base.entity.OverTimeDesc

class CostFeeItemAdapter(var context: Context?,overTimeDescList:List<OverTimeDesc>) :
    RecyclerView.Adapter<CostFeeItemAdapter.ViewHolder>() {

    /**
     * Can be reassigned; getItemCount and onBindViewHolder read it directly, so the adapter must
     * be notified after a change.
     */
    var overTimeDescLists: List<OverTimeDesc> = overTimeDescList
    class ViewHolder(itemView: View, val context: Context?) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(overTimeDesc: OverTimeDesc){
            itemView.findViewById<TextView>(R.id.tv_item_title).text = overTimeDesc.title
            itemView.findViewById<TextView>(R.id.tv_item_desc).text = overTimeDesc.desc
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the context passed to the constructor, not the parent's.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_over_desc, parent, false)
        return ViewHolder(view,context)
    }

    override fun getItemCount(): Int {
        return overTimeDescLists.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(overTimeDescLists[position])
    }


}
