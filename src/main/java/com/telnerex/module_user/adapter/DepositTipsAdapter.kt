/*
 * Shows each refund failure result as one tip line holding its message.
 */
package com.telnerex.module_user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.entity.RefundFailResult
import com.telnerex.module_user.R

class DepositTipsAdapter: BaseQuickAdapter<RefundFailResult,BaseViewHolder>(R.layout.item_deposit_refund_tips) {
    override fun convert(helper: BaseViewHolder?, item: RefundFailResult?) {
        helper?.let {
            // Types 3, 7 and 8 get " >" appended to the message; every other type, or a null item,
            // shows the message as it is.
            if(item?.type != 7 && item?.type != 8 && item?.type != 3)
                it.setText(
                    R.id.tv_tip_title,
                    item?.message
                )
            else it.setText(
                R.id.tv_tip_title,
                "${item?.message} >"
            )
        }

    }

}
