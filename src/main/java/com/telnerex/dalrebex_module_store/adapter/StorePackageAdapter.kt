/*
 * Shows rental package options as selectable cards in a RecyclerView, each with its price, per-day
 * price, breakdown and an optional early-bird upgrade banner. The caller pushes the list, the
 * chosen package id, a buy-card mode and a discount amount through setData, which redraws every
 * row. onBindViewHolder reads that shared state to decide styling per row. Taps are not handled
 * here; they are posted as events on the BusManager bus for another component to act on.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.event.BuyCardEvent
import com.telnerex.module_base.event.EarlyBirdPackageEvent
import com.telnerex.module_base.event.StoreOrderPackageEvent
import com.telnerex.module_base.storebean.CalPackageRentAmount
import com.telnerex.mylibrary.event.BusManager
import java.math.BigDecimal

class StorePackageAdapter(val context: Context) :
    RecyclerView.Adapter<StorePackageAdapter.MyViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private var packageList: List<CalPackageRentAmount> = ArrayList()
    /**
     * Holds a packageId, not a list position; 0 means nothing is selected.
     */
    private var chooseId = 0
    /**
     * 2 shows the buy-card strip on standard rows (packageType 1), 1 shows it on all other rows,
     * and any other value hides it everywhere.
     */
    private var showBuyCardView = 0
    private var reduceToBestMatchAmount = ""
    /**
     * Loaded once from the app assets and reused by every bound row instead of being read again on
     * each bind.
     */
    private val boldTypeFace = Typeface.createFromAsset(context.assets, "fonts/DINPro-Bold.otf")

    /**
     * Replaces all adapter state and triggers a full rebind, so the selection highlight and
     * buy-card strip update on every visible row together.
     */
    fun setData(bestAndStandardList: List<CalPackageRentAmount>, packageId: Int, showBuyCardView: Int, reduceToBestMatchAmount: String) {
        this.packageList = bestAndStandardList
        chooseId = packageId
        this.showBuyCardView = showBuyCardView
        this.reduceToBestMatchAmount = reduceToBestMatchAmount
        notifyDataSetChanged()
    }

    /**
     * Looks up all child views once per inflated row so that binding does not repeat the
     * findViewById calls.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val llPackage: LinearLayout = view.findViewById(R.id.llPackage)
        val tvBest: TextView = view.findViewById(R.id.tvBest)
        val imgHot: ImageView = view.findViewById(R.id.imgHot)
        val tvPackageName: TextView = view.findViewById(R.id.tvPackageName)
        val tvPriceDiscount: TextView = view.findViewById(R.id.tvPriceDiscount)
        val imgBtn: ImageView = view.findViewById(R.id.imgBtn)
        val tvAmount: TextView = view.findViewById(R.id.tvAmount)
        val tvDayPrice: TextView = view.findViewById(R.id.tvDayPrice)
        val tvPackageDesc: TextView = view.findViewById(R.id.tvPackageDesc)
        val viewLine: View = view.findViewById(R.id.viewLine)
        val tvPriceDesc: TextView = view.findViewById(R.id.tvPriceDesc)
        val ry_zaoniao_bg: RelativeLayout = view.findViewById(R.id.ry_zaoniao_bg)
        val zaoniaobg: LottieAnimationView = itemView.findViewById(R.id.iv_zaoniao_gou_bg)
        val tv_zaoniao_msg1: TextView = view.findViewById(R.id.tv_zaoniao_msg1)
        val tv_zaoniao_msg2: TextView = view.findViewById(R.id.tv_zaoniao_msg2)
        val buy_card_view: LinearLayout = view.findViewById(R.id.buy_card_view)
        val discount_amount: TextView = view.findViewById(R.id.discount_amount)
        val tv_buy_card: TextView = view.findViewById(R.id.tv_buy_card)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_store_select_package, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount() = packageList.size

    /**
     * Recycled holders keep whatever the last bind left, so every branch below sets both the shown
     * and the hidden state.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val calPackageRentAmount = packageList[position]
        if (calPackageRentAmount.bestMatch == 1) {//是否是最优=1
            holder.tvBest.visibility = View.VISIBLE
        } else {
            holder.tvBest.visibility = View.INVISIBLE
        }
        if (calPackageRentAmount.packageInfo.packageType == 1) {//标准计费方案
            // stripTrailingZeros with toPlainString turns "7.0" into "7" and keeps "120.00" as
            // "120" rather than "1.2E+2".
            holder.tvPackageName.text = "标准计费  ${BigDecimal(calPackageRentAmount.rentDay).stripTrailingZeros().toPlainString()}天"
            if (showBuyCardView == 2) {//车系用车卡
                holder.buy_card_view.visibility = View.VISIBLE
                // reduceToBestMatchAmount is parsed only when the strip is shown.
                holder.discount_amount.text = BigDecimal(reduceToBestMatchAmount).stripTrailingZeros().toPlainString()
            } else {
                holder.buy_card_view.visibility = View.GONE
            }
        } else {
            if (!TextUtils.isEmpty(calPackageRentAmount.packageInfo.packageName)) {
                holder.tvPackageName.text = calPackageRentAmount.packageInfo.packageName
            } else {
                holder.tvPackageName.text = ""
            }
            if (showBuyCardView == 1) {//车系用车卡
                holder.buy_card_view.visibility = View.VISIBLE
                holder.discount_amount.text = BigDecimal(reduceToBestMatchAmount).stripTrailingZeros().toPlainString()
            } else {
                holder.buy_card_view.visibility = View.GONE
            }
        }
        // In both branches the discount label ends up GONE; only standard rows also fill in its
        // text.
        if (calPackageRentAmount.packageInfo.packageType == 1) {//标准计费方案
            holder.tvPriceDiscount.visibility = View.GONE // 不显示折扣
            val discountRate = calPackageRentAmount.packageInfo.discountRate // 标准计费折扣
            holder.tvPriceDiscount.text = "${BigDecimal(discountRate.toString()).stripTrailingZeros().toPlainString()}折"
        } else {
            holder.tvPriceDiscount.visibility = View.GONE // 不显示折扣
        }
        // A package counts as selected only when a real id is set and it matches this row's
        // packageId.
        if (chooseId != 0 && chooseId == calPackageRentAmount.packageId) {
            holder.imgBtn.setImageResource(R.drawable.icon_package_select)
            holder.llPackage.background = ContextCompat.getDrawable(context, R.drawable.vehicle_time_package_kuang)
        } else {
            holder.imgBtn.setImageResource(R.drawable.icon_package_unselect)
            holder.llPackage.background = ContextCompat.getDrawable(context, R.drawable.item_package_unselect_bg)
        }

        holder.tvAmount.typeface = boldTypeFace
        // This is the normal total; the early-bird block further down may overwrite it on the
        // selected row.
        holder.tvAmount.text = BigDecimal(calPackageRentAmount.totalAmount).stripTrailingZeros().toPlainString()

        // Standard rows always get an empty description, even when packageDesc has text.
        if (!TextUtils.isEmpty(calPackageRentAmount.packageInfo.packageDesc)) {
            if (calPackageRentAmount.packageInfo.packageType == 1) {
                holder.tvPackageDesc.text = ""
            } else {
                holder.tvPackageDesc.text = calPackageRentAmount.packageInfo.packageDesc
            }
        } else {
            holder.tvPackageDesc.text = ""
        }
        holder.tvDayPrice.text = "日均" + BigDecimal(calPackageRentAmount.averageAmount.toString()).stripTrailingZeros().toPlainString() + "元"
        // Package rows show a breakdown line. For example, 3 package days at 300, plus 2 standard
        // days with outStandardAmount "100.00", gives "套餐计费3天(300元)+标准计费2天(100元)". The check
        // compares strings, so only the exact text "0" drops the standard part.
        if (calPackageRentAmount.packageInfo.packageType!= 1) {
            if (!TextUtils.isEmpty(calPackageRentAmount.outStandardAmount) && calPackageRentAmount.outStandardAmount != "0") {
                holder.tvPriceDesc.text =
                    "套餐计费" + calPackageRentAmount.packageDayNum + "天(" + BigDecimal(calPackageRentAmount.packageAmount.toString()).stripTrailingZeros().toPlainString() + "元)+标准计费" + calPackageRentAmount.outStandardDayNum + "天(" + BigDecimal(calPackageRentAmount.outStandardAmount.toString()).stripTrailingZeros().toPlainString() + "元)"
            } else {
                holder.tvPriceDesc.text =
                    "套餐计费" + calPackageRentAmount.packageDayNum + "天(" + BigDecimal(calPackageRentAmount.packageAmount.toString()).stripTrailingZeros().toPlainString() + "元)"
            }
            holder.viewLine.visibility = View.VISIBLE
            holder.tvPriceDesc.visibility = View.VISIBLE
        } else {
            holder.viewLine.visibility = View.GONE
            holder.tvPriceDesc.visibility = View.GONE
        }
        // This block runs after the normal prices are filled in, so it can replace them with
        // early-bird values.
        if (calPackageRentAmount.canUpgradeEarlyBird == 1) {//早鸟包可升级
            holder.ry_zaoniao_bg.visibility = View.VISIBLE
            holder.tv_zaoniao_msg1.text = "升级为早鸟模式，立省${BigDecimal(calPackageRentAmount.packageInfo.earlyBirdSaveMoney).stripTrailingZeros().toPlainString()}元"
            if (chooseId != 0 && chooseId == calPackageRentAmount.packageId) {
                // The selected row with early-bird chosen shows the blue style, the blue tick and
                // the early-bird total, average and package amount in place of the normal ones.
                if (calPackageRentAmount.selectGradeEarlyBird == 1) {//选中是早鸟
                    holder.ry_zaoniao_bg.background = ContextCompat.getDrawable(context, R.drawable.base_zaoniao_bg)
                    holder.tv_zaoniao_msg1.setTextColor(ContextCompat.getColor(context, com.telnerex.module_user.R.color.color_3EB2F2))
                    holder.tv_zaoniao_msg2.text = "距早鸟活动结束还剩" + calPackageRentAmount.packageInfo.earlyBirdDaysLeft + "天"
                    holder.zaoniaobg.setImageResource(R.drawable.base_zaoniao_gou_blue_bg)
                    holder.tvAmount.text = BigDecimal(calPackageRentAmount.earlyBirdTotalAmount).stripTrailingZeros().toPlainString()
                    holder.tvDayPrice.text = "日均" + BigDecimal(calPackageRentAmount.earlyBirdAverageAmount).stripTrailingZeros().toPlainString() + "元"
                    if (!TextUtils.isEmpty(calPackageRentAmount.outStandardAmount) && calPackageRentAmount.outStandardAmount != "0") {
                        holder.tvPriceDesc.text =
                            "套餐计费" + calPackageRentAmount.packageDayNum + "天(" + BigDecimal(calPackageRentAmount.earlyBirdPackageAmount).stripTrailingZeros().toPlainString() + "元)+标准计费" + calPackageRentAmount.outStandardDayNum + "天(" + BigDecimal(calPackageRentAmount.outStandardAmount.toString()).stripTrailingZeros().toPlainString() + "元)"
                    } else {
                        holder.tvPriceDesc.text =
                            "套餐计费" + calPackageRentAmount.packageDayNum + "天(" + BigDecimal(calPackageRentAmount.earlyBirdPackageAmount).stripTrailingZeros().toPlainString() + "元)"
                    }
                } else {//选中是非早鸟
                    holder.ry_zaoniao_bg.background = ContextCompat.getDrawable(context, R.drawable.base_zaoniao_bg)
                    holder.tv_zaoniao_msg1.setTextColor(ContextCompat.getColor(context, R.color.color_3EB2F2))
                    holder.tv_zaoniao_msg2.text = "距早鸟活动结束还剩" + calPackageRentAmount.packageInfo.earlyBirdDaysLeft + "天"
                    // The selected row without early-bird plays the banner animation once, since a
                    // repeatCount of 0 means no repeats.
                    holder.zaoniaobg.setAnimation("lottie_zao_niao_bg.json")
                    holder.zaoniaobg.repeatCount = 0
                    holder.zaoniaobg.playAnimation()
                }
            } else {
                // Unselected rows get the grey style and grey tick, and their prices stay normal.
                holder.ry_zaoniao_bg.background = ContextCompat.getDrawable(context, R.drawable.base_2c4155_shape_6_alpha)
                holder.tv_zaoniao_msg1.setTextColor(ContextCompat.getColor(context, R.color.color_2c4155))
                holder.tv_zaoniao_msg2.text = "距早鸟活动结束还剩" + calPackageRentAmount.packageInfo.earlyBirdDaysLeft + "天"
                holder.zaoniaobg.setImageResource(R.drawable.base_zaoniao_gou_gray_bg)
            }
        } else {
            holder.ry_zaoniao_bg.setVisibility(View.GONE)
        }
        // Each listener captures this row's item. Rebinding a recycled holder replaces the
        // listener, so a tap always reports the data currently shown.
        holder.llPackage.setOnClickListener {
            BusManager.getBus().post(StoreOrderPackageEvent(calPackageRentAmount.packageId, calPackageRentAmount.packageInfo.packageType, calPackageRentAmount))
        }
        holder.ry_zaoniao_bg.setOnClickListener() {
            // The trailing 1 is passed along with the package id, type and full item; its meaning
            // is decided by whoever receives the event.
            BusManager.getBus().post(EarlyBirdPackageEvent(calPackageRentAmount.packageId, calPackageRentAmount.packageInfo.packageType, calPackageRentAmount, 1))
        }
        holder.tv_buy_card.setOnClickListener() {
            // Carries no package data, so the receiver must use state it already holds.
            BusManager.getBus().post(BuyCardEvent())
        }
    }

}
