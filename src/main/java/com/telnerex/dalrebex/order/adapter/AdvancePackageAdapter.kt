/*
 * Outer RecyclerView adapter for advance-payment packages. Each AdvanceRealFeeInfo row shows a
 * title picked by its type and a formatted total, and owns a nested AdvancePackageItemAdapter that
 * lists that package's pay items. Callers set realFeeList and rentMethod on this adapter.
 * onBindViewHolder hands both to the holder, which forwards payItemDtoList and rentMethod to the
 * nested adapter.
 */
package com.telnerex.dalrebex.order.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.entity.AdvanceRealFeeInfo
import com.telnerex.module_base.utils.Tools

class AdvancePackageAdapter : RecyclerView.Adapter<AdvancePackageAdapter.ViewHolder>(){

    /**
     * A null list counts as zero rows in getItemCount.
     */
    var realFeeList : List<AdvanceRealFeeInfo>?=null
    var rentMethod : Int? =0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.advance_package_item, parent, false) ,
            parent.context
        )
    }

    override fun getItemCount(): Int {
        return realFeeList?.size ?:0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(realFeeList,position,rentMethod)
    }

    class ViewHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {

        private var advancePackageItemAdapter : AdvancePackageItemAdapter?=null
        /**
         * Each holder loads its own DINPro-Medium typeface from assets when it is constructed.
         */
        private var mediumTypeFace = Typeface.createFromAsset(
            context.assets,
            "fonts/DINPro-Medium.otf"
        )

        fun bind(realFeeList :List<AdvanceRealFeeInfo>?,position: Int,rentMethod: Int?) {
            val item = realFeeList?.get(position)
            // Types 1 and 2 set the two fixed titles; any other type leaves whatever text the
            // reused view last showed.
            if (item?.type == 1) {
                itemView.findViewById<TextView>(R.id.tv_advance_title).text = "续租预付款"
            } else if (item?.type == 2) {
                itemView.findViewById<TextView>(R.id.tv_advance_title).text = "提前取车租车费"
            }
            itemView.findViewById<TextView>(R.id.tv_advance_cost)?.typeface = mediumTypeFace
            itemView.findViewById<TextView>(R.id.tv_advance_cost).text = "${Tools.getDecimalF(item!!.totalAmount)}元"

            // The nested adapter is created once per holder. On later binds, when the holder is
            // recycled for another row, the same adapter gets the new list and rentMethod and is
            // refreshed with notifyDataSetChanged.
            if (advancePackageItemAdapter == null) {
                itemView.findViewById<RecyclerView>(R.id.rc_advance_item)?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                advancePackageItemAdapter = AdvancePackageItemAdapter()
                itemView.findViewById<RecyclerView>(R.id.rc_advance_item)?.adapter = advancePackageItemAdapter
                advancePackageItemAdapter?.payItemDtoList = item!!.payItemDtoList
                advancePackageItemAdapter?.rentMethod = rentMethod
            } else {
                advancePackageItemAdapter?.payItemDtoList = item!!.payItemDtoList
                advancePackageItemAdapter?.rentMethod = rentMethod
                advancePackageItemAdapter?.notifyDataSetChanged()
            }
        }

    }

}
