/*
 * Renders a mixed list of DayPackageInfo rows for choosing a daily rental package, with the layout
 * picked by view type: 0 standard billing, 1 package, 2 big title, 3 small title, 4 charging hint.
 * convert fills one row, and type 2 only gets a bold font. Standard rows show a total and a
 * per-day average. Package rows show a discount or a price, the total, a usable or greyed state,
 * and a billing breakdown when the amounts are present.
 */
package com.telnerex.dalrebex.vehicle.adapter

import android.graphics.Typeface

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.module_base.entity.DayPackageInfo
import com.telnerex.module_base.utils.Tools

import java.math.BigDecimal
import java.math.RoundingMode

import kotlin.math.roundToInt

class DailyPackageAdapter(data: List<DayPackageInfo>) : BaseMultiItemQuickAdapter<DayPackageInfo?, BaseViewHolder?>(data) {
    private var regularTypeFace: Typeface? = null
    private var boldTypeFace: Typeface? = null

    /**
     * These type numbers must match each DayPackageInfo's item type, since
     * BaseMultiItemQuickAdapter picks the layout by that value.
     */
    init {
        addItemType(0, R.layout.item_standard_package_layout)
        addItemType(1, R.layout.item_appoint_package_layout)
        addItemType(2, R.layout.item_package_big_title_layout)
        addItemType(3, R.layout.item_package_small_title_layout)
        addItemType(4, R.layout.item_package_charging_hint_layout)
    }

