/*
 * Shows a selectable list of rental packages, one row per CalPackageRentAmount, and marks the row
 * whose packageId equals chooseId as chosen. setData replaces the list and the chosen id, then
 * redraws every row. onBindViewHolder builds each row's text from amounts formatted through
 * BigDecimal. It uses the early-bird figures instead of the standard ones when the chosen row has
 * selectGradeEarlyBird set. Taps do not change chooseId here; they post StoreOrderPackageEvent or
 * EarlyBirdPackageEvent on BusManager's bus, and the highlight only moves when setData is called
 * again.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.annotation.SuppressLint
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
import com.telnerex.module_base.event.EarlyBirdPackageEvent
import com.telnerex.module_base.event.StoreOrderPackageEvent
import com.telnerex.module_base.storebean.CalPackageRentAmount
import com.telnerex.mylibrary.event.BusManager

import java.math.BigDecimal

/**
 * 套餐选择列表适配器
 */
class StoreOtherPackageAdapter(val context: Context) : RecyclerView.Adapter<StoreOtherPackageAdapter.MyViewHolder>() {
    /**
     * Starts empty, so getItemCount returns 0 and nothing is drawn until setData is called.
     */
    private var packageList: List<CalPackageRentAmount> = ArrayList()
    /**
     * 0 means nothing is chosen; because every selection check also requires chooseId != 0, a
     * package whose id is 0 can never show as selected.
     */
    private var chooseId = 0
    /**
     * Loaded from assets once per adapter and reused for every amount view, so binding never
     * re-reads the font file.
     */
    private var boldTypeFace: Typeface = Typeface.createFromAsset(context.assets, "fonts/DINPro-Bold.otf")
    /**
     * Keeps the given list reference and chosen id; notifyDataSetChanged rebinds all rows because
     * the highlight may move between any two rows.
     */
    fun setData(bestAndStandardList: List<CalPackageRentAmount>, packageId: Int) {
        packageList = bestAndStandardList
        chooseId = packageId
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_store_select_other_package, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return packageList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean: CalPackageRentAmount = packageList[position]
        // INVISIBLE rather than GONE keeps the badge's space, so rows with and without it keep the
        // same layout.
        if(bean.bestMatch == 1){
            holder.tvBest.visibility = View.VISIBLE
        }else{
            holder.tvBest.visibility = View.INVISIBLE
        }
        if (!TextUtils.isEmpty(bean.packageInfo.packageName)) holder.tvPackageName.text = bean.packageInfo.packageName else holder.tvPackageName.text = ""
        //优惠套餐
        if (bean.packageInfo.packageType == 1) {
            holder.tvPriceDiscount.visibility = View.VISIBLE
            val discount = bean.packageInfo.discountRate
            holder.tvPriceDiscount.text = BigDecimal(discount.toString()).stripTrailingZeros()
                .toPlainString() + "折"
        } else {
            holder.tvPriceDiscount.visibility = View.GONE
        }
        // Swaps both the check icon and the row frame, so selected and unselected rows differ in
        // two places.
        if (chooseId != 0 && chooseId == bean.packageId){
            holder.imgBtn.setImageResource(R.drawable.icon_package_select)
            holder.llPackage.background = ContextCompat.getDrawable(context, R.drawable.vehicle_time_package_kuang)
        }else{
            holder.imgBtn.setImageResource(R.drawable.icon_package_unselect)
            holder.llPackage.background = ContextCompat.getDrawable(context, R.drawable.item_package_unselect_bg)
        }
        holder.tvAmount.typeface = boldTypeFace
        // stripTrailingZeros on 100.00 gives 1E+2, and toPlainString turns that back into "100",
        // so whole amounts show without decimals or exponent notation.
        holder.tvAmount.text = BigDecimal(bean.totalAmount.toString()).stripTrailingZeros().toPlainString()
        if (!TextUtils.isEmpty(bean.packageInfo.packageDesc)) holder.tvPackageDesc.text = bean.packageInfo.packageDesc else holder.tvPackageDesc.text = ""
        holder.tvDayPrice.text = "日均" + BigDecimal(bean.averageAmount.toString()).stripTrailingZeros().toPlainString() + "元"
        // The billing breakdown and its divider are shown only for packages that are not
        // packageType 1.
        if (bean.packageInfo.packageType != 1){
            // Only an empty string or exactly "0" counts as no extra days; e.g. 3 package days at
            // 300 plus 2 standard days at 150 gives "套餐计费3天(300元)+标准计费2天(150元)".
            if (TextUtils.isEmpty(bean.outStandardAmount) || bean.outStandardAmount == "0"){
                holder.tvPriceDesc.text =  "套餐计费" + bean.packageDayNum + "天(" + BigDecimal(bean.packageAmount.toString()).stripTrailingZeros().toPlainString() + "元)"
            }else{
                holder.tvPriceDesc.text = "套餐计费" + bean.packageDayNum + "天(" + BigDecimal(bean.packageAmount.toString()).stripTrailingZeros().toPlainString() + "元)" + "+标准计费" + bean.outStandardDayNum + "天(" + BigDecimal(bean.outStandardAmount.toString()).stripTrailingZeros().toPlainString() + "元)"
            }
            holder.viewLine.visibility = View.VISIBLE
            holder.tvPriceDesc.visibility = View.VISIBLE
        }else{
            holder.viewLine.visibility = View.GONE
            holder.tvPriceDesc.visibility = View.GONE
        }
        // The early-bird banner appears only when canUpgradeEarlyBird is 1, with the saving
        // formatted the same way as the other amounts.
        if (bean.canUpgradeEarlyBird == 1) {
            holder.ry_zaoniao_bg.visibility = View.VISIBLE
            holder.tv_zaoniao_msg1.text = "升级为早鸟模式，立省" + BigDecimal(bean.packageInfo.earlyBirdSaveMoney).stripTrailingZeros().toPlainString() + "元"
            // Only the chosen row gets the highlighted banner; every other row that offers the
            // upgrade gets the gray style below.
            if (chooseId != 0 && chooseId == bean.packageId) {
                // These lines must run after the standard amounts are set, because they overwrite
                // the total, the daily average and the breakdown with the early-bird figures.
                if (bean.selectGradeEarlyBird == 1) {
                    holder.ry_zaoniao_bg.background = ContextCompat.getDrawable(context, R.drawable.base_zaoniao_bg)
                    holder.zaoniaobg.setImageResource(R.drawable.base_zaoniao_gou_blue_bg)
                    holder.tv_zaoniao_msg1.setTextColor(ContextCompat.getColor(context,com.telnerex.module_user.R.color.color_3EB2F2))
                    holder.tv_zaoniao_msg2.text = "距早鸟活动结束还剩" + bean.packageInfo.earlyBirdDaysLeft + "天"

                    holder.tvAmount.text = BigDecimal(bean.earlyBirdTotalAmount).stripTrailingZeros().toPlainString()
                    holder.tvDayPrice.text = "日均" + BigDecimal(bean.earlyBirdAverageAmount).stripTrailingZeros().toPlainString() + "元"
                    if (TextUtils.isEmpty(bean.outStandardAmount) || bean.outStandardAmount == "0"){
                        // Only the package portion switches to earlyBirdPackageAmount; the
                        // standard-billing extra days keep outStandardAmount.
                        holder.tvPriceDesc.text =  "套餐计费" + bean.packageDayNum + "天(" + BigDecimal(bean.earlyBirdPackageAmount).stripTrailingZeros().toPlainString() + "元)"
                    }else{
                        holder.tvPriceDesc.text = "套餐计费" + bean.packageDayNum + "天(" + BigDecimal(bean.earlyBirdPackageAmount).stripTrailingZeros().toPlainString() + "元)" + "+标准计费" + bean.outStandardDayNum + "天(" + BigDecimal(bean.outStandardAmount.toString()).stripTrailingZeros().toPlainString() + "元)"
                    }

                } else {
                    // The row is chosen but not yet upgraded: the banner is highlighted and the
                    // Lottie asset plays once, since repeatCount 0 means no repeats.
                    holder.ry_zaoniao_bg.background = ContextCompat.getDrawable(context, R.drawable.base_zaoniao_bg)
                    holder.tv_zaoniao_msg1.setTextColor(ContextCompat.getColor(context,R.color.color_3EB2F2))
                    holder.tv_zaoniao_msg2.text = "距早鸟活动结束还剩" + bean.packageInfo.earlyBirdDaysLeft + "天"
                    holder.zaoniaobg.setAnimation("lottie_zao_niao_bg.json")
                    holder.zaoniaobg.repeatCount = 0
                    holder.zaoniaobg.playAnimation()
                }

            } else {
                // Rows that are not chosen show a muted banner and a gray check image whether or
                // not the upgrade was picked.
                holder.ry_zaoniao_bg.background =
                    ContextCompat.getDrawable(context, R.drawable.base_2c4155_shape_6_alpha)
                holder.tv_zaoniao_msg1.setTextColor(ContextCompat.getColor(context,R.color.color_2c4155))
                holder.tv_zaoniao_msg2.text = "距早鸟活动结束还剩" + bean.packageInfo.earlyBirdDaysLeft + "天"
                holder.zaoniaobg.setImageResource(R.drawable.base_zaoniao_gou_gray_bg)
            }
        } else {
            holder.ry_zaoniao_bg.visibility = View.GONE
        }
        // Posts the package id, its type and the whole bean; the row is repainted only when
        // setData is called again with a new chosen id.
        holder.llPackage.setOnClickListener {
            BusManager.getBus().post(StoreOrderPackageEvent(bean.packageId, bean.packageInfo.packageType,bean))
        }
        // A banner tap posts a separate event carrying the same package data, so choosing the
        // package and toggling the upgrade are handled apart.
        holder.ry_zaoniao_bg.setOnClickListener {
            BusManager.getBus().post(EarlyBirdPackageEvent(bean.packageId,bean.packageInfo.packageType,bean,2))
        }
    }

