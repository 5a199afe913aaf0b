/*
 * Binds each channel cancel rule to a row that shows its time range and description. The
 * description's color depends on whether it contains the free-cancel phrase.
 */
package com.telnerex.dalrebex_module_store.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.CancelRuleList

/**
 * 新的 门店订单取消规则 adapter
 */
class StoreCancelRuleChannelAdapter : BaseQuickAdapter<CancelRuleList, BaseViewHolder>(R.layout.item_store_cancel_rule_channel ){
    override fun convert(helper: BaseViewHolder?, item: CancelRuleList?) {
        helper?.setText(R.id.tv_rule_time,item?.timeRange?:"")
        helper?.setText(R.id.tv_rule_desc,item?.desc)
        helper?.setTextColor(R.id.tv_rule_desc,ContextCompat.getColor(mContext, R.color.color_cc2c4155))
        // A description containing the free-cancel text is colored color_48D391; any other
        // description is colored color_cc2c4155.
        if (item?.desc!!.contains("免费取消")){
            helper?.setTextColor(R.id.tv_rule_desc,ContextCompat.getColor(mContext, R.color.color_48D391))
        }else{
            helper?.setTextColor(R.id.tv_rule_desc,ContextCompat.getColor(mContext, R.color.color_cc2c4155))
        }
    }
}