    override fun convert(helper: BaseViewHolder?, item: DayPackageInfo?) {
        // Both fields are filled here, before any branch below reads them.
        boldTypeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Bold.otf")
        regularTypeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Regular.otf")
        if (helper == null) return
        when (helper.getItemViewType()) {
            0 -> {
                //标准计费
                val rentDay: BigDecimal = BigDecimal(if (item == null) 1 else item.rentDay.roundToInt().coerceAtLeast(1))
                // The name keeps only the text before its first space, then adds the formatted
                // rentDay. The average shows only when rentDay exceeds 1. It is totalPrice divided
                // by the rounded days with HALF_EVEN at totalPrice's scale, e.g. 100.00 over 3
                // days gives 33.33.
                helper.setText(R.id.tvPackageName,
                    item!!.packageName.split(" ")[0] + " " + Tools.getDecimalF(item.rentDay) + "天")
                    .setText(R.id.tvPackageAmount, Tools.getDecimalF(item.totalPrice?.toFloat() ?: 0.0f))
                    .setText(R.id.tvPackageAmountDesc, "元")
                    .setImageResource(R.id.ivCheckPackage, if (item!!.isChecked) R.drawable.icon_checked else R.drawable.icon_check)
                    .setTypeface(R.id.tvPackageAmount, boldTypeFace)
                    .setGone(R.id.tvPackageAverage, item.rentDay > 1)
                    .setText(R.id.tvPackageAverage, "日均" + Tools.getDecimalF((if (item.totalPrice == null) BigDecimal(0) else item.totalPrice)!!.divide(rentDay, RoundingMode.HALF_EVEN).toFloat()) + "元")
            }

            // In this library's setGone, true keeps a view visible and false removes it. So the
            // hot badge shows when recommendFlag is 1, and the company tag shows when
            // corporateDiscountShareFlag is 1.
            1 -> {
                //套餐
                helper.setText(R.id.tvPackageName, item?.packageName)
                    .setText(R.id.tvPackageDesc, item?.packageDesc)
                    .setTypeface(R.id.tvRentTotalAmount, boldTypeFace)
                    .setTypeface(R.id.tv_package_amount, regularTypeFace)
                    .setGone(R.id.ivPackageHot, item?.recommendFlag == 1)
                    .setGone(R.id.tvPackageCompany, item?.corporateDiscountShareFlag == 1)
                // packageType 1 shows a discount, which is discountRate divided by 10 (e.g. 85
                // becomes 8.5 before formatting); other types show totalPrice in 元, or 0 when it
                // is null.
                if (item?.packageType == 1) {
                    val discountRate: Double = item.discountRate.toDouble() / 10.0
                    helper.setText(R.id.tv_package_amount, Tools.getDecimalF(discountRate.toFloat()) + "折")
                } else {
                    helper.setText(R.id.tv_package_amount, Tools.getDecimalF(item?.totalPrice?.toFloat() ?: 0.0f) + "元")
                }
                if (item != null) {
                    // A zero total hides the total and its unit, but the formatted zero is still
                    // written into the hidden view below.
                    if (item.rentTotalAmount == 0.0f) {
                        helper.setVisible(R.id.tvRentTotalAmount, false)
                        helper.setVisible(R.id.tvPackageAmountDesc, false)
                    } else {
                        helper.setVisible(R.id.tvRentTotalAmount, true)
                        helper.setVisible(R.id.tvPackageAmountDesc, true)
                    }
                    helper.setText(R.id.tvRentTotalAmount, Tools.getDecimalF(item.rentTotalAmount))
                }

                // isCanUse equal to 1 greys the card to half opacity, swaps in icon_enable_click
                // and hides the average and total, overriding the visibility set just above.
                if (item?.isCanUse == 1) {
                    helper.setAlpha(R.id.clPackage, 0.5f)
                        .setVisible(R.id.ivCheckPackage, true)
                        .setVisible(R.id.tvPackageAverage, false)
                        .setVisible(R.id.tvRentTotalAmount, false)
                        .setVisible(R.id.tvPackageAmountDesc, false)
                        .setImageResource(R.id.ivCheckPackage, R.drawable.icon_enable_click)
                } else {
                    // The line and the breakdown show only when packageDay is not 0, and the
                    // average only when averageAmount is positive.
                    helper.setAlpha(R.id.clPackage, 1.0f)
                        .setVisible(R.id.ivCheckPackage, true)
                        .setImageResource(R.id.ivCheckPackage, if (item!!.isChecked) R.drawable.icon_checked else R.drawable.icon_check)
                        .setGone(R.id.tvPackageLine, item.packageDay != 0)
                        .setGone(R.id.ll_package_desc, item.packageDay != 0)
                        .setVisible(R.id.tvPackageAverage, item.averageAmount > 0)
                        .setText(R.id.tvPackageAverage, "日均" + Tools.getDecimalF(item.averageAmount) + "元")
                }
                //计费明细
                if (item.useStandardAmount == null) {
                    // A null useStandardAmount removes the breakdown, overriding the packageDay
                    // rule above.
                    helper.setGone(R.id.ll_package_desc, false)
                } else {
                    // compareTo treats 0 and 0.00 as equal, unlike equals; in that case only the
                    // package amount and its days are shown, and the standard-billing texts are
                    // cleared.
                    if (item.useStandardAmount.compareTo(BigDecimal.ZERO) == 0) {
                        //标准计费金额为0
                        if (item.packageAmount != null) {
                            // stripTrailingZeros with toPlainString prints 120.50 as 120.5 and
                            // 100.00 as 100 rather than in exponent form.
                            helper.setText(R.id.tvPackageOverDesc,
                                item.packageAmount!!.stripTrailingZeros()?.toPlainString())
                                .setTypeface(R.id.tvPackageOverDesc, boldTypeFace)
                                .setText(R.id.tv_package_day, "元 (" + item.packageDay + "天)")
                                .setText(R.id.tvPackageStand, "")
                                .setTypeface(R.id.tvPackageStand, boldTypeFace)
                                .setText(R.id.tv_standard_day, "")
                                .setVisible(R.id.ll_package_desc, true)
                        } else {
                            //未使用套餐
                            helper.setGone(R.id.ll_package_desc, false)
                        }
                    } else {
                        // A nonzero standard amount shows the package amount and packageDay,
                        // followed by the standard amount and standardRentDay.
                        if (item.packageAmount != null && item.useStandardAmount != null) {
                            helper.setText(R.id.tvPackageOverDesc,
                                item.packageAmount!!.stripTrailingZeros()?.toPlainString())
                                .setTypeface(R.id.tvPackageOverDesc, boldTypeFace)
                                .setText(R.id.tv_package_day, "元 (" + item.packageDay + "天)，标准计费  ")
                                .setText(R.id.tvPackageStand, item.useStandardAmount!!.stripTrailingZeros().toPlainString())
                                .setTypeface(R.id.tvPackageStand, boldTypeFace)
                                .setText(R.id.tv_standard_day, "元 (" + item.standardRentDay + "天）")
                                .setVisible(R.id.ll_package_desc, true)
                        } else {
                            //未使用套餐
                            helper.setGone(R.id.ll_package_desc, false)
                        }
                    }
                }
            }
            2 -> {
                //大标题
                helper.setTypeface(R.id.tvPackageBigTitle, Typeface.defaultFromStyle(Typeface.BOLD))
            }
        }
    }
}
