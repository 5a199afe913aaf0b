/*
 * Binds icon rows with a title and an image, and hides a row's divider line at adapter position 3
 * and on the last item.
 */
package com.telnerex.dalrebex.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex.order.R
import com.telnerex.module_base.entity.IconInfo

class OrderCardBottomIconAdapter:BaseQuickAdapter<IconInfo, BaseViewHolder>(R.layout.item_appoint_order_bottom_icon) {
    override fun convert(holder: BaseViewHolder?, item: IconInfo?) {
        holder?.setText(R.id.tv_vehicle_identify, item?.title)
        holder?.setImageResource(R.id.iv_bottom_icon, item?.res ?: 0)
        // setGone(id, false) hides the view; with six items the divider is hidden at positions 3
        // and 5, and a null holder counts as position 0.
        if(holder?.adapterPosition?:0 == 3 || (holder?.adapterPosition == itemCount - 1)){
            holder?.setGone(R.id.viewLine, false)
        }else{
            holder?.setGone(R.id.viewLine, true)
        }
    }
}
