/*
 * Shows tags as a simple quick-adapter list, where each row displays VehicleTagBean.tag. The
 * item's isSelect flag chooses between a highlighted background and text color and a muted pair.
 * Selection lives only in the items, so changing it means updating isSelect and notifying the
 * adapter.
 */
package com.telnerex.dalrebex.vehicle.view.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.entity.VehicleTagBean
import kotlinx.android.synthetic.main.item_top_vehicle_tag.view.*

class TopVehicleTagAdapter(data:MutableList<VehicleTagBean>) : BaseQuickAdapter<VehicleTagBean,BaseViewHolder>(R.layout.item_top_vehicle_tag,data) {
    // If either the holder or the item is null, nothing is bound; otherwise the work goes to
    // bindInfo.
    override fun convert(helper: BaseViewHolder?, item: VehicleTagBean?) {
        val itemView = helper?.itemView
        if (itemView!= null&&item!=null){
            bindInfo(helper!!,itemView,item)
        }
    }

    // Both branches set the background and the text color, so a recycled row never shows the
    // previous item's selection style.
    private fun bindInfo(helper: BaseViewHolder, itemView: View, item: VehicleTagBean) {
        helper.layoutPosition
        itemView.tvTopVehicleTagName.text = item.tag
        if (item.isSelect){
            itemView.tvTopVehicleTagName.setBackgroundResource(R.drawable.shape_color_1a48d391_stroke_48d391_corner4)
            itemView.tvTopVehicleTagName.setTextColor(itemView.context.resources.getColor(R.color.color_48D391))
        }else{
            itemView.tvTopVehicleTagName.setBackgroundResource(R.drawable.shape_color_99eff2f4_corner4)
            itemView.tvTopVehicleTagName.setTextColor(itemView.context.resources.getColor(R.color.color_99417090))
        }
    }
}
