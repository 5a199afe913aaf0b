/*
 * Fills a RecyclerView with one row per PayedHistory entry, showing a shortened pay time, the
 * amount, the trade platform and a refund tip. onBindViewHolder passes the whole list and the
 * position to ViewHolder.bind, which looks up each view by id on every bind. The row text also
 * depends on StoreOrderDetailFragment12.currentUserRole, and the last row hides its divider.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.detail.StoreOrderDetailFragment12
import com.telnerex.module_base.entity.PayedHistory
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.Tools

class StoreRecordPayMethodAdapter() :
    RecyclerView.Adapter<StoreRecordPayMethodAdapter.ViewHolder>() {

    /**
     * Set from outside, and the adapter never calls notifyDataSetChanged itself, so callers must
     * refresh it after assigning a list. A null list gives zero rows.
     */
    var dataList: List<PayedHistory>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_store_record_pay_method, parent, false)
        return ViewHolder(itemView, parent.context)
    }

    override fun getItemCount(): Int {
        return if (dataList == null) 0 else dataList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList, position)
    }

    class ViewHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each ViewHolder loads this from the app assets once and reuses it for the time and
         * amount views on every rebind.
         */
        private var mediumTypeFace: Typeface = Typeface.createFromAsset(context.assets, "fonts/DINPro-Medium.otf")

        fun bind(dataList: List<PayedHistory>?, position: Int) {
            val payInfo = if (dataList == null) null else dataList[position]
            itemView.findViewById<TextView>(R.id.tv_pay_record_time)?.typeface = mediumTypeFace
            if (!TextUtils.isEmpty(payInfo?.payTime)) {
                // For a value shaped like yyyy-MM-dd HH:mm:ss (19 characters), substring(5,10)
                // gives MM-dd, shown as MM/dd, and the range length-8 to length-3 gives HH:mm. The
                // row then shows MM/dd HH:mm, and shorter strings are shown unchanged.
                if (payInfo?.payTime?.length!! >= 12) {
                    itemView.findViewById<TextView>(R.id.tv_pay_record_time).text = payInfo?.payTime?.substring(5,10)?.replace("-","/") + " " +
                            payInfo?.payTime!!.substring(payInfo.payTime!!.length-8,payInfo.payTime!!.length-3)
                } else {
                    itemView.findViewById<TextView>(R.id.tv_pay_record_time).setText(payInfo?.payTime)
                }
            } else {
                itemView.findViewById<TextView>(R.id.tv_pay_record_time).setText(payInfo?.payTime)
            }
            itemView.findViewById<TextView>(R.id.tv_record_pay)?.typeface = mediumTypeFace
            itemView.findViewById<TextView>(R.id.tv_record_pay).setText(Tools.getDecimalF(ComUtility.objectToFloat(payInfo?.amount)).toString())

            itemView.findViewById<TextView>(R.id.tv_pay_record_way).setText(payInfo?.tradePlat ?: "")
            itemView.findViewById<TextView>(R.id.tv_pay_record_way).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_pay_record_way).setTextColor(context.resources.getColor(R.color.color_2c4155))
            // This is the default way text, and it is applied only when currentUserRole is 2. The
            // refund branches below swap it for a refund-specific tip.
            var currentRoleTip = "下单人支付"

            // returnStatus 2 and 1 each show the tip view with their own label. Any other value,
            // including null, hides the tip view.
            if (payInfo?.returnStatus == 2) {
                itemView.findViewById<TextView>(R.id.tv_pay_record_tip).setVisibility(View.VISIBLE)
                itemView.findViewById<TextView>(R.id.tv_pay_record_tip).text = "已退还"
                currentRoleTip = "已退还至下单人账户"
            } else if (payInfo?.returnStatus == 1) {
                itemView.findViewById<TextView>(R.id.tv_pay_record_tip).setVisibility(View.VISIBLE)
                itemView.findViewById<TextView>(R.id.tv_pay_record_tip).text = "待退还"
                currentRoleTip = "待退还至下单人账户"
            } else {
                itemView.findViewById<TextView>(R.id.tv_pay_record_tip).setVisibility(View.GONE)
            }


            // For role 2, the role tip overwrites the platform name written above.
            if (StoreOrderDetailFragment12.currentUserRole == 2) {
                itemView.findViewById<TextView>(R.id.tv_pay_record_way).setText(currentRoleTip)
            }

            // Hiding the divider at the final position means no line is drawn under the last row.
            if (position == dataList?.size!! - 1) {
                itemView.findViewById<View>(R.id.rv_pay_method_record_line).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.rv_pay_method_record_line).visibility = View.VISIBLE
            }

        }


    }

}
