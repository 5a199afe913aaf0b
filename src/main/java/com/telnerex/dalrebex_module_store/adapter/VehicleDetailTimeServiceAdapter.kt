/*
 * Binds each optional service fee row with a title chosen from serviceId, the description and a
 * bracketed fee note, and a bold formatted amount. It also shows a check icon whose background
 * follows serviceChecked, and clicks on the title and icon go to the adapter's child-click
 * listener.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.graphics.Typeface

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.ServiceFeeStoreInfo

import java.math.BigDecimal

class VehicleDetailTimeServiceAdapter :
    BaseQuickAdapter<ServiceFeeStoreInfo?, BaseViewHolder?>(R.layout.item_vehicle_detail_time_service) {
    override fun convert(helper: BaseViewHolder?, item: ServiceFeeStoreInfo?) {
        //serviceId 4.畅行服务费 5.日租服务费 6.车辆整备费 9.送车上门费 10.上门取车费
        val title = when (item?.serviceId) {
            4L -> "畅行服务费"
            5L -> "日租服务费"
            6L -> "车辆整备费"
            9L -> "送车上门费"
            10L -> "上门取车费"
            else -> ""
        }
        helper?.setText(R.id.tv_vdtsa_title, title)
            ?.setText(R.id.tv_vdtsa_desc, item?.serviceFeeDesc)
            ?.setGone(R.id.tv_vdtsa_desc, !item?.serviceFeeDesc.isNullOrEmpty())
            ?.setText(R.id.tvFeeSmallDesc,  if (!item?.serviceFeeInfo.isNullOrBlank()) "（${item?.serviceFeeInfo ?: ""}）" else "")
            ?.setText(R.id.tvFeeSmall, (BigDecimal(item?.serviceFee ?: "0").stripTrailingZeros()).toPlainString())
            ?.setTypeface(R.id.tvFeeSmall, Typeface.DEFAULT_BOLD)
            ?.setGone(R.id.iv_vdtsa_service_check, item?.serviceFeeCheck.equals("1"))
            ?.addOnClickListener(R.id.tv_vdtsa_title)
        // Only items whose serviceFeeCheck is "1" show the icon and get its click listener.
        if ((item?.serviceFeeCheck
                ?: "") == "1"
        ) helper?.addOnClickListener(R.id.iv_vdtsa_service_check)
        // The background is set in both branches, so a reused holder never keeps the previous
        // row's checked state.
        if (item?.serviceChecked == true) {
            helper?.setBackgroundRes(R.id.iv_vdtsa_service_check, R.drawable.card_checked)
        } else {
            helper?.setBackgroundRes(R.id.iv_vdtsa_service_check, R.drawable.card_uncheck)
        }
    }
}
