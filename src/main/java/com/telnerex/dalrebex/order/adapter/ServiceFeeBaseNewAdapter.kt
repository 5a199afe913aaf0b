/*
 * Renders service-fee rows for a BaseQuickAdapter list, showing each fee's name, explanation and
 * price text. The first row gets a top margin, the title may get a small icon on its right, and
 * the price is coloured grey or dark depending on the fee name. convert registers a click on the
 * content container through addOnClickListener, so the hosting screen handles it through the
 * adapter's child-click listener. setMargins and setRightDrawable are helpers that convert calls
 * for each bound row.
 */
package com.telnerex.dalrebex.order.adapter

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.entity.OrderServiceFeeNewInfo
import com.telnerex.module_base.utils.Tools

class ServiceFeeBaseNewAdapter : BaseQuickAdapter<OrderServiceFeeNewInfo, BaseViewHolder>(R.layout.item_service_fee_base_new) {
    override fun convert(helper: BaseViewHolder, item: OrderServiceFeeNewInfo) {
        // The row at layout position 0 gets a 20dp top margin and every other row is reset to 0.
        // Without the reset, a recycled view that was once the first row would keep its gap.
        if (helper.layoutPosition == 0) {
            val view = helper.itemView
            setMargins(view, 0, Tools.dp2px(mContext, 20f), 0, 0)
        } else {
            setMargins(helper.itemView, 0, 0, 0, 0)
        }
        // A non-null fee name other than "取车服务费" gets the icon. A null name, or that exact name,
        // reaches the final branch, which clears the drawables so a recycled row does not keep an
        // old icon.
        if (item.feeName != null && item.feeName != "取车服务费") {
            setRightDrawable(R.drawable.service_fee_icon, Tools.dip2px(mContext, 12f), Tools.dip2px(mContext, 12f), helper.getView<TextView>(R.id.tv_sfbna_service_title))
        }else if (item.feeName != null && item.feeName=="还车服务费" && item.price != null  && item.price != "由还车网点而定") {
            setRightDrawable(R.drawable.service_fee_icon, Tools.dip2px(mContext, 12f), Tools.dip2px(mContext, 12f), helper.getView<TextView>(R.id.tv_sfbna_service_title))
        }else if (item.feeName != null && item.feeName=="跨区服务费" && item.price != null  && item.price != "由还车网点而定") {
            setRightDrawable(R.drawable.service_fee_icon, Tools.dip2px(mContext, 12f), Tools.dip2px(mContext, 12f), helper.getView<TextView>(R.id.tv_sfbna_service_title))
        } else {
            helper.getView<TextView>(R.id.tv_sfbna_service_title).setCompoundDrawables(null, null, null, null)
        }
        // The price text is grey for "还车服务费" and "跨区服务费" and dark for anything else. The else
        // branch resets the colour on recycled views.
        if (item.feeName != null &&item.feeName=="还车服务费"){
            helper.setTextColor(R.id.ctv_sfbna_insurance, mContext.getResources().getColor(R.color.color_CCCCCC))
        }else if (item.feeName != null &&item.feeName=="跨区服务费"){
            helper.setTextColor(R.id.ctv_sfbna_insurance, mContext.getResources().getColor(R.color.color_CCCCCC))
        } else {
            helper.setTextColor(R.id.ctv_sfbna_insurance, mContext.getResources().getColor(R.color.color_333333))
        }
        // The price is set as given, and a null price passed to setText shows nothing. The
        // typeface asset is loaded again on every bind.
        helper.addOnClickListener(R.id.cl_sfbna_content)
                .setText(R.id.tv_sfbna_service_title, item.feeName?.toString() ?: "")
                .setText(R.id.ctv_sfbna_title_explanation, item.titleExplanation?.toString() ?: "")
                .setText(R.id.ctv_sfbna_insurance, item.price)
                .setTypeface(R.id.ctv_sfbna_insurance, Typeface.createFromAsset(mContext?.assets, "fonts/DINPro-Medium.otf"))
    }


    /**
     * Margins are in pixels. When the view's layoutParams are not MarginLayoutParams the call does
     * nothing.
     */
    fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = v.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }



    /**
     * The bounds must be set, because setCompoundDrawables draws using the drawable's own bounds.
     * The callers pass 12dp converted to pixels for both width and height.
     */
    private fun setRightDrawable(ServiceFeeIcon: Int, width: Int, height: Int, leftIcon: TextView) {
        val drawable = mContext.getResources().getDrawable(ServiceFeeIcon)
        drawable.setBounds(0, 0, width, height)
        leftIcon.setCompoundDrawables(null, null, drawable, null)
    }
}
