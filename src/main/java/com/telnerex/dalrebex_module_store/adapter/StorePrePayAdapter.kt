/*
 * Builds the pre-payment list from PrePayFeeInfo. init registers four layouts by itemType, and
 * convert binds type 1 as a total line, type 2 as a fee line with an early-bird icon, and type 4
 * as a shared-card block whose sub-rows are inflated at bind time. Type 3 has a layout but no
 * branch in convert, so its rows show only what their XML holds.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.entity.PrePayFeeInfo

class StorePrePayAdapter(data: MutableList<PrePayFeeInfo>) : BaseMultiItemQuickAdapter<PrePayFeeInfo, BaseViewHolder>(data) {
    init {
        addItemType(1,R.layout.item_vehicle_store_advance_title)
        addItemType(2,R.layout.item_store_prepay_info)
        addItemType(3,R.layout.item_store_prepay_discount)
        addItemType(4,R.layout.item_vehicle_store_advance_shared_card)
    }
    override fun convert(helper: BaseViewHolder?, item: PrePayFeeInfo?) {
        if (item == null) return
        helper?.also {
            when (item.itemType) {
                1 -> {
                    helper.setText(R.id.tvTotalAmountTitle, item.feeName ?: "")
                    helper.setText(R.id.tvTotalAmount, item.amount ?: "")
                }
                2 -> {
                    helper.setText(R.id.tvPrepayTitle, item.feeName ?: "")
                    helper.setText(R.id.tvPrepayDesc, item.feeDesc ?: "")
                    helper.setText(R.id.tvPrepayPrice, item.amount ?: "")
                    // Shown when isUseEarlyBird is 1 and hidden otherwise, so recycled rows are
                    // reset.
                    helper.setGone(R.id.iv_zaoniao_icon, item.isUseEarlyBird == 1)
                }
                4 -> {
                    helper.setText(R.id.tvSharedCardName, item.feeName ?: "")
                    // The card total carries a fixed "元" unit, while the other rows show the
                    // amount alone.
                    helper.setText(R.id.tvSharedCardAmount, item.amount + "元")
                    helper.setText(R.id.tvSharedCardHint, item.feeDesc ?: "")

                    val cardAmountItems = item.accompanyingCardAmountItem
                    var cardeDiscountContainer = helper.getView<LinearLayout>(R.id.ll_card_distance_container)
                    // The container survives recycling, so clearing it first stops sub-rows from
                    // piling up: a holder that showed three entries and is rebound with two holds
                    // two, not five.
                    cardeDiscountContainer.removeAllViews()
                    if (!cardAmountItems.isNullOrEmpty()){
                        // One item_vehicle_store_advance_shared_amount view is inflated per entry
                        // and appended in list order; a null entry gets an empty title.
                        for (car in cardAmountItems){
                            var cardHintView = LayoutInflater.from(mContext).inflate(R.layout.item_vehicle_store_advance_shared_amount,null)
                            var tv_shared_title = cardHintView.findViewById<TextView>(R.id.tv_shared_title)
                            var tv_shared_amount = cardHintView.findViewById<TextView>(R.id.tv_shared_amount)
                            tv_shared_title.text = car?.title?:""
                            // Every sub-amount is shown as a deduction, so an amount of "5" reads
                            // "-5".
                            tv_shared_amount.text = "-"+car?.amount
                            cardeDiscountContainer.addView(cardHintView)

                        }
                    }
                }
            }
        }
    }

}
