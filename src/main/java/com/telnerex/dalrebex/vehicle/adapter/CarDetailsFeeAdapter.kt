/*
 * Renders a fee breakdown list in which each VehicleFeeInfo picks its layout by itemType. Type 1
 * is a total row, type 2 a fee line with an optional info icon, checkbox and struck-through old
 * price, type 3 a separator and type 4 a hint. Clicks on the icon, checkbox and price are
 * registered as child clicks, so the host handles them through the base adapter's child-click
 * listener. Every visual property set in one branch is reset in the other, because holders are
 * recycled.
 */
package com.telnerex.dalrebex.vehicle.adapter

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.entity.VehicleFeeInfo
import com.telnerex.module_base.utils.Tools

// 主视图的item样式
//图标   总租金费用 : 1
//小图标  服务费用项目 : 2
//空行: 3
//服务小贴士: 4

class CarDetailsFeeAdapter(data: MutableList<VehicleFeeInfo>) :
    BaseMultiItemQuickAdapter<VehicleFeeInfo, BaseViewHolder>(data) {

    /**
     * Maps each itemType to its layout. Type 3 has no branch in convert, so its layout is shown as
     * inflated.
     */
    init {
        addItemType(1, R.layout.item_vehicle_fee_big_layout)
        addItemType(2, R.layout.item_vehicle_fee_small_layout)
        addItemType(3, R.layout.item_view_vehicle_line)
        addItemType(4, R.layout.item_vehicle_service_hint)
    }

    /**
     * Both typefaces are reassigned from assets on every convert call, so these fields only hold
     * the most recent load.
     */
    private var regularTypeface: Typeface? = null
    private var boldTypeFace: Typeface? = null

    override fun convert(helper: BaseViewHolder?, item: VehicleFeeInfo?) {
        boldTypeFace = Typeface.createFromAsset(mContext.assets, "fonts/DINPro-Bold.otf")
        regularTypeface = Typeface.createFromAsset(mContext.assets, "fonts/DINPro-Regular.otf")
        helper?.apply {
            // A null item or a type 3 item matches no branch, and nothing is bound.
            when (item?.itemType) {
                1 -> {
                    helper.setText(R.id.tvTotalAmountTitle, item?.name)
                    helper.setText(R.id.tvTotalAmount, item?.price)
                    helper.setTypeface(R.id.tvTotalAmountTitle, Typeface.defaultFromStyle(Typeface.BOLD))
                    helper.setTypeface(R.id.tvTotalAmount, boldTypeFace)
                    // When the price is this placeholder text, the amount shrinks to 12sp. Any
                    // real price is shown at 16sp.
                    if ("需选择用车时长方可预估" == item?.price) {
                        helper.getView<TextView>(R.id.tvTotalAmount).textSize = 12f
                    } else {
                        helper.getView<TextView>(R.id.tvTotalAmount).textSize = 16f
                    }
                }
                2 -> {
                    helper.setTypeface(R.id.tvFeeSmallDesc, regularTypeface)
                    // Uses the type code only when the name is empty. For example, type 2 with a
                    // null name shows its mapped label, while an unknown code such as 5 shows an
                    // empty title.
                    if (item?.name.isNullOrEmpty() && item?.type != null) {
                        helper.setText(R.id.tvFeeSmallTitle, when (item?.type) {
                            1 -> "日租服务费"
                            2 -> "畅行服务费"
                            3 -> "车辆整备费"
                            10 -> "送车服务费"
                            else -> ""
                        })
                    } else {
                        helper.setText(R.id.tvFeeSmallTitle, item?.name)
                    }
                    helper.setText(R.id.tvFeeSmallDesc, item?.price)
                    // The icon appears when hasIcon is 1 or a description link is present. Either
                    // condition also makes the title and intro views clickable.
                    if (item?.hasIcon == 1 || !TextUtils.isEmpty(item?.descriptionLink)) {
                        setRightDrawable(
                            R.drawable.service_fee_icon,
                            Tools.dip2px(mContext, 12f),
                            Tools.dip2px(mContext, 12f),
                            helper.getView(R.id.tvFeeSmallTitle)
                        )
                        helper.addOnClickListener(R.id.tvFeeSmallTitle)
                        helper.addOnClickListener(R.id.ivFeeAmountIntro)
                    } else {
                        // Clears any icon left on a recycled holder by an earlier row.
                        val view = helper.getView<TextView>(R.id.tvFeeSmallTitle)
                        view?.setCompoundDrawables(null, null, null, null)
                    }
                    // The first branch wins. For example, checkStatus 1 with defaultCheck 1 shows
                    // the checked icon, because defaultCheck 1 satisfies this test first.
                    // setGone(..., true) makes the checkbox visible.
                    if (item?.checkStatus == 0 || item?.defaultCheck == 1) {
                        helper.setGone(R.id.ivServiceCheck, true)
                        helper.setImageResource(R.id.ivServiceCheck, R.drawable.icon_checked)
                        helper.addOnClickListener(R.id.ivServiceCheck)
                        helper.addOnClickListener(R.id.tvFeeSmallDesc)
                    } else if (item?.checkStatus == 1 || item?.defaultCheck == 0) {
                        helper.setGone(R.id.ivServiceCheck, true)
                        helper.setImageResource(R.id.ivServiceCheck, R.drawable.icon_check)
                        helper.addOnClickListener(R.id.ivServiceCheck)
                        helper.addOnClickListener(R.id.tvFeeSmallDesc)
                    } else {
                        // When both fields are null or hold other values, the checkbox is hidden.
                        helper.setGone(R.id.ivServiceCheck, false)
                    }
                    // These two named fees, and any name containing the mileage text, get the grey
                    // price colour. All others get the dark colour.
                    if (item?.name == "还车服务费" || item?.name == "跨区服务费") {
                        helper.setTextColor(
                            R.id.tvFeeSmallDesc,
                            ContextCompat.getColor(mContext, R.color.color_aaaaaa)
                        )
                    } else if (item?.name?.contains("里程费") == true) {
                        helper.setTextColor(
                            R.id.tvFeeSmallDesc,
                            ContextCompat.getColor(mContext, R.color.color_aaaaaa)
                        )
                    } else {
                        helper.setTextColor(
                            R.id.tvFeeSmallDesc,
                            ContextCompat.getColor(mContext, R.color.color_333333)
                        )
                    }
                    // The old price shows only when both the discount and the base descriptions
                    // are non-empty.
                    helper.setGone(R.id.tvOldPriceDesc, !TextUtils.isEmpty(item?.discountPriceDesc) && !TextUtils.isEmpty(item?.basePriceDesc))
                    helper.setText(R.id.tvOldPriceDesc, item?.basePriceDesc ?: "")
                    // Strike-through is added to the paint flags already set.
                    helper.getView<TextView>(R.id.tvOldPriceDesc).paint.flags =
                        helper.getView<TextView>(R.id.tvOldPriceDesc).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG // 设置中划线
                }
                4 -> {
                    helper.setText(R.id.tvVehicleServiceHint, item?.name)
                }
            }
        }
    }

    /**
     * setCompoundDrawables draws nothing unless bounds are set, so the size comes from the
     * explicit width and height. A missing resource clears the right-hand slot.
     */
    private fun setRightDrawable(
        drawableRes: Int,
        width: Int,
        height: Int,
        leftIcon: TextView
    ) {
        val drawable = ContextCompat.getDrawable(mContext, drawableRes)
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height)
        }
        leftIcon.setCompoundDrawables(null, null, drawable, null)
    }
}
