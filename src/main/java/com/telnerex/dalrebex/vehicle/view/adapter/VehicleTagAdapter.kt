/*
 * Binds each tag string into tv_tag_name on a row whose layout is fixed at construction by type.
 */
package com.telnerex.dalrebex.vehicle.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex.vehicle.R

class VehicleTagAdapter(
        val type: Int? = 0) :
        BaseQuickAdapter<String, BaseViewHolder>(if (type==1) {
            R.layout.item_vehicle_list_tag
        } else {
            R.layout.item_vehicle_list_tag1
        }) {


    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.setText(R.id.tv_tag_name, item)
    }
}
