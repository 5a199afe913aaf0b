/*
 * Lists E-coin charge history records. Each row shows the record's compact time string
 * reformatted, the amount prefixed with "+", and a description chosen by type. A jump link appears
 * only for type-9 records that carry an order sequence. The click on that link is routed to the
 * adapter's item-child click listener.
 */
package com.telnerex.module_user.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.entity.ChargeHistoryBean
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_user.R
import kotlinx.android.synthetic.main.item_eb_detail.view.*

class EbDetailAdapter(data: MutableList<ChargeHistoryBean>) :
    BaseQuickAdapter<ChargeHistoryBean, BaseViewHolder>(R.layout.item_eb_detail, data) {
    override fun convert(helper: BaseViewHolder?, item: ChargeHistoryBean?) {
        helper?.itemView?.run {
            item?.let {
                bindInfo(helper, this, it)
            }
        }
    }

    private fun bindInfo(helper: BaseViewHolder, itemView: View, item: ChargeHistoryBean) {
        val position = helper.layoutPosition
        // The DIN font is loaded from assets on every bind and applied to both the time and the
        // amount.
        val typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Medium.otf")
        with(itemView) {
            tvTime.setTypeface(typeface)
            tvAmount.setTypeface(typeface)
            // time is cut by fixed offsets: characters 0-4 "/" 4-6 "/" 6-8, two spaces, 8-10 ":"
            // 10-12. It needs at least 12 characters, or substring throws.
            tvTime.text =
                item.time.subSequence(0, 4).toString() + "/" + item.time.subSequence(
                    4,
                    6
                )
                    .toString() + "/" + item.time.substring(6, 8) + "  " + item.time.substring(
                8,
                10
            ) + ":" + item.time.substring(
                10,
                12
            )
            tvAmount.text = "+" + item.amount
            // The link and description are reset first because rows are recycled. Types other than
            // 0 and 9, and type 9 with an empty orderSeq, stay with a hidden link and blank text.
            tvJump.gone()
            tvDesc.text = ""
            when (item.type) {
                0 -> {
                    tvDesc.text = "充E币"
                }
                9 -> {
                    if (!TextUtils.isEmpty(item.orderSeq)) {
                        tvJump.visible()
                        tvDesc.text = "退还E币 - 还车多余油量(电量)转化"
                    }

                }
            }
        }
        // Registers tvJump so the item-child click listener set on the adapter receives taps on it
        // along with the row position.
        helper.addOnClickListener(R.id.tvJump)
    }

}
