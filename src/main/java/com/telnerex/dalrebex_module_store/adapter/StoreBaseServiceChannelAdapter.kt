/*
 * Binds a `CarInsuranceInfo` into a grid cell, using texts that arrive already formatted on the
 * item. The price label combines the item's amount with the rent-day count held by the adapter.
 * Icon, label and colour depend on `serviceType`: 5 is the included tier, while 4 and 35 are
 * upgrades. Selection styling follows the item's `checked` flag, and taps on the cell background
 * go to the child-click listener.
 */
package com.telnerex.dalrebex_module_store.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.CarInsuranceInfo

class StoreBaseServiceChannelAdapter :
    BaseQuickAdapter<CarInsuranceInfo, BaseViewHolder>(R.layout.item_store_service_gridview_channel) {
    /**
     * Defaults to 1. `setRentDay` does not notify the adapter, so cells already bound keep the old
     * period until they are rebound.
     */
    private var rentDay = 1;
    fun setRentDay(rentDay: Int) {
        this.rentDay = rentDay
    }

    override fun convert(helper: BaseViewHolder?, item: CarInsuranceInfo?) {

        helper?.addOnClickListener(R.id.ll_base_service_bg)
        // Each field comes preformatted from the item, and a null value shows as empty.
        // `tv_freeStopShipping` receives `damageInsurance`.
        helper?.setText(R.id.tv_base_service_title, item?.serviceName ?: "")
            ?.setText(R.id.tv_vehicleDamageProtection, item?.serviceContent ?: "")
            ?.setText(R.id.tv_threePartyGuaranteeLimit, item?.threeInsurance ?: "")
            ?.setText(R.id.tv_depreciationCharge, item?.freeOldAmount ?: "")
            ?.setText(R.id.tv_freeStopShipping, item?.damageInsurance ?: "")
        // Any value of 1 or less, including 0 or negatives, reads "1天". With rentDay 3 and amount
        // 50, an upgrade shows "+50元/3天"; the amount is shown as given, not multiplied by days.
        var dayName = if (rentDay > 1) "${rentDay}天" else "1天"
        // Type 5 shows the price without a plus sign in dark text. Types 4 and 35 prefix "+" in
        // orange and differ only in star icon. A null amount prints 0.
        if (item?.serviceType == 5) {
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
                )?.setText(R.id.tv_service_amount, "${item.amount ?: 0}元/${dayName}")
        } else if (item?.serviceType == 4) {
            helper?.setImageResource(
                R.id.iv_base_service_icon,
                R.drawable.store_base_service_blue_stars
            )
                ?.setText(R.id.tv_include, "升级")
                ?.setTextColor(
                    R.id.tv_service_amount,
                    (mContext.resources.getColor(R.color.cloor_F4914F))
                )?.setText(R.id.tv_service_amount, "+${item.amount ?: 0}元/${dayName}")
        } else if (item?.serviceType == 35) {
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
                )?.setText(R.id.tv_service_amount, "+${item.amount ?: 0}元/${dayName}")
        }
        // Precondition: the item and its `checked` flag must be non-null, or the `!!` operators
        // throw.
        if (item!!.checked!!) {

            // When selected, type 5 hides the check mark and keeps a plain label. Other types show
            // the check mark and set the label invisible while keeping its space.
            if (item.serviceType == 5) {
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
            // The extra background view appears only for a selected cell at layout position 0.
            helper?.setVisible(R.id.view_bg, helper!!.layoutPosition == 0)
        } else {
            helper?.setGone(R.id.iv_base_service_checked, false)
                ?.setBackgroundRes(
                    R.id.ll_base_service_bg,
                    0
                )
            // Unselected cells hide the check mark, clear the background and always show the
            // label; types other than 5 get the green rounded label background.
            if (item.serviceType != 5) {
                helper?.setVisible(R.id.tv_include, true)
                    ?.setBackgroundRes(R.id.tv_include, R.drawable.base_bg_25radius_38b43c)
            } else {
                helper?.setVisible(R.id.tv_include, true)
                    ?.setBackgroundRes(R.id.tv_include, 0)
            }
            helper?.setVisible(R.id.view_bg, false)
        }
    }
}
