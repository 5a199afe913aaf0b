/*
 * Binds each cancellation fee tier to a list row. The row shows the tier's stop time, then either
 * a penalty percentage in color_cc2c4155 or the free-cancel label in color_48D391.
 */
package com.telnerex.dalrebex_module_store.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.NewGradientCancelOrderFee

/**
 * 新的 门店订单取消规则 adapter
 */
class StoreCancelRuleAdapter : BaseQuickAdapter<NewGradientCancelOrderFee, BaseViewHolder>(R.layout.item_store_cancel_rule ){
    override fun convert(helper: BaseViewHolder?, item: NewGradientCancelOrderFee?) {
        helper?.setText(R.id.tv_rule_time,item?.stopTime?:"")
        // A null percent counts as 0.0 and takes the free branch; a percent of 12.5 shows as 12%
        // because toInt truncates.
        if ((item?.percent?:0.0)>0.0){
            helper?.setText(R.id.tv_rule_desc,"取消违约金: ${item?.percent?.toInt()}%")
            helper?.setTextColor(R.id.tv_rule_desc,ContextCompat.getColor(mContext, R.color.color_cc2c4155))
        }else{
            helper?.setText(R.id.tv_rule_desc,"免费取消")
            helper?.setTextColor(R.id.tv_rule_desc,ContextCompat.getColor(mContext, R.color.color_48D391))
        }
    }
}
