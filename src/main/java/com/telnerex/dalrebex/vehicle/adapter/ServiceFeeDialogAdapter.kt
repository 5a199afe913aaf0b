/*
 * Binds a list of service-fee beans into RecyclerView rows in a fee dialog, each row showing a
 * title, a description, price text and optionally a checkbox. The bean list is shared state:
 * toggling a checkbox writes checkStatus back into the bean, and getChooseList reads that same
 * field, so the current selection lives in the beans themselves. After each toggle, the registered
 * CheckChangeListener learns whether at least one fee is still selected. Call
 * setCheckChangeListener before users interact, because toggles made before a listener is set are
 * not reported.
 */
package com.telnerex.dalrebex.vehicle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.module_base.entity.ServiceFeeDialogBean
import com.telnerex.module_base.utils.ToolsAnalysysBury
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlin.math.roundToInt

class ServiceFeeDialogAdapter(val context: Context,private val sList: List<ServiceFeeDialogBean>?) :
    RecyclerView.Adapter<ServiceFeeDialogAdapter.MyViewHolder>() {

    private var mCheckChangeListener: CheckChangeListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_vehicle_service_fee_dialog, parent, false)
        )
    }

    fun setCheckChangeListener(listener: CheckChangeListener) {
        mCheckChangeListener = listener
    }

    override fun getItemCount() = sList?.size!!

    /**
     * A checkStatus of 0 means selected. This returns null when the list is null and an empty list
     * when nothing is chosen.
     */
    fun getChooseList(): List<ServiceFeeDialogBean>? {
        return sList?.filter {
            it.checkStatus == 0
        }
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (sList == null) return
        val bean = sList.get(position)
        holder.mTvDesc.setText(bean.description)
        // Types 1 to 4 get fixed titles, and any other type falls back to the bean's own feeName.
        when (bean.type) {
            1 -> {
                holder.mTvTitle.setText("日租服务费")
            }
            2 -> {
                holder.mTvTitle.setText("畅行服务费")
            }
            3 -> {
                holder.mTvTitle.setText("车辆整备费")
            }
            4 -> {
                holder.mTvTitle.setText("用车即收取起步费")
            }
            else -> {
                holder.mTvTitle.setText(bean.feeName.toString())
            }
        }
        // Detaches the previous listener first, so setting isChecked on a recycled holder does not
        // fire a stale callback that would overwrite another bean's status.
        holder.mCheckBox.setOnCheckedChangeListener(null)
        // A value of 0 shows a ticked box and 1 an unticked box. A value of 2 keeps the row but
        // hides the box, and any other value hides the whole choose area.
        when (bean.checkStatus) {
            0, 1 -> {
                holder.mLlChoose.visibility = View.VISIBLE
                holder.mCheckBox.visibility = View.VISIBLE
                holder.mCheckBox.isChecked = bean.checkStatus == 0
            }
            2 -> {
                holder.mLlChoose.visibility = View.VISIBLE
                holder.mCheckBox.visibility = View.GONE
            }
            else -> {
                holder.mLlChoose.visibility = View.GONE
            }
        }
        // Without a priceDesc the price is computed from unitPrice and day. For example, unitPrice
        // 12.50 and day 2.6 round to 3 days, which shows "12.5元/天*3天" and a total of 37.5.
        if (bean.priceDesc.isNullOrEmpty() && null != bean.unitPrice) {
            holder.mTvPriceTotal.visibility = View.VISIBLE
            holder.mTvYuan.visibility = View.VISIBLE
            holder.mTvPriceDesc.text = DecimalFormat().format(bean.unitPrice) + "元/天*" + bean.day.roundToInt() + "天"
            holder.mTvPriceDesc.visibility = View.VISIBLE
            // For type 3 the total is the unit price alone, not multiplied by the number of days.
            if (bean.type == 3) {
                holder.mTvPriceTotal.text = bean.unitPrice.stripTrailingZeros().toPlainString()
            } else {
                var priceTotal = bean.unitPrice.multiply(BigDecimal(bean.day.roundToInt()))
                holder.mTvPriceTotal.text = priceTotal.stripTrailingZeros().toPlainString()
            }
        } else {
            holder.mTvPriceTotal.visibility = View.GONE
            holder.mTvYuan.visibility = View.GONE
            holder.mTvPriceDesc.visibility = View.VISIBLE
            holder.mTvPriceDesc.text = bean.priceDesc
        }
        holder.mTvDesc.visibility = if (bean.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Hides the divider under the last row only.
        holder.mLine.visibility = if (position == sList.size-1) View.GONE else View.VISIBLE
        // Writes the selection back to the bean and tells the listener whether any fee remains
        // selected. It then records a click event with the row's title and whether the fee was
        // chosen or cleared.
        holder.mCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            sList.get(position).checkStatus = if (isChecked) 0 else 1
            mCheckChangeListener?.choose(!getChooseList().isNullOrEmpty())
            ToolsAnalysysBury.btn_click(context, "服务费整合弹窗", holder.mTvTitle.text.toString(),if (isChecked) "选择费用" else "取消选择")
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvTitle: TextView = itemView.findViewById(R.id.tv_service_fee_title)
        val mLlChoose: LinearLayout = itemView.findViewById(R.id.ll_service_choose)
        val mTvPriceDesc: TextView = itemView.findViewById(R.id.tv_service_price_desc)
        val mTvPriceTotal: TextView = itemView.findViewById(R.id.tv_service_price_total)
        val mTvDesc: TextView = itemView.findViewById(R.id.tv_service_desc)
        val mTvYuan: TextView = itemView.findViewById(R.id.tv_yuan)
        val mCheckBox: CheckBox = itemView.findViewById(R.id.cb_service_fee_dialog)
        val mLine:View = itemView.findViewById(R.id.line_dialog)
    }

    /**
     * Receives true while at least one fee is selected, and false once none are.
     */
    interface CheckChangeListener {
        fun choose(choose: Boolean)
    }
}
