/*
 * Renders a mixed list of PrePayFeeInfo rows. The init block registers one layout for each
 * itemType (1, 2 and 13), the base adapter inflates the layout matching each item's itemType, and
 * convert fills that row's views. Only the type-13 row registers a child click, which goes to the
 * item-child click listener the owner sets on the adapter.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.entity.PrePayFeeInfo

class StorePayDetailAdapter(data: MutableList<PrePayFeeInfo>) :
    BaseMultiItemQuickAdapter<PrePayFeeInfo, BaseViewHolder>(data) {
    init {
        addItemType(1, R.layout.item_vehicle_store_advance_title)
        addItemType(2, R.layout.item_store_detail_info)
        addItemType(13, R.layout.item_store_detail_overtime_info)
    }

    /**
     * Binds nothing if the item or the holder is null.
     */
    override fun convert(helper: BaseViewHolder?, item: PrePayFeeInfo?) {
        if (item == null) return
        helper?.also {
            when (item.itemType) {
                1 -> {
                    helper.setText(R.id.tvTotalAmountTitle, item.feeName)
                    helper.setText(
                        R.id.tvTotalAmount,
                        item.amount ?: ""
                    )
                    helper.setText(R.id.tvTitleDesc, item.feeDesc)
                }
                2 -> {
                    helper.setText(R.id.tvStorePrepayTitle, item.feeName + " " + item.feeDesc)
                    helper.setText(R.id.tvStroePrepayDesc, item.amount ?: "")
                    // setGone shows the early-bird icon when isUseEarlyBird is 1 and hides it
                    // otherwise, so a recycled row is reset either way.
                    helper.setGone(R.id.iv_zaoniao_icon, item.isUseEarlyBird == 1)
                    //设置车牌号
                    helper.setText(R.id.tvVehicleNoDesc, item.vehicleNoDesc ?: "")

                    //提前预约积分等单位，默认元
                    helper.setText(R.id.tvPrepayYuan, if (!TextUtils.isEmpty(item.amountUnit)) item.amountUnit else "元")
                }
                13 -> {
                    helper.setText(R.id.tv_overtime_desc, item.feeDesc?:"")
                    helper.addOnClickListener(R.id.tv_overtime_desc)
                }
            }
        }
    }
}
