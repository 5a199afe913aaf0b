/*
 * Renders DailyPackageItemInfo rows for picking a day-rental package, with the layout chosen by
 * view type: 0 standard billing, 1 day package, 3 small title with no binding. The constructor
 * keeps bestId, which marks the matching package row with a best badge. Standard rows show the
 * whole-yuan total, the average and a selected or unselected card. Package rows show a discount or
 * a price. When isUsedPackage is set, a package row also breaks the charge into package days and
 * any extra standard days; otherwise it shows a dimmed, disabled card.
 */
package com.telnerex.dalrebex.vehicle.adapter

import android.graphics.Typeface

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.module_base.entity.DailyPackageItemInfo
import com.telnerex.module_base.utils.Tools

import java.math.BigDecimal

class DailyRentPackageAdapter(data: List<DailyPackageItemInfo>, bestId: Long, useDay: Float) : BaseMultiItemQuickAdapter<DailyPackageItemInfo?, BaseViewHolder?>(data) {
    /**
     * Holds bestId; a package row whose id equals it shows iv_package_best.
     */
    private var id_2 = 0L
    /**
     * Set from the Float argument truncated toward zero, e.g. 2.9 becomes 2.
     */
    private var useDay = 0 //使用天数

    private var boldTypeFace: Typeface? = null
    private var regularTypeFace: Typeface? = null

    init {
        addItemType(0, R.layout.item_day_standard_package_layout)
        addItemType(1, R.layout.item_daliy_package_layout)
        addItemType(3, R.layout.item_package_small_title_layout)
        this.id_2 = bestId
        this.useDay = useDay.toInt()
    }

