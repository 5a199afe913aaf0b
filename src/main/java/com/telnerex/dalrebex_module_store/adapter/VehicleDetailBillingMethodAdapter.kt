/*
 * Binds billing-option rows for a vehicle detail list, choosing one of three layouts by item type:
 * 0 for standard billing, 1 for package billing with an optional early-bird upgrade, and 3 for a
 * title row. The host calls setCardDisCountPrice to store whether a card applies, the
 * card-discounted price and an animation counter, and convert reads that shared state on each bind
 * to show the card badge on the best-match row. Amounts arrive as strings and are parsed with
 * BigDecimal, most of them falling back to "0" when null or empty. Taps on the content, buy-card
 * and early-bird views are forwarded through the base adapter's child-click listener.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.graphics.Typeface
import android.os.Handler
import android.text.TextUtils
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.VehicleDetailBillingMethodInfo
import java.math.BigDecimal

class VehicleDetailBillingMethodAdapter(data: MutableList<VehicleDetailBillingMethodInfo>) : BaseMultiItemQuickAdapter<VehicleDetailBillingMethodInfo, BaseViewHolder>(data) {

    private var haveCard = false
    /**
     * Card-discounted price as a decimal string; convert treats an empty value as "0", because
     * BigDecimal("") would throw NumberFormatException.
     */
    private var discountPrice = "0"
    /**
     * Gate for the one-shot card animation: it plays only while this is 0, and each play
     * increments it, so later rebinds skip the animation until setCardDisCountPrice passes 0
     * again.
     */
    private var count = 0

    /**
     * Maps each item's type value to its layout; the when in convert branches on the same three
     * values.
     */
    init {
        addItemType(1, R.layout.item_vehicle_detail_billing_method01)//套餐
        addItemType(3, R.layout.item_vehicle_detail_billing_method02)
        addItemType(0, R.layout.item_vehicle_detail_billing_method03)//标准
    }

    /**
     * Only stores state and does not notify the adapter, so rows already on screen keep their old
     * badge and price until they are rebound.
     */
    fun setCardDisCountPrice(haveCard: Boolean, disPrice: String,count:Int) {
        this.haveCard = haveCard
        this.discountPrice = disPrice
        this.count = count
    }

    override fun convert(helper: BaseViewHolder?, item: VehicleDetailBillingMethodInfo?) {
        when (helper?.itemViewType) {
            0 -> {/*标准计费*/
                // The font is loaded from assets again on every bind of this row type.
                val typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Bold.otf");
                helper.getView<TextView>(R.id.mbtv_vdbma03_totol_price)?.typeface = typeface
                // stripTrailingZeros plus toPlainString turns "7.0" into "7" and "100.00" into
                // "100" rather than "1E+2".
                helper.setText(R.id.tv_vdbma03_activity_package, "标准计费 ${BigDecimal(item?.packageInfo?.daysNumber.toString()).stripTrailingZeros().toPlainString()}天")
                        .setText(R.id.mbtv_vdbma03_totol_price, "${BigDecimal(item?.packageInfo?.totalPrice ?: "0").stripTrailingZeros().toPlainString()}")
                        .setGone(R.id.tv_vdbma03_average_per_day, !(item?.averageAmount.isNullOrEmpty()))
                        .setText(R.id.tv_vdbma03_average_per_day, "日均${BigDecimal(item?.averageAmount?.takeIf { it.isNotEmpty() } ?: "0").stripTrailingZeros().toPlainString()}元")
                        .setGone(R.id.tv_vdbma03_optimal, item?.bestMatch == 1)
                        .addOnClickListener(R.id.tv_buy_card)
                val withCardPrice = if (!TextUtils.isEmpty(discountPrice)) discountPrice else "0"
                val exactPrice = "${BigDecimal(withCardPrice).stripTrailingZeros().toPlainString()}"
                // In this library setGone shows the view when the flag is true and removes it
                // otherwise, so the card badge appears only on the best-match row while a card is
                // held.
                helper.setGone(R.id.view_card, item?.bestMatch == 1 && haveCard)
                        .setText(R.id.tv_card_with2, exactPrice)
                if (item?.isChecked!!) {
                    helper.setBackgroundRes(R.id.cl_vdbma03_content, R.drawable.vehicle_time_package_kuang2)
                    val lottie = helper.getView<LottieAnimationView>(R.id.iv_card_lottie_bg)
                    // count is shared by types 0 and 1, so only the first checked best-match row
                    // bound starts the card animation, one second later, posted through a Handler
                    // on the current thread.
                    if (item?.bestMatch == 1 && haveCard && count == 0) {//标准计费最优
                        count++
                        lottie.setAnimation("lottie_store_package_card.json")
                        lottie.repeatCount = 0
                        Handler().postDelayed({ lottie.playAnimation() }, 1000)
                    }
                } else {
                    helper.setBackgroundRes(R.id.cl_vdbma03_content, R.drawable.vehicle_detail_adapter_bg)
                }
                // A value of 1 marks the row unusable: it is dimmed to half opacity and shows the
                // not-available icon, but its content click is still registered.
                if (item?.isCanUse == 1) {//不可用
                    helper.setAlpha(R.id.cl_vdbma03_content, 0.5f)
                            .setGone(R.id.iv_vdbma03_chose, false)
                            .setVisible(R.id.tv_vdbma03_average_per_day, false)
                            .setBackgroundRes(R.id.iv_vdbma03_chose, R.drawable.card_not_available)
                            .addOnClickListener(R.id.cl_vdbma03_content)
                } else {
                    helper.setAlpha(R.id.cl_vdbma03_content, 1f)
                            .setGone(R.id.iv_vdbma03_chose, false)
                            .setBackgroundRes(R.id.iv_vdbma03_chose, if (item?.isChecked!!) R.drawable.card_checked else R.drawable.card_uncheck)
                            .addOnClickListener(R.id.cl_vdbma03_content)
                }
            }
            1 -> {/*套餐计费*/
                // Becomes true only when early bird is offered, the row is checked and early bird
                // is chosen; it then switches the total, the daily average and the package amount
                // below to the early-bird figures.
                var hasZaoniaoPackage = false
                if (item?.earlyBirdFlag == 1) {//1有早鸟 0无早鸟
                    helper.setGone(R.id.ll_zaoniao, true)
                    if (!TextUtils.isEmpty(item.earlyBirdSaveMoney)) {
                        // The saving is truncated to whole units, so "12.8" is shown as 12.
                        helper.setText(R.id.tv_zaoniao_msg1, "升级为早鸟优惠，立省${item.earlyBirdSaveMoney?.toFloat()?.toInt()}元")
                    } else {
                        helper.setText(R.id.tv_zaoniao_msg1, "升级为早鸟优惠，立省0元")
                    }
                    val typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Bold.otf");
                    helper.getView<TextView>(R.id.tv_zaoniao_msg1)?.typeface = typeface
                    // The three branches differ only in background, text colour and check image;
                    // each one shows the days left until the early-bird offer ends.
                    if (item.isChecked) {
                        if (item.isCheckedEarlyBird) {//早鸟套餐选中
                            hasZaoniaoPackage = true
                            helper.setBackgroundRes(R.id.rl_zaoniao, R.drawable.base_zaoniao_bg)
                                    .setImageResource(R.id.iv_zaoniao_gou_bg, R.drawable.base_zaoniao_gou_blue_bg)
                                    .setTextColor(R.id.tv_zaoniao_msg1, mContext.resources.getColor(R.color.color_3EB2F2))
                                    .setText(R.id.tv_zaoniao_msg2, "距早鸟活动结束还剩${item.earlyBirdDaysLeft}天")
                        } else {//普通套餐选中
                            helper.setBackgroundRes(R.id.rl_zaoniao, R.drawable.base_zaoniao_bg)
                                    .setTextColor(R.id.tv_zaoniao_msg1, mContext.resources.getColor(R.color.color_3EB2F2))
                                    .setText(R.id.tv_zaoniao_msg2, "距早鸟活动结束还剩${item.earlyBirdDaysLeft}天")
                            // Here the check image view is driven as a Lottie animation, which is
                            // replayed on every bind of a checked row that has not chosen early
                            // bird.
                            val lottie = helper.getView<LottieAnimationView>(R.id.iv_zaoniao_gou_bg)
                            lottie.setAnimation("lottie_zao_niao_bg.json")
                            lottie.repeatCount = 0
                            lottie.playAnimation()
                        }
                    } else {//普通套餐未选中
                        helper.setBackgroundRes(R.id.rl_zaoniao, R.drawable.base_f8f9fa_shape)
                                .setTextColor(R.id.tv_zaoniao_msg1, mContext.resources.getColor(R.color.color_2c4155))
                                .setImageResource(R.id.iv_zaoniao_gou_bg, R.drawable.base_zaoniao_gou_gray_bg)
                                .setText(R.id.tv_zaoniao_msg2, "距早鸟活动结束还剩${item.earlyBirdDaysLeft}天")
                    }
                } else {
                    helper.setGone(R.id.ll_zaoniao, false)
                }
                helper.setText(R.id.tv_vdbma1_activity_package, item?.packageInfo?.packageName ?: "")
                        .setText(R.id.tv_vdbma1_activity_time, item?.packageInfo?.packageDesc ?: "")
                        .setGone(R.id.tv_vdbma1_hot_icon, item?.packageInfo?.recommendFlag == 1)
                        .setGone(R.id.tv_vdbma1_optimal, item!!.bestMatch == 1)
                        .addOnClickListener(R.id.tv_buy_card)
                // The discount label always shows totalAmount, even when early bird is chosen; an
                // empty amount shows "0元".
                helper.setText(R.id.tv_vdbma1_discount, BigDecimal(item.totalAmount?.takeIf { it.isNotEmpty() } ?: "0").stripTrailingZeros().toPlainString() + "元")
                // setVisible toggles between VISIBLE and INVISIBLE, so the price keeps its space
                // in the layout when hidden.
                if (item.totalAmount.isNullOrEmpty()) {
                    helper.setVisible(R.id.mbtv_vdbma1_totol_price, false)
                } else {
                    helper.setVisible(R.id.mbtv_vdbma1_totol_price, true)
                }
                // With early bird chosen and earlyBirdTotalAmount "88.00", the price shows "88";
                // otherwise totalAmount is used, with empty read as "0".
                var totalPrice = if (hasZaoniaoPackage) {
                    item.earlyBirdTotalAmount ?: "0"
                } else {
                    item.totalAmount?.takeIf { it.isNotEmpty() } ?: "0"
                }
                helper.setText(R.id.mbtv_vdbma1_totol_price, "${BigDecimal(totalPrice).stripTrailingZeros().toPlainString()}")
                val typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Bold.otf");
                helper.getView<TextView>(R.id.mbtv_vdbma1_totol_price)?.typeface = typeface
                val withCardPrice = if (TextUtils.isEmpty(discountPrice)) "0" else discountPrice
                val exactPrice = "${BigDecimal(withCardPrice).stripTrailingZeros().toPlainString()}"

                helper.setGone(R.id.view_card, item.bestMatch == 1 && haveCard)
                        .setText(R.id.tv_card_with2, exactPrice)
                if (item.isChecked) {
                    helper.setBackgroundRes(R.id.cl_vdbma1_content, R.drawable.vehicle_time_package_kuang2)
                    val lottie = helper.getView<LottieAnimationView>(R.id.iv_card_lottie_bg)
                    if (item.bestMatch == 1 && haveCard && count == 0) {//套餐最优
                        count++
                        lottie.setAnimation("lottie_store_package_card.json")
                        lottie.repeatCount = 0
                        Handler().postDelayed({ lottie.playAnimation() }, 1000)
                    }
                } else {
                    helper.setBackgroundRes(R.id.cl_vdbma1_content, R.drawable.vehicle_detail_adapter_bg)
                }

                // Unusable package rows still show the daily average when present, but they hide
                // the divider and the package/standard split description.
                if (item.isCanUse == 1) {//不可用
                    helper.setAlpha(R.id.cl_vdbma1_content, 0.5f)
                            .setGone(R.id.iv_vdbma1_chose, false)
                            .setVisible(R.id.tv_vdbma1_average_per_day, !item.averageAmount.isNullOrEmpty())
                            .setText(R.id.tv_vdbma1_average_per_day, "日均" + BigDecimal(if (hasZaoniaoPackage) item.earlyBirdAverageAmount
                                    ?: "0" else item.averageAmount?.takeIf { it.isNotEmpty() } ?: "0").stripTrailingZeros().toPlainString() + "元")
                            .setVisible(R.id.v_vdbma1_line, false)
                            .setGone(R.id.tv_vdbma1_desc, false)
                            .setBackgroundRes(R.id.iv_vdbma1_chose, R.drawable.card_not_available)
                            .addOnClickListener(R.id.cl_vdbma1_content)
                } else {
                    // The divider and split description appear only when packageDayNum is
                    // non-zero, and the early-bird toggle is clickable only on usable rows.
                    helper.setAlpha(R.id.cl_vdbma1_content, 1f)
                            .setGone(R.id.iv_vdbma1_chose, false)
                            .setBackgroundRes(R.id.iv_vdbma1_chose, if (item.isChecked) R.drawable.card_checked else R.drawable.card_uncheck)
                            .setVisible(R.id.v_vdbma1_line, item.packageDayNum != 0)
                            .setGone(R.id.tv_vdbma1_desc, item.packageDayNum != 0)
                            .setVisible(R.id.tv_vdbma1_average_per_day, !item.averageAmount.isNullOrEmpty())
                            .setText(R.id.tv_vdbma1_average_per_day, "日均" + BigDecimal(if (hasZaoniaoPackage) item.earlyBirdAverageAmount
                                    ?: "0" else item.averageAmount?.takeIf { it.isNotEmpty() } ?: "0").stripTrailingZeros().toPlainString() + "元")
                            .addOnClickListener(R.id.cl_vdbma1_content)
                            .addOnClickListener(R.id.ll_zaoniao)
                }
                // The split description is written only when package info exists; otherwise the
                // text view keeps whatever it held before.
                if (item.packageInfo !== null) {
                    if (item.outStandardDayNum > 0) {
                        var standardPrice = BigDecimal(item.outStandardAmount ?: "0").stripTrailingZeros().toPlainString()
                        // For example, packageDayNum 3, packageAmount "300.00", outStandardDayNum
                        // 2 and outStandardAmount "120.0" give "套餐计费3天(300元)+标准计费2天(120元)".
                        var standardDesc = "套餐计费${item.packageDayNum}天(" + BigDecimal((if (hasZaoniaoPackage) item.earlyBirdPackageAmount else item.packageAmount) ?: "0").stripTrailingZeros().toPlainString() + "元)+标准计费${item.outStandardDayNum}天(${standardPrice}元)"
                        helper.setText(R.id.tv_vdbma1_desc, standardDesc)
                    } else {
                        helper.setText(R.id.tv_vdbma1_desc, "套餐计费${item.packageDayNum}天(" + BigDecimal((if (hasZaoniaoPackage) item.earlyBirdPackageAmount else item.packageAmount) ?: "0").stripTrailingZeros().toPlainString() + "元)")
                    }
                }
            }
            // Title rows show only the package name, in the bold font.
            3 -> {
                val typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Bold.otf");
                helper.getView<TextView>(R.id.tv_vdbma1_title)?.typeface = typeface
                helper.setText(R.id.tv_vdbma1_title, item?.packageName)
            }
        }
    }
}