   /**
    * Looks up every child view once when a row is inflated, so each later bind only sets values on
    * cached references.
    */
   class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llPackage: LinearLayout = itemView.findViewById(R.id.llPackage)
        val tvBest: TextView = itemView.findViewById(R.id.tvBest)
        val imgHot: ImageView = itemView.findViewById(R.id.imgHot)
        val tvPackageName: TextView = itemView.findViewById(R.id.tvPackageName)
        val tvPriceDiscount: TextView = itemView.findViewById(R.id.tvPriceDiscount)
        val imgBtn: ImageView = itemView.findViewById(R.id.imgBtn)
        val tvAmount: TextView = itemView.findViewById(R.id.tvAmount)
        val tvDayPrice: TextView = itemView.findViewById(R.id.tvDayPrice)
        val tvPackageDesc: TextView = itemView.findViewById(R.id.tvPackageDesc)
        val viewLine: View  = itemView.findViewById(R.id.viewLine)
        val tvPriceDesc: TextView = itemView.findViewById(R.id.tvPriceDesc)
        val tv_original: TextView = itemView.findViewById(R.id.tv_original)

        val ry_zaoniao_bg: RelativeLayout = itemView.findViewById(R.id.ry_zaoniao_bg)
        /**
         * This one Lottie view shows either static check images or the played animation, depending
         * on the branch in onBindViewHolder.
         */
        val zaoniaobg: LottieAnimationView = itemView.findViewById(R.id.iv_zaoniao_gou_bg)
        val tv_zaoniao_msg1: TextView = itemView.findViewById(R.id.tv_zaoniao_msg1)
        val tv_zaoniao_msg2: TextView = itemView.findViewById(R.id.tv_zaoniao_msg2)
    }
}
