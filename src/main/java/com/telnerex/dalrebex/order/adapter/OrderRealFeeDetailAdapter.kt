/*
 * Renders order fee detail rows of six view types, chosen by each Detail's item type: rent package
 * lines, service fees, hint text and plain separator layouts. convert branches on the holder's
 * view type. Service-fee rows take their icon, colors and unit visibility from the title, price
 * and priceDesc, and they register a child click on the content area only when the info icon is
 * shown.
 */
package com.telnerex.dalrebex.order.adapter

import android.graphics.Typeface
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.entity.Detail
import com.telnerex.module_base.utils.Tools

import java.text.DecimalFormat

class OrderRealFeeDetailAdapter(data: List<Detail>) :
    BaseMultiItemQuickAdapter<Detail, BaseViewHolder>(data) {
    /**
     * Types 3 and 4 share one hint layout and differ only in their text; types 2 and 5 get no
     * binding in convert.
     */
    init {
        addItemType(0, R.layout.item_rent_package)
        addItemType(1, R.layout.item_service_fee_base_new)
        addItemType(2, R.layout.item_view_order_line)
        addItemType(3, R.layout.item_order_service_hint)
        addItemType(4, R.layout.item_order_service_hint)
        addItemType(5, R.layout.item_view_order_line2)
    }

    override fun convert(helper: BaseViewHolder?, item: Detail) {
        val itemViewType = helper?.itemViewType
        if (itemViewType != null && itemViewType == 0) {
            // Rent package row: the price must be non-null because of !!, and the font asset is
            // loaded again on every bind.
            helper?.setText(R.id.ctv_af_standard, item.title)?.setText(
                R.id.ctv_af_standard_price,
                Tools.getDecimalF(item.price!!)
            )?.setText(R.id.ctv_af_standard_day, item.titleExplanation)
                ?.setTypeface(
                    R.id.ctv_af_standard_price,
                    Typeface.createFromAsset(mContext?.assets, "fonts/DINPro-Medium.otf")
                )
        } else if (helper != null && itemViewType == 1) {
            // Each branch sets or clears the right drawable explicitly, because a recycled holder
            // may still carry the icon from an earlier row.
            if (item.title == "取车服务费") {
                helper.getView<TextView>(R.id.tv_sfbna_service_title)
                    .setCompoundDrawables(null, null, null, null)
            } else if (item.title == "还车服务费"
                && item.price == null && item.priceDesc == "由还车网点而定"
            ) {
                helper.getView<TextView>(R.id.tv_sfbna_service_title)
                    .setCompoundDrawables(null, null, null, null)
            } else if (item.title == "跨区服务费"
                && item.price == null && item.priceDesc == "由还车城市而定"
            ) {
                helper.getView<TextView>(R.id.tv_sfbna_service_title)
                    .setCompoundDrawables(null, null, null, null)
            } else {
                // Every other service fee shows a 12dp info icon and makes the content area
                // clickable; taps reach the adapter's item-child click listener.
                setRightDrawable(
                    R.drawable.service_fee_icon,
                    Tools.dip2px(mContext, 12f),
                    Tools.dip2px(mContext, 12f),
                    helper.getView(R.id.tv_sfbna_service_title)
                )
                helper.addOnClickListener(R.id.cl_sfbna_content)
            }
            // "还车服务费" and "跨区服务费" rows are greyed. tvOrderServiceYuan is hidden only when
            // priceDesc is one of the two placeholder texts, since those rows show text instead of
            // an amount.
            if (item.title == "还车服务费" || item.title == "跨区服务费") {
                helper.setTextColor(
                    R.id.ctv_sfbna_insurance,
                    ContextCompat.getColor(mContext, R.color.color_aaaaaa)
                )
                helper.setTextColor(
                    R.id.tvOrderServiceYuan,
                    ContextCompat.getColor(mContext, R.color.color_aaaaaa)
                )
                if (item.priceDesc == "由还车网点而定" || item.priceDesc == "由还车城市而定") {
                    helper.setGone(R.id.tvOrderServiceYuan, false)
                } else {
                    helper.setGone(R.id.tvOrderServiceYuan, true)
                }
            } else {
                helper.setTextColor(
                    R.id.ctv_sfbna_insurance,
                    ContextCompat.getColor(mContext, R.color.color_333333)
                )
                helper.setTextColor(
                    R.id.tvOrderServiceYuan,
                    ContextCompat.getColor(mContext, R.color.color_333333)
                )
                helper.setGone(R.id.tvOrderServiceYuan, true)
            }
            // The price is used whenever it is non-null. For example, a price of 12.5 shows as
            // 12.5 through getDecimalF, and a null price shows priceDesc as it is.
            helper.setText(R.id.tv_sfbna_service_title, item.title)
                .setText(R.id.ctv_sfbna_title_explanation, item.titleExplanation)
                .setText(
                    R.id.ctv_sfbna_insurance,
                    if (item.price != null) getDecimalF(item.price!!) else item.priceDesc
                )
                .setTypeface(
                    R.id.ctv_sfbna_insurance,
                    Typeface.createFromAsset(mContext?.assets, "fonts/DINPro-Medium.otf")
                )

        } else if (itemViewType != null && itemViewType == 3) {
            // Type 3 always shows the same fixed sentence, while type 4 shows the item's own
            // title.
            helper?.setText(R.id.tvOrderServiceHint, "以上服务费为预约取车日期价格，提前取车按新取车时间服务费计算")
        } else if (itemViewType != null && itemViewType == 4) {
            helper?.setText(R.id.tvOrderServiceHint, item.title)
        }
    }

    /**
     * 格式化金额
     */
    private fun getDecimalF(amount: Float): String {
        // For example, 12.5 gives 12.5, 12.0 gives 12, 3.456 gives 3.46 under DecimalFormat's
        // default half-even rounding, and zero or any negative amount gives 0.
        val decimalFormat = if (amount > 0) DecimalFormat("0.##").format(amount.toDouble()) else "0"
        return decimalFormat
    }

    private fun setRightDrawable(
        res: Int,
        drawableWidth: Int,
        drawableHeight: Int,
        icon: TextView
    ) {
        // Bounds are set first because setCompoundDrawables draws with the drawable's own bounds;
        // a missing resource leaves the right slot empty.
        val drawable = ContextCompat.getDrawable(mContext, res)?.also {
            it.setBounds(
                0,
                0,
                drawableWidth,
                drawableHeight
            )
        }
        icon.setCompoundDrawables(null, null, drawable, null)
    }
}
