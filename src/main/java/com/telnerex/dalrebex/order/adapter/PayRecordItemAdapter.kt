/*
 * Lists the pay items of one fee record. Each row shows the item's title and its price with the 元
 * suffix in the DIN medium typeface. Each row also hosts its own RecyclerView, fed by a
 * PayRecordItemDetailsAdapter with the item's details and the rentMethod passed down.
 * PayOrderRecordAdapter's holder sets payItemDtoList and rentMethod and calls notifyDataSetChanged
 * before these rows bind.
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
import com.telnerex.dalrebex.order.entity.PayOrderRecordPayItemDto
import com.telnerex.module_base.utils.Tools

class PayRecordItemAdapter : RecyclerView.Adapter<PayRecordItemAdapter.ViewHolder>() {
    var payItemDtoList: List<PayOrderRecordPayItemDto>? = null
    /**
     * Only forwarded to the details adapter of each row.
     */
    var rentMethod: Int? = 0

     class ViewHolder(
        itemView: View,
        val context: Context,
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Created on the first bind and reused afterwards; only its data and rentMethod change.
         */
        private var payRecordItemDetailsAdapter: PayRecordItemDetailsAdapter? = null

        //DINPro-Medium.otf
        private var mediumTypeFace: Typeface =
            Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Medium.otf")
       fun bind(payItemDtoList: List<PayOrderRecordPayItemDto>?, position: Int, rentMethod: Int?) {
            val item = payItemDtoList?.get(position)
            this.itemView.findViewById<TextView>(R.id.pay_order_record_fee_title).setText(item?.title)
            val textView = this.itemView.findViewById<TextView?>(R.id.pay_order_record_fee_price)
            textView?.setTypeface(mediumTypeFace)
            // The price text is whatever Tools.getDecimalF returns, followed by 元.
            textView!!.text = Tools.getDecimalF(item!!.price) + "元"



            // The detail list is always shown and the divider always hidden, whatever the item
            // holds.
            this.itemView.findViewById<RecyclerView>(R.id.rc_record_fee_list).visibility = View.VISIBLE
            this.itemView.findViewById<View>(R.id.view_detail_line_1).visibility = View.GONE


            // Layout manager and adapter are attached once per holder; each bind replaces the
            // details list and redraws all its rows.
            if (null == payRecordItemDetailsAdapter) {
                this.itemView.findViewById<RecyclerView>(R.id.rc_record_fee_list)?.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
                payRecordItemDetailsAdapter = PayRecordItemDetailsAdapter()
                this.itemView.findViewById<RecyclerView>(R.id.rc_record_fee_list)?.setAdapter(payRecordItemDetailsAdapter)
                payRecordItemDetailsAdapter?.details = item.details
                payRecordItemDetailsAdapter?.rentMethod = rentMethod
                payRecordItemDetailsAdapter?.notifyDataSetChanged()
            } else {
                payRecordItemDetailsAdapter?.details = item.details
                payRecordItemDetailsAdapter?.rentMethod = rentMethod
                payRecordItemDetailsAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.pay_order_item_dto_record, parent, false), parent.context
        )
    }

    override fun getItemCount(): Int {
        // A null list counts as empty.
        return if (payItemDtoList != null) payItemDtoList!!.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(payItemDtoList, position, rentMethod)
    }
}
