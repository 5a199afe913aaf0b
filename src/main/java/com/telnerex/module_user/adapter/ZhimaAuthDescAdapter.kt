/*
 * Shows each string of zhimaAuthDescList in its own text row, and shows no rows while the list is
 * null, since getItemCount then returns zero.
 */
package com.telnerex.module_user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.module_user.R

class ZhimaAuthDescAdapter : RecyclerView.Adapter<ZhimaAuthDescAdapter.ViewHolder>(){
    /**
     * Assigning this field makes no notify call, so bound rows show a replaced list only after the
     * adapter is refreshed or they are rebound.
     */
    var zhimaAuthDescList:List<String>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.zhima_desc_item, parent, false)
        return ViewHolder(view, parent.context)
    }

    override fun getItemCount(): Int {
       return zhimaAuthDescList?.size?:0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(zhimaAuthDescList,position)
    }


    class ViewHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {
        fun bind(zhimaAuthDescList:List<String>?,position: Int) {
            itemView.findViewById<TextView>(R.id.tv_zhima_desc).text = zhimaAuthDescList?.get(position)
        }
    }
}
