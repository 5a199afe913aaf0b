/*
 * Shows a list of service fees in a dialog, each row with a checkbox. The check state is stored on
 * the ServiceFeeStoreInfo items themselves. onBindViewHolder fills the title from the service id,
 * shows the fee text, the total and the yuan label, and binds the checkbox. A checkbox change
 * writes the new state into the list, and chooseList is then rebuilt. The CheckChangeListener is
 * told whether any fee is still selected, and the click is reported to analytics.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.ServiceFeeStoreInfo
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * The adapter never copies sList. It writes serviceChecked straight into the caller's items.
 */
class ServiceFeeDialogAdapter(val context: Context, private val sList: List<ServiceFeeStoreInfo>?) : RecyclerView.Adapter<ServiceFeeDialogAdapter.MyViewHolder>() {
    /**
     * This may stay null. The checkbox handler only calls it when it is set.
     */
    private var mCheckChangeListener: CheckChangeListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vehicle_service_fee_dialog, parent, false)
        return MyViewHolder(view)
    }

    fun setCheckChangeListener(listener: CheckChangeListener){
        this.mCheckChangeListener = listener
    }

    override fun getItemCount(): Int {
        return sList?.size ?: 0
    }

    /**
     * The list is rebuilt on each read from the items whose serviceChecked is true. It is null
     * when sList is null and empty when nothing is checked.
     */
    val chooseList: List<ServiceFeeStoreInfo>?
        get() = sList?.filter { it.serviceChecked }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
         sList?.run {
            val serviceDetailInfo = get(position)
            holder.mTvDesc.text = serviceDetailInfo.serviceFeeDesc
             //服务id：4.畅行费/5.日租费/6.整备费/9.送车上门费/10.上门取车费
             when (serviceDetailInfo.serviceId) {
                 // Only ids 4, 5, 6, 9 and 10 set a title. Any other id leaves mTvTitle with the
                 // text it already has.
                 4L -> {
                     holder.mTvTitle.text = "畅行服务费"
                 }
                 5L -> {
                     holder.mTvTitle.text = "日租服务费"
                 }
                 6L -> {
                     holder.mTvTitle.text = "车辆整备费" //服务费名称
                 }
                 9L -> {
                     holder.mTvTitle.text = "送车上门费" //服务费名称
                 }
                 10L -> {
                     holder.mTvTitle.text = "上门取车费" //服务费名称
                 }
             }
             // A null or empty serviceFeeInfo sets the text to empty, so a recycled holder does
             // not show the previous row's text.
             if (serviceDetailInfo?.serviceFeeInfo.isNullOrEmpty()){
                 holder.mTvPriceDesc.text = ""
             }else{
                 holder.mTvPriceDesc.text = serviceDetailInfo.serviceFeeInfo ?: ""
             }

            // With no fee, the total, the yuan label and the type-6 text are hidden. mLlChoose
            // keeps the visibility it already had.
            if (serviceDetailInfo?.serviceFee.isNullOrEmpty()){
                holder.mTvPriceTotal.text = ""
                holder.mTvPriceTotal?.visibility = View.GONE
                holder.mTvYuan?.visibility = View.GONE
                holder.tv_service_type6?.visibility = View.GONE
            }else{
                holder.mTvPriceTotal.text = serviceDetailInfo.serviceFee ?: ""
                holder.mTvPriceTotal?.visibility = View.VISIBLE
                holder.mTvYuan?.visibility = View.VISIBLE
                // Id 6 shows the fee as text with the yuan character appended, and hides the
                // selection row. For example, serviceFee "50" shows "50元".
                if (serviceDetailInfo.serviceId == 6L){
                    holder.tv_service_type6?.visibility = View.VISIBLE
                    holder.tv_service_type6?.text = "${serviceDetailInfo.serviceFee}元"
                    holder.mLlChoose?.visibility = View.GONE
                }else{
                    holder.tv_service_type6?.visibility = View.GONE
                    holder.mLlChoose?.visibility = View.VISIBLE
                }
            }
            holder.mTvDesc.visibility = if (TextUtils.isEmpty(serviceDetailInfo.serviceFeeDesc)) View.GONE else View.VISIBLE
            // The last row hides its divider. For example, with size 3 only position 2 has no
            // line.
            holder.mLine.visibility = if (position == size - 1) View.GONE else View.VISIBLE
            // The old listener is removed before isChecked is set. Otherwise setting the state of
            // a recycled holder would run the previous row's handler, changing that item and
            // sending analytics.
            holder.mCheckBox.setOnCheckedChangeListener(null)
            holder.mCheckBox.isChecked = serviceDetailInfo.serviceChecked
            // Example: two items, only the first is checked. Unchecking it writes false,
            // chooseList becomes empty, and the listener receives choose(false).
            holder.mCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                sList?.get(position)?.serviceChecked = isChecked
                mCheckChangeListener?.choose(!chooseList.isNullOrEmpty())
                ToolsAnalysysBury.btn_click(context, "服务费整合弹窗",  holder.mTvTitle.text.toString(), if (isChecked) "选择费用" else "取消选择")
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
            }
        }
    }

    /**
     * Each row view is looked up once, when the holder is created.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvTitle: TextView = itemView.findViewById(R.id.tv_service_fee_title)
        val mLlChoose: LinearLayout = itemView.findViewById(R.id.ll_service_choose)
        val mTvPriceDesc: TextView = itemView.findViewById(R.id.tv_service_price_desc)
        val mTvPriceTotal: TextView = itemView.findViewById(R.id.tv_service_price_total)
        val mTvDesc: TextView = itemView.findViewById(R.id.tv_service_desc)
        val mTvYuan: TextView = itemView.findViewById(R.id.tv_yuan)
        val mCheckBox: CheckBox = itemView.findViewById(R.id.cb_service_fee_dialog)
        val mLine: View = itemView.findViewById(R.id.line_dialog)
        val tv_service_type6: TextView = itemView.findViewById(R.id.tv_service_type6)//服务费类型为6
    }

    /**
     * choose receives true while at least one fee is checked, and false when none are.
     */
    interface CheckChangeListener{
        fun choose(choose: Boolean)
    }
}
