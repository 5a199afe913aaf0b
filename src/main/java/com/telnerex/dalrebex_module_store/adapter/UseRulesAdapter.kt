package com.telnerex.dalrebex_module_store.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.entity.VehicleDetailRulesBean

/**
 * Rules of the car in use (fuel rule and the like): title, the text at its right, two descriptions.
 */
class UseRulesAdapter : BaseQuickAdapter<VehicleDetailRulesBean, BaseViewHolder>(R.layout.item_use_rules) {
    override fun convert(helper: BaseViewHolder?, item: VehicleDetailRulesBean?) {
        helper?.setText(R.id.tv_use_rules_title, item?.title)
            ?.setText(R.id.tv_use_rules_right_title, item?.rightTitle ?: "")
            ?.setText(R.id.tv_use_rules_desc, item?.desc1 ?: "")
            ?.setText(R.id.tv_use_rules_desc2, item?.desc2 ?: "")
    }
}