    override fun convert(helper: BaseViewHolder?, item: DailyPackageItemInfo?) {
        boldTypeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Bold.otf")
        regularTypeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Regular.otf")
        if (helper == null) return
        when (helper.getItemViewType()) {
            // The total is cut to whole yuan by toInt, e.g. 99.8 shows as 99.
            0 -> {
                //标准计费
                helper.setText(R.id.tvPackageName, item?.packageName)
                    .setTypeface(R.id.tvPackageName, boldTypeFace)
                    .setText(R.id.tvPackageAmount, (item?.totalAmount?.toInt()).toString())
                    .setText(R.id.tvPackageAmountDesc, "元")
                    .setImageResource(R.id.ivCheckPackage, if (item!!.isSelect) R.drawable.card_checked else R.drawable.card_uncheck)
                    .setTypeface(R.id.tvPackageAmount, boldTypeFace)
                    .setText(R.id.tvPackageAverage, "日均" + Tools.getDecimalF(item.averageAmount) + "元")

                // Selected cards get the highlighted background; others get the plain rounded one.
                if (item.isSelect) {
                    helper.setBackgroundRes(R.id.llPackage, R.drawable.vehicle_daily_package_bg)
                } else {
                    helper.setBackgroundRes(R.id.llPackage, R.drawable.base_2c4155_shape_8)
                }
            }

            // The best badge shows only when the row's id equals id_2; a null item never matches,
            // because id_2 is a non-null Long.
            1 -> {
                //按天套餐
                helper.setText(R.id.tvPackageName, item?.packageName)
                    .setTypeface(R.id.tvPackageName, boldTypeFace)
                    .setText(R.id.tvPackageDesc, item?.packageDesc)
                    .setTypeface(R.id.tvRentTotalAmount, boldTypeFace)
                    .setTypeface(R.id.tv_package_amount, regularTypeFace)
                    .setVisible(R.id.iv_package_best, item?.id == id_2)
                    .setGone(R.id.ivPackageHot, item?.recommendFlag == 1)

                // packageType 1 shows discountRate divided by 10 (e.g. 75 becomes 7.5 before
                // formatting); other types show totalPrice in 元, or 0 when it is null.
                if (item?.packageType == 1) {
                    val discountRate: Double = item.discountRate.toDouble() / 10.0
                    helper.setText(R.id.tv_package_amount, Tools.getDecimalF(discountRate.toFloat()) + "折")
                } else {
                    helper.setText(R.id.tv_package_amount, Tools.getDecimalF(item?.totalPrice ?: 0.0f) + "元")
                }

                // A usable package first shows the checkbox, the total and the breakdown at full
                // opacity. The isShowChoose and isShowDesc flags at the end of this branch then
                // decide which of these stay visible.
                if (item!!.isUsedPackage) {
                    helper.setVisible(R.id.ivCheckPackage, true)
                        .setVisible(R.id.tvRentTotalAmount, true) //总价
                        .setVisible(R.id.tvPackageAmountDesc, true)
                        .setImageResource(R.id.ivCheckPackage, if (item!!.isSelect) R.drawable.card_checked else R.drawable.card_uncheck)
                        .setGone(R.id.tvPackageLine, true)
                        .setGone(R.id.ll_package_desc, true)
                        .setText(R.id.tvPackageAverage, "日均" + Tools.getDecimalF(item!!.averageAmount) + "元")
                        .setAlpha(R.id.llPackage, 1.0f)

                    // Both states use the same inner background, so only the outer llPackage
                    // background marks the selection.
                    if (item!!.isSelect) {
                        helper.setBackgroundRes(R.id.llPackage, R.drawable.vehicle_daily_package_bg)
                        helper.setBackgroundRes(R.id.clPackage, R.drawable.base_bg_fffff_radius8)
                    } else {
                        helper.setBackgroundRes(R.id.llPackage, R.drawable.base_2c4155_shape_8)
                        helper.setBackgroundRes(R.id.clPackage, R.drawable.base_bg_fffff_radius8)
                    }

                    //套餐计费详情
                    if (item!!.outStandardDayNum > 0) {
                        // The extra-day cost is unitPrice times outStandardDayNum, cut to an int.
                        // unitPrice is passed through its string form so the BigDecimal holds the
                        // printed decimal, e.g. 35.5 times 3 gives 106.5, shown as 106.
                        val decimal: BigDecimal = BigDecimal(item!!.unitPrice.toString() + "")
                        val i: Int = decimal.multiply(BigDecimal(item!!.outStandardDayNum)).toInt()
                        helper.setText(R.id.tv_package_day, "套餐计费" + item!!.packageDayNum + "天")
                            .setText(R.id.tvPackageOverDesc, "(" + Tools.getDecimalF(item!!.packageAmount) + "元)")
                            .setText(R.id.tv_standard_day, "+标准计费" + item!!.outStandardDayNum + "天")
                            .setText(R.id.tvPackageStand, "(" + i + "元)")
                    } else {
                        // With no days beyond the package, the standard-billing texts are cleared
                        // so a recycled view keeps no old text.
                        helper.setText(R.id.tv_package_day, "套餐计费" + item!!.packageDayNum + "天")
                            .setText(R.id.tvPackageOverDesc, "(" + Tools.getDecimalF(item!!.packageAmount) + "元)")
                            .setText(R.id.tv_standard_day, "")
                            .setText(R.id.tvPackageStand, "")
                    }
                    // setGone with false removes the view, so these flags override the visibility
                    // set earlier in this branch.
                    helper.setGone(R.id.ivCheckPackage, item!!.isShowChoose)
                    helper.setGone(R.id.tvPackageAverage, item!!.isShowChoose)
                    helper.setGone(R.id.ll_package_desc, item!!.isShowDesc)
                    helper.setGone(R.id.tvPackageLine, item!!.isShowDesc)
                } else {
                    // An unusable package is dimmed to half opacity and shows the disabled icon,
                    // with no total, average or breakdown.
                    helper.setVisible(R.id.ivCheckPackage, true)
                        .setVisible(R.id.tvRentTotalAmount, false) //总价
                        .setVisible(R.id.tvPackageAmountDesc, false)
                        .setVisible(R.id.tvPackageAverage, false)
                        .setGone(R.id.tvPackageLine, false)
                        .setGone(R.id.ll_package_desc, false)
                        .setBackgroundRes(R.id.llPackage, R.drawable.base_2c4155_shape_8)
                        .setBackgroundRes(R.id.clPackage, R.drawable.base_bg_fffff_radius8)
                        .setAlpha(R.id.llPackage, 0.5f)
                        .setImageResource(R.id.ivCheckPackage, R.drawable.icon_enable_click)
                }
                // Written in both branches; for an unusable package the text sits in a hidden
                // view.
                helper.setText(R.id.tvRentTotalAmount, item!!.totalAmount.toString())
            }
        }
    }
}
