/*
 * Renders instalment options as rows showing the instalment count and the per-period fee, and
 * outlines the row whose item is checked.
 */
package com.telnerex.module_base.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.R
import com.telnerex.module_base.entity.HuaBeiList
import com.telnerex.module_base.utils.Tools

class HuaBeiAdapter(data: List<HuaBeiList>) :
    BaseQuickAdapter<HuaBeiList, BaseViewHolder>(R.layout.item_huabei_list1) {

    override fun convert(helper: BaseViewHolder?, item: HuaBeiList?) {

        // A null item falls into the unchecked background.
        if (item != null && item.isChecked) {
            helper?.setBackgroundRes(R.id.ll_bg, R.drawable.base_53e1a7_stroke_6)
        } else {
            helper?.setBackgroundRes(R.id.ll_bg, R.drawable.base_2c4155_shape_6_alpha)
        }

        helper?.setText(R.id.tvHbTitle, "分${item?.stagingNum}期(含手续费)")

        // The per-period text comes from the first fee detail only; when there are no details,
        // tvHbDesc keeps whatever text it had before.
        if (null != item?.stagingFeeDetailList && item.stagingFeeDetailList.isNotEmpty() && null != helper){
            helper.setText(R.id.tvHbDesc,"${Tools.getDecimalF(item.stagingFeeDetailList[0].totalFeePerPeriod)}元/期")
        }
    }
}
