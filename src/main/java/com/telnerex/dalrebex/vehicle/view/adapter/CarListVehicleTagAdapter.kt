/*
 * Lists vehicle tag strings, writing each string into the tv_tag_name view of its own row.
 */
package com.telnerex.dalrebex.vehicle.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex.vehicle.R

/**
 * 车辆标签
 */
class CarListVehicleTagAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_car_list_vehicle_tag) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.setText(R.id.tv_tag_name, item)
    }
}
