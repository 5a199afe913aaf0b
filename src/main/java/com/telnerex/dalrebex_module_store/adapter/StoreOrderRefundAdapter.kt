/*
 * Binds refund rows. Title rows (itemType 1) show an amount, a unit and a status badge, and detail
 * rows (itemType 2) show a title and an amount. The badge is chosen by comparing refundStatus with
 * the strings "3", "4" and "5", and a hint message is chosen at the same time. When the static
 * currentUserRole of StoreOrderDetailFragment12 is 2, that hint replaces the title. The stored
 * context is used only to resolve badge colors.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.detail.StoreOrderDetailFragment12
import com.telnerex.module_base.entity.StoreDetailRefundFee

class StoreOrderRefundAdapter(context: Context, data: MutableList<StoreDetailRefundFee>) :
    BaseMultiItemQuickAdapter<StoreDetailRefundFee, BaseViewHolder>(data) {

    /**
     * Kept from the constructor only for resources.getColor when the status badge is colored.
     */
    private var context: Context

    init {
        this.context = context
        addItemType(1, R.layout.item_store_detail_refund_title)
        addItemType(2, R.layout.item_store_detail_refund_info)
    }

    override fun convert(helper: BaseViewHolder?, item: StoreDetailRefundFee?) {
        helper?.also {
            // Reset on every bind so a recycled row never shows an earlier item's hint. It stays
            // empty for any status other than "3", "4" or "5".
            var hintMsg = ""
            when (item?.itemType) {
                1 -> {
                    helper.setText(R.id.tv_refund_title, item.refundTitle ?: "")
                        .setText(R.id.tv_refund_price, item.refundAmount ?: "")
                    // Any refundType other than 2, including null, shows 元.
                    if (item.refundType == 2) { // 1-元 2-天
                        helper.setText(R.id.tv_refund_yuan, "天")
                    } else {
                        helper.setText(R.id.tv_refund_yuan, "元")
                    }
                    if (item.refundStatus == "3") { // 退款中
                        helper.setText(R.id.tv_refund_status, "退还中")
                            .setTextColor(R.id.tv_refund_status,
                                context.resources.getColor(R.color.text_shop_view1))
                            .setBackgroundRes(R.id.tv_refund_status, R.drawable.store_refund_38b43c)
                        hintMsg = "退还中下单人账户"
                    } else if (item.refundStatus == "4") { // 退款成功
                        helper.setText(R.id.tv_refund_status, "退还成功")
                            .setTextColor(R.id.tv_refund_status,
                                context.resources.getColor(R.color.text_shop_view1))
                            .setBackgroundRes(R.id.tv_refund_status, R.drawable.store_refund_38b43c)
                        hintMsg = "退还至下单人账户"
                    } else if (item.refundStatus == "5") { // 退款失败
                        helper.setText(R.id.tv_refund_status, "退还失败")
                            .setTextColor(R.id.tv_refund_status,
                                context.resources.getColor(R.color.cloor_F4914F))
                            .setBackgroundRes(R.id.tv_refund_status, R.drawable.store_refund_f4614f)
                        hintMsg = "退还失败下单人账户"
                    } else {
                        // Clears the badge text and background so a recycled view doesn't keep an
                        // earlier row's badge.
                        helper.setText(R.id.tv_refund_status, "")
                            .setBackgroundRes(R.id.tv_refund_status, 0)
                    }
                    // This runs after the status check, so with role 2 and an unmatched status
                    // such as "1" the title becomes empty.
                    if (StoreOrderDetailFragment12.currentUserRole == 2) {
                        helper.setText(R.id.tv_refund_title, hintMsg)
                    }
                }
                // Detail rows have no status or unit handling and ignore the user role.
                2 -> {
                    helper.setText(R.id.tv_refund_small_title, item.refundTitle ?: "")
                        .setText(R.id.tv_refund_small_info, item.refundAmount ?: "")
                }
                else -> {
                }
            }
        }
    }
}
