/*
 * Binds a fee breakdown list with two row kinds taken from StoreFeeInfo.itemType. Type 1 is a
 * heading with the total fee and, when discounted, the daily average beside a struck-through
 * original average. Type 2 is a single fee line with either a clickable advance-fee link or an
 * explanation, and rows of any other type bind nothing.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.entity.StoreFeeInfo

class VehicleStoreAdvanceAdapter(data: MutableList<StoreFeeInfo>) :
    BaseMultiItemQuickAdapter<StoreFeeInfo?, BaseViewHolder?>(data as MutableList<StoreFeeInfo?>) {
    init {
        addItemType(1, R.layout.item_vehicle_store_advance_title12)
        addItemType(2, R.layout.item_vehicle_store_advance_info)
    }

    override fun convert(helper: BaseViewHolder?, item: StoreFeeInfo?) {
        when (item?.itemType) {
            1 -> {
                helper?.setText(R.id.tvTotalAmountTitle, item.feeName?:"")?.setText(
                    R.id.tvTotalAmount, item.fee?:"")?.setText(R.id.tvAverage, "日均${item.averageRent}元")
                    ?.setText(R.id.tvAverageOld, "${item.orgAverageRent}元")
                val tvAverageOldTv = helper?.getView<TextView>(R.id.tvAverageOld)
                // Assigning flags replaces every paint flag and clears anti-aliasing, so the next
                // line turns it back on.
                tvAverageOldTv?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG  //中划线
                tvAverageOldTv?.paint?.isAntiAlias =true   // 抗锯齿
                // The averages are shown only when both exist and differ, for example 80 against
                // 100, and equal or missing values hide both.
                if (!TextUtils.isEmpty(item.averageRent) && !TextUtils.isEmpty(item.orgAverageRent)) {
                    helper?.setGone(
                        R.id.tvAverage, item.averageRent != item.orgAverageRent
                    )
                        ?.setGone(R.id.tvAverageOld, item.averageRent != item.orgAverageRent)
                } else {
                    helper?.setGone(R.id.tvAverage, false)?.setGone(R.id.tvAverageOld, false)
                }
                // A fee that parses to zero, such as "0.00", hides both averages even after the
                // check above has shown them.
                if (!TextUtils.isEmpty(item.fee) && item.fee?.toFloat()?:0f == 0f) {
                    helper?.setGone(R.id.tvAverage, false)?.setGone(R.id.tvAverageOld, false)
                }
                // Only bigfeeType 5, 9 and 10 show the info icon and make both the title and the
                // icon clickable.
                if (item.bigfeeType == 5 || item.bigfeeType == 9 || item.bigfeeType == 10) {
                    helper?.setGone(R.id.ivTitleInfo, true)
                    helper?.addOnClickListener(R.id.tvTotalAmountTitle)
                        ?.addOnClickListener(R.id.ivTitleInfo)
                } else {
                    helper?.setGone(R.id.ivTitleInfo, false)
                }
            }
            2 -> {
                // Rows with feeType 2 show the advance-fee link instead of the explanation text.
                if (item.feeType == 2) {
                    helper?.setGone(R.id.tv_advance_fee, true)?.setGone(R.id.tvFeeSmallDesc, false)
                    helper?.addOnClickListener(R.id.tv_advance_fee)
                        ?.setText(R.id.tvFeeSmallTitle, item.feeName?:"")?.setText(R.id.tvPrice, item.fee?:"")
                } else {
                    helper?.setGone(R.id.tv_advance_fee, false)?.setGone(R.id.tvFeeSmallDesc, true)
                        ?.setText(R.id.tvFeeSmallDesc, item.feeExplanation?:"")

                    // A bigfeeType of 1 is shown as a deduction, so a fee of "20" displays "-20".
                    if (item.bigfeeType == 1) {
                        helper?.setText(R.id.tvFeeSmallTitle, item.feeName?:"")
                            ?.setText(R.id.tvPrice, "-" + item.fee)
                    } else {
                        helper?.setText(R.id.tvFeeSmallTitle, item.feeName?:"")
                            ?.setText(R.id.tvPrice, item.fee?:"")
                    }
                }
            }
        }
    }
}
