/*
 * Shows each vehicle tag as a label whose background and text color follow the item's isSelect
 * flag. The adapter only reads that flag, so any code that toggles it must refresh the list before
 * the highlight changes.
 */
package com.telnerex.dalrebex.vehicle.view.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.entity.VehicleTagBean
import kotlinx.android.synthetic.main.item_filter_vehicle_tag.view.*

class FilterVehicleTagAdapter(data: List<VehicleTagBean>) : BaseQuickAdapter<VehicleTagBean, BaseViewHolder>(R.layout.item_filter_vehicle_tag,data){


    override fun convert(helper: BaseViewHolder?, item: VehicleTagBean?) {

        val contentView = helper?.itemView
        // A null holder or item view ends the bind early, and a null item is skipped, so bindInfo
        // only ever receives non-null values.
        if (helper == null || contentView == null)return
        item?.let { bindInfo(helper, contentView, it) }
    }

    private fun bindInfo(helper: BaseViewHolder, contentView: View, item: VehicleTagBean) {

        val position = helper.layoutPosition
        contentView.tvFilterVehicleTagName.text = item.tag

        // Green stroke and text mark a selected tag; the grey fill and dark text are reset on
        // every bind, so a recycled view never keeps an old highlight.
        if (item.isSelect){
            contentView.tvFilterVehicleTagName.setBackgroundResource(R.drawable.shape_color_1a48d391_stroke_48d391_corner4)
            contentView.tvFilterVehicleTagName.setTextColor(contentView.context.resources.getColor(R.color.color_48D391))
        }else{
            contentView.tvFilterVehicleTagName.setBackgroundResource(R.drawable.shape_color_99eff2f4_corner4)
            contentView.tvFilterVehicleTagName.setTextColor(contentView.context.resources.getColor(R.color.color_2c4155))
        }


    }

}
