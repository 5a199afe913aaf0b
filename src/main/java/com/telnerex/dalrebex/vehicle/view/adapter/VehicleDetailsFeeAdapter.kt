/*
 * Builds a list of vehicle fee information from several row types. Each item's itemType picks one
 * of six layouts registered in init, and convert fills the row according to that type. Types 1
 * (title and total), 2 (fee line), 4 (hint text) and 6 (member rules) are bound. Types 3 and 5 are
 * inflated with nothing bound. Fee lines register child clicks on the title, the intro icon, the
 * check icon and the price, so the host handles them through the adapter's child click listener.
 */
package com.telnerex.dalrebex.vehicle.view.adapter

import android.graphics.Paint
import android.graphics.Typeface
import android.text.Html
import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.entity.VehicleFeeInfo
import com.telnerex.module_base.utils.Tools

/**
 * 用车费用布局
 */
class VehicleDetailsFeeAdapter(data: MutableList<VehicleFeeInfo>) : BaseMultiItemQuickAdapter<VehicleFeeInfo, BaseViewHolder>(data) {

    /**
     * Both fonts are reloaded from assets at the start of every convert call and used by the type
     * 1 and type 2 rows.
     */
    private var boldTypeFace: Typeface? = null
    private var regularTypeface: Typeface? = null

    /**
     * These keys must match VehicleFeeInfo.itemType values, and each one maps to the layout
     * inflated for that type.
     */
    init {
        addItemType(1, R.layout.item_vehicle_service_big_layout)
        addItemType(2, R.layout.item_vehicle_service_fee_layout)
        addItemType(3, R.layout.item_view_vehicle_line)
        addItemType(4, R.layout.item_vehicle_service_hint1)
        addItemType(5, R.layout.item_vehicle_package_hint)
        addItemType(6, R.layout.item_vehicle_service_member_rules)
    }

