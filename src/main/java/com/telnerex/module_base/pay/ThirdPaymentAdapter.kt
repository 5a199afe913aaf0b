/*
 * Shows payment methods in a RecyclerView with two row layouts: a plain row with a logo and
 * checkbox (type 1), and a HuaBei staging row that nests a horizontal list driven by a
 * HuaBeiAdapter (type 2). The screen feeds state through the setters, which only store values that
 * are read at the next bind, so the caller must refresh the list after changing them. Clicks on
 * the row and on the more-methods link reach the caller through the library's child click
 * listeners. A CallBackListener is told when the selected staging row is bound at the top.
 */
package com.telnerex.module_base.pay

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.R
import com.telnerex.module_base.adapter.HuaBeiAdapter
import com.telnerex.module_base.entity.HuaBeiList
import com.telnerex.module_base.entity.PayActivityInfo
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible

import java.util.ArrayList

class ThirdPaymentAdapter(data: MutableList<PayActivityInfo>) :BaseMultiItemQuickAdapter<PayActivityInfo, BaseViewHolder>(data) {
    private var showMorePayment:Boolean = false
    private var displayWay = 0
    private var mHuaBeiAdapter : HuaBeiAdapter ?= null
    private var huaBeiList: MutableList<HuaBeiList> = ArrayList()
    private var displayText: String = ""

    init {
        addItemType(1, R.layout.item_third_payment)
        addItemType(2, R.layout.item_third_payment_huabei_stage)
    }

    fun isShowMorePaymentMethod(showMorePayment: Boolean) {
        this.showMorePayment = showMorePayment
    }

    fun isAvailableHuaBeiStage(displayWay: Int, displayText: String) {
        this.displayWay = displayWay
        this.displayText = displayText
    }

    fun setHuaBeiData(mHuaBeiAdapter: HuaBeiAdapter, huaBeiList: List<HuaBeiList>){
        this.mHuaBeiAdapter = mHuaBeiAdapter
        // Keeps the caller's list by reference after casting it to MutableList, so later changes
        // to that list show up on the next bind.
        this.huaBeiList = huaBeiList as MutableList<HuaBeiList>
    }

    override fun convert(helper: BaseViewHolder?, item: PayActivityInfo?) {
        // A null holder or item skips binding and leaves the row's views as they were.
        if (helper == null) return
        val itemView = helper.itemView ?: return
        item?.let {
            bindInfo(helper,itemView,it)
        }
    }
    private fun bindInfo(helper: BaseViewHolder, itemView: View, item: PayActivityInfo) {
        val position = helper.layoutPosition
        val type = helper.itemViewType
        when(type){
            1 ->{
                // payType values other than 1, 3 and 4 set no image.
                when (item.payType){
                    1 -> {
                        itemView.findViewById<ImageView>(R.id.ivThird)
                            .setImageResource(R.drawable.base_up_logo_ysf)
                    }
                    3 -> {
                        itemView.findViewById<ImageView>(R.id.ivThird)
                            .setImageResource(R.drawable.base_alipay_icon)
                    }
                    4 -> {
                        itemView.findViewById<ImageView>(R.id.ivThird)
                            .setImageResource(R.drawable.base_wxpay_icon)
                    }
                }
                // The more-methods link appears only on the last row, when displayType is 0 and
                // showMorePayment is set; with 3 rows, only position 2 can show it.
                if (item.displayType == 0 && showMorePayment && position == mData.size - 1){
                    itemView.findViewById<TextView>(R.id.tvMorePaymentMethod1).visible()
                }else{
                    itemView.findViewById<TextView>(R.id.tvMorePaymentMethod1).gone()
                }
                helper.addOnClickListener(R.id.tvMorePaymentMethod1)
                helper.addOnClickListener(R.id.rlThirdPayment)
                itemView.findViewById<CheckBox>(R.id.cbSelect).isChecked = (item.selected == 1)
            }
            2 -> {
                if (item.displayType == 0 && showMorePayment && position == mData.size - 1){
                    itemView.findViewById<TextView>(R.id.tvMorePaymentMethod2).visible()
                }else{
                    itemView.findViewById<TextView>(R.id.tvMorePaymentMethod2).gone()
                }
                helper.addOnClickListener(R.id.tvMorePaymentMethod2)
                itemView.findViewById<RecyclerView>(R.id.rvHuaBei)
                    .layoutManager = LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false)
                itemView.findViewById<RecyclerView>(R.id.rvHuaBei).adapter = mHuaBeiAdapter
                itemView.findViewById<TextView>(R.id.tvServiceFee).text = displayText
                // displayWay 1 makes the staging row active: the nested list gets huaBeiList and
                // the row has full opacity. Any other value dims the row to half opacity and hides
                // the list.
                if (displayWay == 1){
                    mHuaBeiAdapter?.setNewData(huaBeiList)
                    // Fires selectFirstPosition when this staging row sits at position 0 and is
                    // selected; it fires on each such bind, not once.
                    if (null != listener && position == 0 && item.selected == 1 ) listener?.selectFirstPosition()
                    itemView.alpha = 1f
                    itemView.findViewById<RecyclerView>(R.id.rvHuaBei).visible()
                }else{
                    itemView.alpha = 0.5f
                    itemView.findViewById<RecyclerView>(R.id.rvHuaBei).gone()
                }
            }
        }
    }

    private var listener: CallBackListener ?= null
    fun setCallBackListener(listener: CallBackListener){
        this.listener = listener
    }

    interface CallBackListener{
        fun selectFirstPosition()
    }
}
