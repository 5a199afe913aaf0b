/*
 * Middle level of the advance-payment list: it shows one row per AdvancePayItemDto with its title
 * and price, and nests an AdvancePackageItemDetailsAdapter for that item's details. It is driven
 * by AdvancePackageAdapter, which sets payItemDtoList and rentMethod. The same values pass down
 * one more level, so rentMethod reaches all three adapters unchanged.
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
import com.telnerex.dalrebex.order.entity.AdvancePayItemDto
import com.telnerex.module_base.utils.Tools

class AdvancePackageItemAdapter : RecyclerView.Adapter<AdvancePackageItemAdapter.ViewHolder>() {

    /**
     * Null yields zero rows. The list is read live by getItemCount and onBindViewHolder, so
     * replacing it needs a notify call before the change shows.
     */
    var payItemDtoList : List<AdvancePayItemDto>?=null
    var rentMethod :Int? =0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.pay_order_item_dto_record, parent, false),
            parent.context
        )
    }

    override fun getItemCount(): Int {
        return payItemDtoList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(payItemDtoList ,position,rentMethod)
    }

    class ViewHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {

        private var advancePackageItemDetailsAdapter : AdvancePackageItemDetailsAdapter?=null
        private var mediumTypeFace = Typeface.createFromAsset(
            context.assets,
            "fonts/DINPro-Medium.otf"
        )

        fun bind(payItemDtoList : List<AdvancePayItemDto>?,position: Int,rentMethod: Int?) {
            val item = payItemDtoList?.get(position)
            itemView.findViewById<TextView>(R.id.pay_order_record_fee_title).text = item?.title
            itemView.findViewById<TextView>(R.id.pay_order_record_fee_price)?.typeface = mediumTypeFace
            // Price is formatted by Tools.getDecimalF and suffixed with 元; item!! means a null
            // entry in the list throws here.
            itemView.findViewById<TextView>(R.id.pay_order_record_fee_price).text = "${Tools.getDecimalF(item!!.price)}元"

            // Same once-per-holder pattern as the outer adapter. The first bind creates the
            // details adapter and its vertical layout manager. Later binds of a recycled holder
            // swap in the new details and rentMethod and call notifyDataSetChanged.
            if (advancePackageItemDetailsAdapter == null) {
                itemView.findViewById<RecyclerView>(R.id.rc_record_fee_list)?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                advancePackageItemDetailsAdapter = AdvancePackageItemDetailsAdapter()
                itemView.findViewById<RecyclerView>(R.id.rc_record_fee_list)?.adapter = advancePackageItemDetailsAdapter
                advancePackageItemDetailsAdapter?.details = item!!.details
                advancePackageItemDetailsAdapter?.rentMethod = rentMethod
            } else {
                advancePackageItemDetailsAdapter?.details = item!!.details
                advancePackageItemDetailsAdapter?.rentMethod = rentMethod
                advancePackageItemDetailsAdapter?.notifyDataSetChanged()
            }
        }

    }
}