    override fun convert(helper: BaseViewHolder?, item: VehicleFeeInfo?) {
        boldTypeFace = Typeface.createFromAsset(mContext.assets, "fonts/DINPro-Bold.otf")
        regularTypeface = Typeface.createFromAsset(mContext.assets, "fonts/DINPro-Regular.otf")
        // A null item matches no branch of the when, so its row stays unbound.
        if (helper == null) return
        when (item?.itemType) {
            1 -> {
                helper?.setText(R.id.tvTotalAmountTitle, item.name)
                helper?.setText(R.id.tvTotalAmount, item.price)
                helper?.setTypeface(R.id.tvTotalAmountTitle, Typeface.defaultFromStyle(Typeface.BOLD))
                helper?.setTypeface(R.id.tvTotalAmount, boldTypeFace)
                // In this BaseViewHolder, setGone(id, true) makes the view visible and false hides
                // it. tvTitleDesc therefore appears only for this exact fee name with rentMode 0.
                helper?.setGone(R.id.tvTitleDesc, item.name == "网点服务费" && item.rentMode == 0)
            }
            2 -> {
                helper?.setTypeface(R.id.tvFeeSmallDesc, regularTypeface)
                // An empty name falls back to a fixed label chosen by type code 1, 2, 3 or 10. Any
                // other code gives an empty title.
                if (TextUtils.isEmpty(item.name) && item.type != null) {
                    helper?.setText(R.id.tvFeeSmallTitle, when (item.type) {
                        1 -> "日租服务费"
                        2 -> "畅行服务费"
                        3 -> "车辆整备费"
                        10 -> "送车上门费"
                        else -> ""
                    })
                } else {
                    helper?.setText(R.id.tvFeeSmallTitle, item.name)
                }
                helper?.setText(R.id.tvFeeSmallDesc, item.price)

                // The extra description is drawn struck through. Assigning paint.flags replaces
                // every flag, so anti-aliasing has to be turned back on right after.
                if (!TextUtils.isEmpty(item.amountAdditionDesc)) {
                    helper?.setText(R.id.tvSendPickFee, item.amountAdditionDesc)
                    helper?.setGone(R.id.tvSendPickFee, true)
                    helper?.getView<TextView>(R.id.tvSendPickFee)?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    helper.getView<TextView>(R.id.tvSendPickFee).paint.isAntiAlias = true//抗锯齿
                } else {
                    helper?.setGone(R.id.tvSendPickFee, false)
                }


                // An icon is added when hasIcon is 1 or 2 or a description link exists. hasIcon 2
                // uses the arrow and every other case uses the fee icon. Example: hasIcon 0 with a
                // link shows service_fee_icon. Otherwise the drawables are cleared so a recycled
                // row drops its icon.
                if (item.hasIcon == 1 || item.hasIcon == 2 || !TextUtils.isEmpty(item.descriptionLink)) {
                    val drawable = if (item.hasIcon == 2) R.drawable.vehicle_arrow_more else R.drawable.service_fee_icon
                    setRightDrawable(drawable, Tools.dip2px(mContext, 12f), Tools.dip2px(mContext, 12f), helper.getView(R.id.tvFeeSmallTitle))
                    helper?.addOnClickListener(R.id.tvFeeSmallTitle)
                    helper?.addOnClickListener(R.id.ivFeeAmountIntro)
                } else {
                    helper?.getView<TextView>(R.id.tvFeeSmallTitle)?.setCompoundDrawables(null, null, null, null)
                }
                // The first test wins, so checkStatus 0 or defaultCheck 1 shows the checked icon
                // even if the other field says unchecked. Example: checkStatus 1 with defaultCheck
                // 1 shows checked. Values that match neither test, such as 2 and 2, hide the icon.
                if (item.checkStatus == 0 || item.defaultCheck == 1) {
                    helper?.setGone(R.id.ivServiceCheck, true)
                    helper?.setImageResource(R.id.ivServiceCheck, R.drawable.icon_checked)
                    helper?.addOnClickListener(R.id.ivServiceCheck)
                    helper?.addOnClickListener(R.id.tvFeeSmallDesc)
                } else if (item.checkStatus == 1 || item.defaultCheck == 0) {
                    helper?.setGone(R.id.ivServiceCheck, true)
                    helper?.setImageResource(R.id.ivServiceCheck, R.drawable.icon_check)
                    helper?.addOnClickListener(R.id.ivServiceCheck)
                    helper?.addOnClickListener(R.id.tvFeeSmallDesc)
                } else {
                    //不展示
                    helper?.setGone(R.id.ivServiceCheck, false)
                }

                // A null name matches none of these checks.
                if (item.name == "还车服务费" || item.name == "跨区服务费" || item.name?.contains("里程费") == true) {
                    helper?.setTextColor(R.id.tvFeeSmallDesc, ContextCompat.getColor(mContext, R.color.color_992c4155))
                } else {
                    helper?.setTextColor(R.id.tvFeeSmallDesc, ContextCompat.getColor(mContext, R.color.color_992c4155))
                }

                // The old price is visible only when both the discount and base descriptions are
                // present. Its strike-through is ORed into the existing paint flags, so
                // anti-aliasing and the other flags are kept.
                helper?.setGone(R.id.tvOldPriceDesc, !TextUtils.isEmpty(item.discountPriceDesc) && !TextUtils.isEmpty(item.basePriceDesc))
                helper?.setText(R.id.tvOldPriceDesc, item.basePriceDesc
                        ?: "")
                helper?.getView<TextView>(R.id.tvOldPriceDesc)!!.paint.flags =
                    helper.getView<TextView>(R.id.tvOldPriceDesc).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            4 -> {
                helper?.setText(R.id.tvVehicleServiceHint, item.name)
            }
            6 -> {
                // Html.fromHtml colors only the bracketed part of the sentence.
                helper?.setText(R.id.tvVehicleMemberRules, Html.fromHtml("用车前请仔细阅读<font color='#38B43C'>《会员守则》</font>"))
            }
        }
    }

    /*
     *先获得图片，再在图片上设置范围
     */
    private fun setRightDrawable(igResId: Int, width: Int, height: Int, leftIcon: TextView) {
        // setCompoundDrawables draws a drawable at its current bounds, so bounds are set first.
        // Without them the icon would have no size.
        val drawable1 = ContextCompat.getDrawable(mContext, igResId)
        drawable1?.setBounds(0, 0, width, height)
        leftIcon.setCompoundDrawables(null, null, drawable1, null)
    }
}
