/*
 * Binds the fee rows of an order detail list. Each item's itemType picks one of four layouts, and
 * the item's fields fill the text and visibility of that layout. Type-2 rows also depend on three
 * other values: the constructor's type, the orderDistributionType stored by setData, and the
 * static currentUserRole of StoreOrderDetailFragment12. All three are read at bind time, so rows
 * already on screen change only when they are rebound.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.detail.StoreOrderDetailFragment12
import com.telnerex.module_base.entity.StoreDetailFee12

class StoreOrderDetailAdapter12(
    data: MutableList<StoreDetailFee12>,
    private val type: Int
) :
    BaseMultiItemQuickAdapter<StoreDetailFee12, BaseViewHolder>(data) {

    /**
     * Starts at 1, so type-2 rows with feeType 2 show the tv_info_fee link until setData stores
     * another value.
     */
    private var orderDistributionType = 1

    init {
        addItemType(1, R.layout.item_store_detail_cost_title)
        addItemType(2, R.layout.item_store_detail_cost_info12)
        addItemType(3, R.layout.item_detail_cost_info12)
        addItemType(13, R.layout.item_store_detail_overtime_info)
    }

    /**
     * Only stores the value; nothing is notified here, so the caller must refresh the list for
     * bound rows to pick it up.
     */
    fun setData(orderDistributionType: Int) {
        this.orderDistributionType = orderDistributionType
    }

    override fun convert(helper: BaseViewHolder?, item: StoreDetailFee12?) {
        helper?.also {
            // A null item falls into the empty else branch and leaves the holder untouched.
            when (item?.itemType) {
                1 -> {
                    helper.setText(R.id.tv_cost_title, item.feeName ?: "")
                        .setText(R.id.tv_cost_desc, item.feeDesc ?: "")
                        .setText(R.id.tv_cost_price, item.amount ?: "")
                }
                2 -> {
                    // A leading minus is added only when isCarFee is true and feeType isn't 2, so
                    // amount "10" shows "-10". A null amount then shows "-" alone. The unit falls
                    // back to 元 when amountUnit is null or empty.
                    helper.setText(R.id.tv_info_title, item.feeName ?: "")
                        .setText(R.id.tv_info_price,
                            if (item.isCarFee && item.feeType != 2) "-" + (item.amount
                                ?: "") else item.amount ?: "")
                        .setGone(R.id.iv_zaoniao_icon, item.isUseEarlyBird == 1)
                        .setText(R.id.tv_info_desc, item.feeDesc ?: "")
                        .setText(R.id.tv_info_yuan,
                            if (!TextUtils.isEmpty(item.amountUnit)) item.amountUnit else "元")
                    // Both branches set both views because recycled holders keep the previous
                    // item's visibility. In the first branch, clicks on tv_info_fee are passed to
                    // the adapter's child-click listener.
                    if (item.feeType == 2 && orderDistributionType == 1) {
                        helper.setGone(R.id.tv_info_fee, true)
                            .setGone(R.id.tv_info_desc, false)
                            .addOnClickListener(R.id.tv_info_fee)
                    } else {
                        helper.setGone(R.id.tv_info_fee, false).setGone(R.id.tv_info_desc, true)
                    }
                    // This must stay after the title set above, because it overwrites that title.
                    if (type == 2 && StoreOrderDetailFragment12.currentUserRole == 2) {
                        helper.setText(R.id.tv_info_title, "下单人支付")
                    }
                }
                // The amount always gets a minus prefix here, whatever the item's flags.
                3 -> {
                    helper.setText(R.id.tv_info_title, item.feeName ?: "")
                        .setText(R.id.tv_info_price,
                            "-" + (item.amount ?: ""))
                }
                // Taps on the description are passed to the adapter's child-click listener.
                13 -> {
                    helper.setText(R.id.tv_overtime_desc, item.feeDesc ?: "")
                        .addOnClickListener(R.id.tv_overtime_desc)
                }
                else -> {
                }
            }
        }
    }
}
