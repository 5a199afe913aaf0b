/*
 * Binds each rules entry's title and two description lines into one layout, using empty text for
 * missing descriptions and forwarding taps on the row's content view as child clicks.
 */
package com.telnerex.dalrebex_module_store.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.entity.VehicleDetailRulesBean

class VehicleDetailRulesAdapter : BaseQuickAdapter<VehicleDetailRulesBean, BaseViewHolder>(R.layout.item_vehicle_detail_rules) {
    override fun convert(helper: BaseViewHolder?, item: VehicleDetailRulesBean?) {
        helper?.setText(R.id.tv_vdra_title, item?.title)
                ?.setText(R.id.tv_cdra_desc, item?.desc1 ?: "")
                ?.setText(R.id.tv_cdra_desc2, item?.desc2 ?: "")
                ?.addOnClickListener(R.id.cl_vdra_content)
    }
}
