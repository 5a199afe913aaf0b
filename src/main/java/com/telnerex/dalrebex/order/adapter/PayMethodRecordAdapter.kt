/*
 * Lists an order's payment records from dataList, which the caller assigns directly; while it is
 * null no rows are shown. Each row shows the reformatted pay time and the amount. Depending on
 * returnStatus, it also shows either the payment platform or a refund state. The divider is hidden
 * under the last row.
 */
package com.telnerex.dalrebex.order.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.entity.PayOrderRecordBean
import com.telnerex.module_base.utils.Tools

/**
 * 用途：支付记录适配器
 */
class PayMethodRecordAdapter : RecyclerView.Adapter<PayMethodRecordAdapter.ViewHolder>() {

    /**
     * The adapter reads this same list on every count and bind, so after assigning or changing it
     * the caller must notify the adapter.
     */
    var dataList: MutableList<PayOrderRecordBean>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.pay_method_item_record, parent, false)
        return ViewHolder(itemView, parent.context)
    }

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount(): Int {
        var size = 0
        if (dataList != null) {
            size = dataList!!.size
        }
        return size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList, position)
    }

    class ViewHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {
        private var mediumTypeFace: Typeface? = null

        init {
            // Loaded once when the holder is created and reused on every bind.
            mediumTypeFace = Typeface.createFromAsset(context.assets, "fonts/DINPro-Medium.otf")
        }

        /**
         * bean is non-null only when dataList is, and the lines below require bean, so bind
         * expects a non-null list that holds position.
         */
        fun bind(dataList: MutableList<PayOrderRecordBean>?, position: Int) {
            var bean: PayOrderRecordBean? = null
            if (dataList != null) {
                bean = dataList[position]
            }
            itemView.findViewById<TextView>(R.id.tv_pay_record_time)?.typeface = mediumTypeFace
            // payTime is read in the pattern yyyyMMddHHmmss and shown as month/day hour:minute,
            // dropping the year and seconds.
            itemView.findViewById<TextView>(R.id.tv_pay_record_time).text = Tools.getFormatDate(bean?.payTime,"yyyyMMddHHmmss","MM/dd HH:mm")
            itemView.findViewById<TextView>(R.id.tv_record_pay)?.typeface = mediumTypeFace
            itemView.findViewById<TextView>(R.id.tv_record_pay).text = "${Tools.getDecimalF(bean!!.amount)}"

            // Each branch sets the visibility of both text views so a reused holder shows the
            // right state; a status other than 0, 1 or 2 keeps the previous row's values.
            when (bean!!.returnStatus) {
                0 -> {
                    // Shown as the platform text followed by 支付, in color_2c4155, with the tip
                    // hidden.
                    val tradePlat = bean!!.tradePlat
                    itemView.findViewById<TextView>(R.id.tv_pay_record_way).text = "${tradePlat}支付"
                    itemView.findViewById<TextView>(R.id.tv_pay_record_way).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_pay_record_way).setTextColor(context.resources.getColor(R.color.color_2c4155))
                    itemView.findViewById<TextView>(R.id.tv_pay_record_tip).visibility = View.GONE
                }
                1 -> {  // 待退款
                    itemView.findViewById<TextView>(R.id.tv_pay_record_way).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_pay_record_way).text = "待退还"
                    itemView.findViewById<TextView>(R.id.tv_pay_record_way).setTextColor(context.resources.getColor(R.color.color_F3976E))
                    itemView.findViewById<TextView>(R.id.tv_pay_record_tip).text = "订单完成后退还"
                    itemView.findViewById<TextView>(R.id.tv_pay_record_tip).visibility = View.VISIBLE
                }
                2 -> {
                    // INVISIBLE hides the payment text but keeps its space in the layout, unlike
                    // GONE.
                    itemView.findViewById<TextView>(R.id.tv_pay_record_way).visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.tv_pay_record_tip).text = "已退还"
                    itemView.findViewById<TextView>(R.id.tv_pay_record_tip).visibility = View.VISIBLE
                }
            }

            // Hides the divider only under the last record; with three records, position 2 hides
            // it and positions 0 and 1 show it.
            if (position == dataList!!.size - 1) {
                itemView.findViewById<View>(R.id.rv_pay_method_record_line).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.rv_pay_method_record_line).visibility = View.VISIBLE
            }
        }

    }

}
