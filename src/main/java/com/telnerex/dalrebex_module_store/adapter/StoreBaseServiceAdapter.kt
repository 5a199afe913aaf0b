/*
 * Binds a `StoreBaseServiceInfo` into a grid cell. It builds the damage-protection text, formats
 * the depreciation threshold and sets the fixed texts and check images. It then styles the icon,
 * label and price by `guaranteeServiceType`, and finally by the item's `checked` flag. Type 1 is
 * treated as the included tier and types 2 and 3 as paid upgrades. Taps on the cell background are
 * reported through the adapter's child-click listener.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.StoreBaseServiceInfo
import java.math.BigDecimal
import java.math.RoundingMode

class StoreBaseServiceAdapter :
    BaseQuickAdapter<StoreBaseServiceInfo, BaseViewHolder>(R.layout.item_store_service_gridview) {
    override fun convert(helper: BaseViewHolder?, item: StoreBaseServiceInfo?) {
        // Registers the cell background as a child-click target, so taps reach the adapter's
        // item-child-click listener with this position.
        helper?.addOnClickListener(R.id.ll_base_service_bg)
        val vehicleDamageProtectionSb = StringBuilder()
        if (!TextUtils.isEmpty(item?.vehicleDamageProtection)) {
            // The string is split on commas. One entry is copied as is, and "A,B" becomes "A\nB".
            var vehicleDamageProtectionArray = item?.vehicleDamageProtection?.split(",")
            if (vehicleDamageProtectionArray != null && vehicleDamageProtectionArray.isNotEmpty()) {
                if (vehicleDamageProtectionArray.size == 1) {
                    for (value in vehicleDamageProtectionArray) {
                        vehicleDamageProtectionSb.append(value)
                    }
                } else {
                    // Line break after the first entry only
                    for ((index, value) in vehicleDamageProtectionArray.withIndex()) {
                        if (index == 0) {
                            vehicleDamageProtectionSb.append(value + "\n")
                        } else {
                            vehicleDamageProtectionSb.append(value)
                        }
                    }
                }
            }
        }
        // A null charge counts as 0 and so takes the plain-amount branch.
        var depreciationCharge = item?.depreciationCharge ?: 0
        var depreciationChargeStr = ""
        // Amounts of 10000 and more are shown in units of ten thousand
        if (depreciationCharge >= 10000) {
            // Example: 12345 gives 1.2345, and RoundingMode.DOWN truncates it to 1.23, giving
            // "1.23万元". 100000 gives 10.00; `stripTrailingZeros` makes it 1E+1, and
            // `toPlainString` prints "10", giving "10万元".
            depreciationChargeStr = BigDecimal.valueOf(depreciationCharge / 10000.0).setScale(
                2,
                RoundingMode.DOWN
            ).stripTrailingZeros().toPlainString() + "万元"
        } else {
            // Below 10000 the raw amount is shown with "元" and no scaling.
            depreciationChargeStr = "${item?.depreciationCharge}元"
        }
        // `freeStopShipping` and `noNeedForAdvancePayment` show the checked image only when equal
        // to 1; any other value, including null, shows unchecked.
        helper?.setText(R.id.tv_base_service_title, item?.guaranteeServiceName ?: "")
            ?.setText(R.id.tv_vehicleDamageProtection, vehicleDamageProtectionSb.toString())
            ?.setText(R.id.tv_threePartyGuaranteeLimit, "${item?.threePartyGuaranteeLimit}万")
            ?.setText(R.id.tv_depreciationCharge, "${depreciationChargeStr}以下车损免收")
            ?.setImageResource(
                R.id.iv_freeStopShipping,
                if (item?.freeStopShipping == 1) R.drawable.store_base_service_checked else R.drawable.store_base_service_unchecked
            )
            ?.setImageResource(
                R.id.iv_noNeedForAdvancePayment,
                if (item?.noNeedForAdvancePayment == 1) R.drawable.store_base_service_checked else R.drawable.store_base_service_unchecked
            )

        // Type 1 shows the price without a plus sign in dark text, while types 2 and 3 prefix "+"
        // in orange and differ only in star icon. A null `unitAmount` prints 0.
        if (item?.guaranteeServiceType == 1) {
            helper?.setImageResource(
                R.id.iv_base_service_icon,
                R.drawable.store_base_service_green_stars
            )
                ?.setText(R.id.tv_include, "已含")
                ?.setTextColor(
                    R.id.tv_service_amount, (mContext.resources.getColor(
                        R.color.cloor_2c4155
                    )
                            )
                )?.setText(R.id.tv_service_amount, "${item.unitAmount ?: 0}元/天")
        } else if (item?.guaranteeServiceType == 2) {

            helper?.setImageResource(
                R.id.iv_base_service_icon,
                R.drawable.store_base_service_blue_stars
            )
                ?.setText(R.id.tv_include, "升级")
                ?.setTextColor(
                    R.id.tv_service_amount,
                    (mContext.resources.getColor(R.color.cloor_F4914F))
                )?.setText(R.id.tv_service_amount, "+${item.unitAmount ?: 0}元/天")
        } else if (item?.guaranteeServiceType == 3) {
            helper?.setImageResource(
                R.id.iv_base_service_icon,
                R.drawable.store_base_service_yellow_stars
            )
                ?.setText(R.id.tv_include, "升级")
                ?.setTextColor(
                    R.id.tv_service_amount, (mContext.resources.getColor(
                        R.color.cloor_F4914F
                    )
                            )
                )?.setText(R.id.tv_service_amount, "+${item.unitAmount ?: 0}元/天")
        }
        // Precondition: the item and its `checked` flag must be non-null, or the `!!` operators
        // throw.
        if (item!!.checked!!) {

            // When selected, the included tier hides the check mark and keeps its label without a
            // background. Upgrades show the check mark and set their label invisible, so it keeps
            // its space.
            if (item.guaranteeServiceType == 1) {
                helper?.setGone(R.id.iv_base_service_checked, false)
                    ?.setBackgroundRes(
                        R.id.ll_base_service_bg,
                        R.drawable.base_store_base_service_bg
                    )
                helper?.setVisible(R.id.tv_include, true)
                    ?.setBackgroundRes(R.id.tv_include, 0)
            } else {
                helper?.setGone(R.id.iv_base_service_checked, true)
                    ?.setBackgroundRes(
                        R.id.ll_base_service_bg,
                        R.drawable.base_store_base_service_bg
                    )
                helper?.setVisible(R.id.tv_include, false)
                    ?.setBackgroundRes(R.id.tv_include, R.drawable.base_bg_25radius_38b43c)
            }
            // The extra background view appears only when the selected cell sits at layout
            // position 0.
            helper?.setVisible(R.id.view_bg, helper!!.layoutPosition == 0)
        } else {
            // Unselected cells hide the check mark and clear the background resource by passing 0.
            helper?.setGone(R.id.iv_base_service_checked, false)
                ?.setBackgroundRes(
                    R.id.ll_base_service_bg,
                    0
                )
            // Unselected cells always show the label; only upgrades place it on the green rounded
            // background.
            if (item.guaranteeServiceType == 1) {
                helper?.setVisible(R.id.tv_include, true)
                    ?.setBackgroundRes(R.id.tv_include, 0)
            } else {
                helper?.setVisible(R.id.tv_include, true)
                    ?.setBackgroundRes(R.id.tv_include, R.drawable.base_bg_25radius_38b43c)
            }
            helper?.setVisible(R.id.view_bg, false)
        }
    }
}
