/*
 * Binds each detail string of an on-site fee card into tv_ossfa_discount, colored by the card type
 * passed in at construction.
 */
package com.telnerex.module_base.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.R

class OnSiteServiceFeeDetailsAdapter(data: MutableList<String>, type: Int) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_on_site_service_fee_detail) {

    private var typeC :Int? = type

    override fun convert(helper: BaseViewHolder?, item: String?) {

        if (helper != null) {
            // Type 1 uses one color resource; any other type uses the other.
            if (null !=typeC && typeC == 1){    // 送车上门
                helper.setTextColor(R.id.tv_ossfa_discount, ContextCompat.getColor(mContext, R.color.color_3EB2F2))
                    .setText(R.id.tv_ossfa_discount,item)
            }else{
                helper.setTextColor(R.id.tv_ossfa_discount, ContextCompat.getColor(mContext, R.color.color_38B43C))
                    .setText(R.id.tv_ossfa_discount,item)
            }
        }
    }
}
