/*
 * Lists E-coin balances with their expiry. Each row shows "将于…过期" with the expiry time passed
 * through DateUtil's converters, and the coin amount formatted by Tools.getDecimalF in a bold DIN
 * font. Two divider views are shown or hidden by the row's place in mData, drawing a line that
 * stops at the first and last rows.
 */
package com.telnerex.module_user.adapter

import android.graphics.Typeface
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.entity.ChargeAccount
import com.telnerex.module_base.ktx.invisible
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.DateUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_user.R
import kotlinx.android.synthetic.main.item_eb_expire.view.*

class EbExpireAdapter(data: MutableList<ChargeAccount>) :
    BaseQuickAdapter<ChargeAccount, BaseViewHolder>(R.layout.item_eb_expire, data) {
    override fun convert(helper: BaseViewHolder?, item: ChargeAccount?) {
        helper?.itemView?.run {
            item?.let {
                bindInfo(helper, this, it)
            }
        }
    }

    private fun bindInfo(helper: BaseViewHolder, itemView: View, item: ChargeAccount) {
        val position = helper.layoutPosition
        // The bold font is created from assets on every bind.
        val typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Bold.otf")
        with(itemView) {
            tvExpireTime.text =
                "将于" + DateUtil.getTimeStr2(DateUtil.getDateStr2(item.expireDateTime)) + "过期"
            tvEbAmount.text = Tools.getDecimalF(item.coinAmount)
            tvEbAmount.setTypeface(typeface)
            // With a single row, both dividers are hidden. invisible rather than gone keeps the
            // row height the same in every case.
            if(mData.size==1){
                divider1.invisible()
                divider2.invisible()
            }else{
                // With three items, row 0 hides divider1, row 2 hides divider2, and row 1 shows
                // both. This relies on layoutPosition matching the index in mData.
                if(position==0){
                    divider1.invisible()
                    divider2.visible()
                }else if(position==(mData.size-1)){
                    divider1.visible()
                    divider2.invisible()
                }else{
                    divider1.visible()
                    divider2.visible()
                }
            }

        }
    }

}
