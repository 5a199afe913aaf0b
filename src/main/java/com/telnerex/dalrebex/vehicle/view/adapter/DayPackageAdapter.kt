/*
 * Binds day-rental price packages in a multi-type list. Type 0 is a standard billing row with the
 * total and a daily average. Type 1 is a daily package row with a discount or amount, a credit
 * deduction, an availability state and a package-versus-standard breakdown. Types 2 and 3 are
 * title rows, and convert sets nothing for type 3. Each convert call reloads both DINPro typefaces
 * from assets and then branches on itemViewType.
 */
package com.telnerex.dalrebex.vehicle.view.adapter

import android.graphics.Typeface
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.module_base.entity.DayPackageInfo
import com.telnerex.module_base.utils.Tools
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

/**
 * 日付租车赋值
 *
 * @param data
 */
class DayPackageAdapter(data: List<DayPackageInfo>) :
    BaseMultiItemQuickAdapter<DayPackageInfo, BaseViewHolder>(data) {

    /**
     * The keys 0 to 3 are the item types the data must report, and the when in convert branches on
     * these same numbers.
     */
    init {
        addItemType(0, R.layout.item_day_standard_package_layout)  //标准计费模式
        addItemType(1, R.layout.item_daliy_package_layout)         //标准日租套餐布局
        addItemType(2, R.layout.item_day_package_big_title_layout)
        addItemType(3, R.layout.item_package_small_title_layout)
    }

    /**
     * Both are set at the start of every convert and read by the type 0 and type 1 branches.
     */
    private var boldTypeFace: Typeface? = null
    private var regularTypeFace: Typeface? = null
    override fun convert(helper: BaseViewHolder?, item: DayPackageInfo?) {
        boldTypeFace = Typeface.createFromAsset(mContext.assets, "fonts/DINPro-Bold.otf")
        regularTypeFace = Typeface.createFromAsset(
            mContext.assets,
            "fonts/DINPro-Regular.otf"
        )
        when (helper?.itemViewType) {
            0 -> {
                //将BigDecimal的舍入粒度设置为整数
                val rentDay = item!!.rentDay.roundToInt()
                val rentDayDecimal = if (rentDay == 0) BigDecimal.ONE else BigDecimal(rentDay)
                // divide keeps totalPrice's scale, so 100.00 over 3 days gives 33.33 but 100 gives
                // 33 before getDecimalF formats it. Visibility of the average follows the
                // unrounded rentDay > 1.
                helper.setText(R.id.tvPackageName, item.packageName)
                    .setText(
                        R.id.tvPackageAmount, Tools.getDecimalF(
                            item.totalPrice?.toFloat() ?: 0f
                        )
                    )
                    .setText(R.id.tvPackageAmountDesc, "元")
                    .setImageResource(
                        R.id.ivCheckPackage,
                        if (item.isChecked) R.drawable.icon_checked else R.drawable.icon_check
                    )
                    .setTypeface(R.id.tvPackageAmount, boldTypeFace)
                    .setGone(R.id.tvPackageAverage, item.rentDay > 1)
                    .setText(
                        R.id.tvPackageAverage,
                        "日均" + Tools.getDecimalF(
                            (item.totalPrice
                                ?: BigDecimal(0)).divide(
                                rentDayDecimal,
                                RoundingMode.HALF_EVEN
                            )
                                .toFloat()
                        ) + "元"
                    )
            }
            1 -> {
                helper.setText(R.id.tvPackageName, item?.packageName)
                    .setText(R.id.tvPackageDesc, item?.packageDesc)
                    .setTypeface(R.id.tvRentTotalAmount, boldTypeFace)
                    .setTypeface(R.id.tv_package_amount, regularTypeFace)
                    .setGone(R.id.ivPackageHot, item?.recommendFlag == 1)
                    .setGone(R.id.tvPackageCompany, item?.corporateDiscountShareFlag == 1)
                //折扣率
                if (item?.packageType == 1) {
                    // A discountRate of 85 gives 8.5 before formatting, shown as a 折 value.
                    val numDiscount = item.discountRate / 10.0
                    helper.setText(R.id.tv_package_amount, Tools.getDecimalF(numDiscount.toFloat()) + "折")
                } else {//套餐金额
                    helper.setText(
                        R.id.tv_package_amount,
                        Tools.getDecimalF(item?.totalPrice?.toFloat() ?: 0f) + "元"
                    )
                }
                //额度抵扣金额
                if (item != null) {
                    // The exact float compare hides the deducted amount and its unit only at
                    // exactly 0; the text is set either way.
                    if (item.rentTotalAmount == 0f) {
                        helper.setVisible(R.id.tvRentTotalAmount, false)
                        helper.setVisible(R.id.tvPackageAmountDesc, false)
                    } else {
                        helper.setVisible(R.id.tvRentTotalAmount, true)
                        helper.setVisible(R.id.tvPackageAmountDesc, true)
                    }
                    helper.setText(R.id.tvRentTotalAmount, Tools.getDecimalF(item.rentTotalAmount))
                }

                //限行规则：无法使用 (置灰)
                if (item?.isCanUse == 1) {
                    // An unusable package is dimmed to half opacity, its amount and average views
                    // are hidden, and its check icon switches to icon_enable_click.
                    helper.setAlpha(R.id.clPackage, 0.5f)
                        .setVisible(R.id.ivCheckPackage, true)
                        .setVisible(R.id.tvPackageAverage, false)
                        .setVisible(R.id.tvRentTotalAmount, false)
                        .setVisible(R.id.tvPackageAmountDesc, false)
                        .setImageResource(R.id.ivCheckPackage, R.drawable.icon_enable_click)

                } else {
                    // A usable package gets full opacity and the checked or unchecked icon.
                    // tvPackageLine and ll_package_desc follow packageDay != 0, and the average
                    // shows only when averageAmount is above 0.
                    helper.setAlpha(R.id.clPackage, 1.0f)
                        .setVisible(R.id.ivCheckPackage, true)
                        .setImageResource(
                            R.id.ivCheckPackage,
                            if (item!!.isChecked) R.drawable.icon_checked else R.drawable.icon_check
                        )
                        .setGone(R.id.tvPackageLine, item.packageDay != 0)
                        .setGone(R.id.ll_package_desc, item.packageDay != 0)
                        .setVisible(R.id.tvPackageAverage, item.averageAmount > 0f)
                        .setText(
                            R.id.tvPackageAverage,
                            "日均" + Tools.getDecimalF(item.averageAmount) + "元"
                        )

                }
                if (item.useStandardAmount != null) {
                    // compareTo ignores scale, so both 0 and 0.00 count as zero; then only the
                    // package amount and days are shown and the standard-billing texts are
                    // cleared.
                    if (item.useStandardAmount.compareTo(BigDecimal.ZERO) == 0) {  //套餐取或不取
                        if (item.packageAmount != null) {
                            // toPlainString prevents exponent form, since stripTrailingZeros turns
                            // 100.00 into 1E+2, which prints here as "100".
                            helper.setText(
                                R.id.tvPackageOverDesc,
                                item.packageAmount.stripTrailingZeros().toPlainString()//120.00 -> 120
                            )
                                .setTypeface(R.id.tvPackageOverDesc, boldTypeFace)
                                .setText(
                                    R.id.tv_package_day,
                                    "元 (" + item.packageDay + "天)"
                                )
                                .setText(R.id.tvPackageStand, "")
                                .setTypeface(R.id.tvPackageStand, boldTypeFace)
                                .setText(
                                    R.id.tv_standard_day, ""
                                )
                        }
                    } else {

                        if (item.packageAmount == null || item.useStandardAmount == null) {
                            return
                        }

                        // A nonzero standard amount adds the standard-billing amount and
                        // standardRentDay after the package part, for example "120", "元 (3天)，标准计费
                        // ", "50", "元 (1天）".
                        helper.setText(
                            R.id.tvPackageOverDesc,
                            item.packageAmount.stripTrailingZeros().toPlainString()
                        )
                            .setTypeface(R.id.tvPackageOverDesc, boldTypeFace)
                            .setText(
                                R.id.tv_package_day,
                                "元 (" + item.packageDay + "天)" + "，标准计费  "
                            )
                            .setText(
                                R.id.tvPackageStand,
                                item.useStandardAmount.stripTrailingZeros().toPlainString()
                            )
                            .setTypeface(R.id.tvPackageStand, boldTypeFace)
                            .setText(
                                R.id.tv_standard_day, "元 (" + item.standardRentDay + "天）"
                            )

                    }
                }
            }
            2 -> {
                // Big-title rows use the system bold typeface, not the DINPro fonts loaded above.
                helper.setTypeface(R.id.tvPackageBigTitle, Typeface.defaultFromStyle(Typeface.BOLD))
            }
        }
    }
}
