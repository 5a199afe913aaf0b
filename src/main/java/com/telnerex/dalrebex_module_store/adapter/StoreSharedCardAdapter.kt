/*
 * Binds each SuiXiangCardBaseInfoForOrder to an item_shared_card row: the checked flag picks green
 * or grey styling, and a zero userCardId marks the row that shows a fixed label instead of a card.
 * Taps on rl_shared_card go to the adapter's child-click listener.
 */
package com.telnerex.dalrebex_module_store.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.SuiXiangCardBaseInfoForOrder

class StoreSharedCardAdapter : BaseQuickAdapter<SuiXiangCardBaseInfoForOrder, BaseViewHolder>
    (R.layout.item_shared_card){
    override fun convert(helper: BaseViewHolder?, item: SuiXiangCardBaseInfoForOrder?) {
        // A null item or a null isChecked throws here; after this check, item is smart-cast to
        // non-null for the later lines.
        if (item?.isChecked!!) {
            helper?.setTextColor(R.id.tv_shared_card_title,mContext.resources.getColor(R.color.color_38B43C))
            helper?.setTextColor(R.id.tv_shared_card_amount,mContext.resources.getColor(R.color.color_38B43C))
            helper?.setTextColor(R.id.tv_shared_card_yuan,mContext.resources.getColor(R.color.color_38B43C))
            helper?.setImageResource(R.id.iv_checked,R.drawable.base_icon_selected)?.setBackgroundRes(R.id.rl_shared_card,com.telnerex.module_user.R.drawable.base_stroke_38b43c_shape_4)
        } else {
            helper?.setTextColor(R.id.tv_shared_card_title,mContext.resources.getColor(R.color.color_333333))
            helper?.setTextColor(R.id.tv_shared_card_amount,mContext.resources.getColor(R.color.color_333333))
            helper?.setTextColor(R.id.tv_shared_card_yuan,mContext.resources.getColor(R.color.color_333333))
            helper?.setImageResource(R.id.iv_checked,R.drawable.base_icon_unselected)?.setBackgroundRes(R.id.rl_shared_card,com.telnerex.module_user.R.drawable.base_stroke_dddddd_shape_4)
        }
        // Example: userCardId 5 shows the card's name, or empty text if name is null, while
        // userCardId 0 shows the fixed label.
        helper?.setText(R.id.tv_shared_card_title,if(item.userCardId!=0L)item.name?:"" else "暂不使用出行卡")
        helper?.setText(R.id.tv_shared_card_amount,item.totalDays.toString())
        // setGone shows the view when the flag is true, so the amount and unit appear only for
        // real cards.
        helper?.setGone(R.id.tv_shared_card_amount,item.userCardId!=0L)
        helper?.setGone(R.id.tv_shared_card_yuan,item.userCardId!=0L)?.addOnClickListener(R.id.rl_shared_card)
    }
}
