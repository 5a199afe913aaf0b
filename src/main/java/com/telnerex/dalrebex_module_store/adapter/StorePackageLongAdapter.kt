/*
 * Binds a list of PackageInfo into rows inflated from item_store_long_package. setData swaps the
 * backing list, and getItemCount reports its size. onBindViewHolder fills the views that
 * MyViewHolder looked up once, when the row was created. Each bind first resets views a recycled
 * row may have changed, then shows the discount label only when packageType is 1 and the
 * early-bird panel only when earlyBirdFlag is 1. Amounts pass through BigDecimal so they print
 * without trailing zeros or exponent notation.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.storebean.PackageInfo

import java.math.BigDecimal
import java.util.ArrayList

class StorePackageLongAdapter(val context: Context) :
    RecyclerView.Adapter<StorePackageLongAdapter.MyViewHolder>() {
    private var packageList: List<PackageInfo> = ArrayList()
    /**
     * Loaded once per adapter and reused for every bound amount, instead of reading the asset on
     * each bind.
     */
    private val boldTypeFace: Typeface =
        Typeface.createFromAsset(context.assets, "fonts/DINPro-Bold.otf")

    /**
     * Keeps the given list itself, not a copy. Nothing here notifies the RecyclerView, so rows
     * change only when the owner requests a refresh.
     */
    fun setData(bestAndStandardList: List<PackageInfo>) {
        packageList = bestAndStandardList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_store_long_package, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return packageList.size
    }

    /**
     * Rows are recycled, so each branch below sets visibility both ways; otherwise a row would
     * keep the discount label or early-bird panel of the package it showed before.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = packageList[position]
        // INVISIBLE keeps the label's space in the layout, while imgHot is removed with GONE.
        holder.tvBest.setVisibility(View.INVISIBLE)
        holder.imgHot.setVisibility(View.GONE)
        
        if (!TextUtils.isEmpty(bean.packageName)) holder.tvPackageName.text =
            bean.packageName else holder.tvPackageName.text = ""

        if (bean.packageType==1){
            holder.tvPriceDiscount.visibility=View.VISIBLE
            // Dividing by 10f shifts one digit: a discountRate of 85 gives 8.5 and shows "8.5折",
            // while 80 gives 8.0, whose string "8.0" is stripped to "8".
            val discountRate=bean.discountRate/10f
            holder.tvPriceDiscount.text=BigDecimal(discountRate.toString()).stripTrailingZeros().toPlainString()+ "折"
        }else{
            holder.tvPriceDiscount.visibility=View.GONE
        }

        holder.imgBtn.background =
            ContextCompat.getDrawable(context, R.drawable.icon_package_longselect)
        holder.tvAmount.typeface = boldTypeFace
        // stripTrailingZeros alone can turn 100 into 1E+2; toPlainString prints it back as "100",
        // and 99.90 becomes "99.9".
        holder.tvAmount.text = BigDecimal(bean.totalPrice).stripTrailingZeros().toPlainString()

        if (!TextUtils.isEmpty(bean.packageDesc)) holder.tvPackageDesc.text =
            bean.packageDesc else holder.tvPackageDesc.text = ""

        //日均价
        holder.tvDayPrice.text =
            "日均" + BigDecimal(bean.packageAverageAmount).stripTrailingZeros().toPlainString() + "元"

        holder.viewLine.visibility = View.GONE
        holder.tvPriceDesc.visibility = View.GONE

        if (bean.earlyBirdFlag == 1) {
            //早鸟模式
            holder.ry_zaoniao_bg.visibility = View.VISIBLE
            holder.tv_zaoniao_msg1.text =
                    "升级为早鸟模式，立省${bean.earlyBirdSaveMoney}元"
            holder.tv_zaoniao_msg2.text =
                    "距早鸟活动结束还剩${bean.earlyBirdDaysLeft}天"
            // The check image is reset to the gray drawable on every early-bird bind, so a
            // recycled row never keeps another state.
            holder.zaoniaobg.setImageResource(R.drawable.base_zaoniao_gou_gray_bg)

        } else {
            holder.ry_zaoniao_bg.visibility = View.GONE
        }
    }

    /**
     * All child views are found once here, so binding only assigns text, visibility and images.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvBest: TextView= itemView.findViewById(R.id.tvBest)
            val imgHot: ImageView = itemView.findViewById(R.id.imgHot)
            val tvPackageName: TextView=itemView.findViewById(R.id.tvPackageName)
            val tvPriceDiscount: TextView=itemView.findViewById(R.id.tvPriceDiscount)
            val imgBtn: ImageView =itemView.findViewById(R.id.imgBtn)
            val tvAmount: TextView = itemView.findViewById(R.id.tvAmount)
            val tvDayPrice: TextView=itemView.findViewById(R.id.tvDayPrice)
            val tvPackageDesc: TextView=itemView.findViewById(R.id.tvPackageDesc)
            val viewLine: View=itemView.findViewById(R.id.viewLine)
            val tvPriceDesc: TextView=itemView.findViewById(R.id.tvPriceDesc)
            val ry_zaoniao_bg: RelativeLayout =itemView.findViewById(R.id.ry_zaoniao_bg)
            val zaoniaobg: LottieAnimationView =itemView.findViewById(R.id.iv_zaoniao_gou_bg)
            val tv_zaoniao_msg1: TextView = itemView.findViewById(R.id.tv_zaoniao_msg1)
            val tv_zaoniao_msg2: TextView = itemView.findViewById(R.id.tv_zaoniao_msg2)

    }
}
