/*
 * Same row scheme as the PrePayFeeInfo detail list, but for PrePayFeeInfo12, with the "12" title
 * and detail layouts. itemType 1, 2 and 13 each map to a layout registered in init, and convert
 * binds by type. In type-2 rows, feeType and isCarFee also decide the sign of the amount and which
 * of two views beneath it is shown.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.entity.PrePayFeeInfo12

class StorePayDetailAdapter12(data: MutableList<PrePayFeeInfo12>) :
    BaseMultiItemQuickAdapter<PrePayFeeInfo12, BaseViewHolder>(data) {
    init {
        addItemType(1, R.layout.item_vehicle_store_advance_title12)
        addItemType(2, R.layout.item_store_detail_info12)
        addItemType(13, R.layout.item_store_detail_overtime_info)
    }

    override fun convert(helper: BaseViewHolder?, item: PrePayFeeInfo12?) {
        if (item == null) return
        helper?.also {
            when (item.itemType) {
                1 -> {
                    helper.setText(R.id.tvTotalAmountTitle, item.feeName ?: "")
                    helper.setText(
                            R.id.tvTotalAmount,
                            item.amount ?: ""
                    )
                    helper.setText(R.id.tvTitleDesc, item.feeDesc?:"")
                }
                2 -> {
                    helper.setText(R.id.tvStorePrepayTitle, item.feeName + " " + item.feeDesc)

                    // With isCarFee true and amount "20", feeType 1 shows "-20" but feeType 2
                    // shows "20"; a null amount gives "-" or an empty string.
                    helper.setText(R.id.tvStroePrepayDesc,
                            if (item.isCarFee && item.feeType!=2) "-"+(item.amount ?: "") else item.amount ?: "")  //预约行程车辆费用添加负号  超时停车提前还车费用无负号
                    helper.setGone(R.id.iv_zaoniao_icon, item.isUseEarlyBird == 1)
                    //设置车牌号
                    helper.setText(R.id.tvVehicleNoDesc, item.vehicleNoDesc ?: "")

                    //提前预约积分等单位，默认元
                    helper.setText(R.id.tvPrepayYuan, if (!TextUtils.isEmpty(item.amountUnit)) item.amountUnit else "元")

                    // Each branch sets both views, so a recycled row switches cleanly between the
                    // tappable tvVehiclefee and the plate text. Only the feeType 2 branch
                    // registers a child click.
                    if (item.feeType==2){ //超时停车提前还车费用
                        helper.setGone(R.id.tvVehiclefee,true)
                            .setGone(R.id.tvVehicleNoDesc,false).addOnClickListener(R.id.tvVehiclefee)
                    }else{
                        helper.setGone(R.id.tvVehiclefee,false)
                            .setGone(R.id.tvVehicleNoDesc,true)
                    }
                }
                // Taps on the description reach the adapter's item-child click listener.
                13 -> {
                    helper.setText(R.id.tv_overtime_desc, item.feeDesc?:"")
                    helper.addOnClickListener(R.id.tv_overtime_desc)
                }
            }
        }
    }
}
