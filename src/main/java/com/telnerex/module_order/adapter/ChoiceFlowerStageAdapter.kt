/*
 * Binds each HuaBeiInfo installment option to one list row. Each row shows the number of periods,
 * plus the per-period handling fee and total taken from the first fee-detail entry. The row whose
 * stagingNum equals the number passed to the constructor is checked and gets the highlighted
 * background. Taps on the row content reach the caller through the adapter's child-click listener.
 * The selected count is set only in init, so choosing another option here means building a new
 * adapter.
 */
package com.telnerex.module_order.adapter

import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.entity.HuaBeiInfo
import com.telnerex.module_order.R

import me.jessyan.autosize.utils.AutoSizeUtils

class ChoiceFlowerStageAdapter(stagingNum: Int) : BaseQuickAdapter<HuaBeiInfo, BaseViewHolder>(R.layout.item_choice_flower_stage) {
    /**
     * The 100 default is always overwritten in init by the constructor argument, so the default
     * never decides which row is selected.
     */
    private var mStagingNum = 100

    init {
        mStagingNum = stagingNum;
    }

    override fun convert(helper: BaseViewHolder?, item: HuaBeiInfo?) {
        // Only the first row gets a 24dp top margin; the others get the layout's 24dp left and
        // right margins alone, so a reused first row does not keep its top margin.
        if (helper != null && helper!!.getLayoutPosition() == 0) {
            setMargins(helper!!.itemView, AutoSizeUtils.dp2px(mContext, 24f), AutoSizeUtils.dp2px(mContext, 24f), AutoSizeUtils.dp2px(mContext, 24f), 0)
        } else if (helper != null) {
            setMargins(helper.itemView, AutoSizeUtils.dp2px(mContext, 24f), 0, AutoSizeUtils.dp2px(mContext, 24f), 0)
        }
        helper?.setText(R.id.tv_cfsa_service_charge_name, "分${item?.stagingNum}期(含手续费)")
                ?.addOnClickListener(R.id.cl_cfsa_content)
        if (item?.stagingFeeDetailList != null && !item?.stagingFeeDetailList!!.isEmpty()) {
            // Only the first detail entry is read. Amounts are trimmed of trailing zeros and
            // printed without an exponent, so 12.50 shows as 12.5 and 1E+2 shows as 100.
            helper?.setText(R.id.tv_cfsa_service_charge, "其中手续费每期${item.stagingFeeDetailList?.get(0)?.handlingFeePerPeriod?.stripTrailingZeros()?.toPlainString()}元")
            helper?.setText(R.id.cb_cfsa_checkbox_desc, "${item.stagingFeeDetailList?.get(0)?.totalFeePerPeriod?.stripTrailingZeros()?.toPlainString()}元/期")
        } else {
            // A null or empty detail list clears both texts, so a recycled row does not keep
            // another option's fees.
            helper?.setText(R.id.tv_cfsa_service_charge, "")
            helper?.setText(R.id.cb_cfsa_checkbox_desc, "")
        }

        // A null item takes the unchecked branch, and so does any item whose count differs from
        // the one given at construction.
        if (item != null && mStagingNum == item!!.stagingNum) {
            helper?.setChecked(R.id.cb_cfsa_checkbox, true)?.setBackgroundRes(R.id.cl_cfsa_content, R.drawable.chose_flower_stage_gradient_bg);
        } else {
            helper?.setChecked(R.id.cb_cfsa_checkbox, false)?.setBackgroundRes(R.id.cl_cfsa_content, R.drawable.chose_flower_stage_0524155_bg)
        }

    }

    /**
     * Margins are taken in pixels, already converted from dp by the caller. Views whose layout
     * params are not MarginLayoutParams are left unchanged, and no layout is requested for them.
     */
    fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        val p = v.getLayoutParams()
        if (p is ViewGroup.MarginLayoutParams) {
            val lp = p
            lp.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }
}
