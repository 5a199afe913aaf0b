/*
 * Binds the rows of an order fee list, choosing one of six layouts by each item's type as mapped
 * in init and filling the row in convert. Types 0 and 3 can add a small right-hand icon through
 * setRightDrawable and register a child click that the adapter's child-click listener receives.
 * Type 1 handles its own title tap by posting an event on the shared bus to open an explanation
 * web page. Types 2 and 4 only set text, and type 5 rows get their layout with nothing bound.
 */
package com.telnerex.dalrebex.order.adapter

import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex.order.R
import com.telnerex.module_base.entity.OrderServiceFeeInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager

/**
 * 订单费用
 *
 */
class OrderRealServiceFeeAdapter(data: MutableList<OrderServiceFeeInfo>) : BaseMultiItemQuickAdapter<OrderServiceFeeInfo, BaseViewHolder>(data) {

    /**
     * Runs for each bound row; holders are reused among rows of the same type, so any view a
     * branch does not set keeps its value from an earlier row.
     */
    override fun convert(helper: BaseViewHolder?, item: OrderServiceFeeInfo?) {
        when (helper?.itemViewType) {
            0 -> {
                helper.setText(R.id.tv_service_title, item?.feeName)
                        .setText(R.id.tv_insurance, item?.feeAmountDesc)
                // A non-empty descriptionLink adds a 12dp icon to the title and makes the title
                // tappable; the tap goes to the adapter's child-click listener rather than being
                // handled here.
                if (!TextUtils.isEmpty(item?.descriptionLink)) {
                    setRightDrawable(R.drawable.service_fee_icon, Tools.dip2px(mContext, 12f), Tools.dip2px(mContext, 12f), helper.getView(R.id.tv_service_title)!!)
                    helper.addOnClickListener(R.id.tv_service_title)
                } else {
                    // Clears any icon and child click a reused holder still carries from an earlier row.
                    val title = helper.getView<TextView>(R.id.tv_service_title)
                    title?.setCompoundDrawables(null, null, null, null)
                    title?.setOnClickListener(null)
                    title?.isClickable = false
                }
            }
            1 -> {
                // Only types 1 and 2 set a title; any other type leaves the text the reused view
                // already held.
                if (item?.type == 1) {
                    helper.setText(R.id.day_rent_title, "日租服务费")
                } else if (item?.type == 2) {
                    helper.setText(R.id.day_rent_title, "畅行服务费")
                }
                // price must be non-null here; the cost line is getDecimalF(unitPrice), then 元/天*,
                // then the day count, so a 3-day rental ends in *3天.
                helper.setText(R.id.day_rent_amount, "${Tools.getDecimalF(item?.price!!)}元")
                        ?.setText(R.id.day_rent_cost, "${Tools.getDecimalF(item.unitPrice)}元/天*${item.day}天")
                        ?.addOnClickListener(R.id.day_rent_title)
                // A view keeps a single OnClickListener, so this one replaces the listener that
                // addOnClickListener set on the same view just above.
                helper.getView<TextView>(R.id.day_rent_title)?.setOnClickListener {
                    if (item.type == 1) {
                        // The page URL is the configured questionUrl address plus a location
                        // query; the same code string, a title and the number 4 (5 for type 2) go
                        // to the fragment.
                        val webUrl: String = ApiUtils.getClauseAddressByKey(mContext, "questionUrl") + "?localtion=LJYCRZJFSM"
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(webUrl, "日租服务费说明", "LJYCRZJFSM", 4)))
                    } else if (item.type == 2) {
                        val webUrl: String = ApiUtils.getClauseAddressByKey(mContext, "questionUrl") + "?localtion=rizuchangxingfuwufei"
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(webUrl, "畅行服务费说明", "rizuchangxingfuwufei", 5)))
                    }
                }

            }

            2 -> {
                helper.setText(R.id.tv_service_title, "${item?.feeName}元")
                        ?.setText(R.id.tv_insurance, item?.feeAmountDesc)
            }

            3 -> {
                // Only this fixed fee description removes the icon and adds no click; every other
                // value, including an empty one, gets the icon and makes the cl_sfbna_content area
                // clickable.
                if (!TextUtils.isEmpty(item?.feeAmountDesc) && item?.feeAmountDesc == "由还车网点而定") {
                    helper.getView<TextView>(R.id.tv_sfbna_service_title).setCompoundDrawables(null, null, null, null)
                } else {
                    setRightDrawable(R.drawable.service_fee_icon, Tools.dip2px(mContext, 12f), Tools.dip2px(mContext, 12f), helper.getView(R.id.tv_sfbna_service_title))

                    helper.addOnClickListener(R.id.cl_sfbna_content)
                }
                helper.setTextColor(R.id.tvOrderServiceYuan, ContextCompat.getColor(mContext, R.color.color_aaaaaa))
                // An empty feeAmountDesc falls back to price followed by 元, which then needs price
                // to be non-null; otherwise the description is shown as it is.
                helper.setText(R.id.tv_sfbna_service_title, item?.feeName)
                        .setText(R.id.tvOrderServiceYuan, (if (TextUtils.isEmpty(item?.feeAmountDesc)) "${Tools.getDecimalF(item?.price!!)}元" else item?.feeAmountDesc))
            }

            4 -> {
                helper.setText(R.id.tvOrderServiceHint, item?.feeAmountDesc)
            }

        }
    }

    /**
     * 设置右侧图标
     */
    private fun setRightDrawable(resId: Int, width: Int, height: Int, leftIcon: TextView) {
        // setCompoundDrawables draws at the drawable's bounds, so they are set before it is
        // attached; a null drawable leaves the right slot empty.
        val drawable = ContextCompat.getDrawable(mContext, resId)
        //设置图标尺寸
        drawable?.setBounds(0, 0, width, height)
        leftIcon.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Maps each item type to its layout; types 0 and 2 share a layout and differ only in how
     * convert fills the title.
     */
    init {
        addItemType(0, R.layout.item_service_fee_base)
        addItemType(1, R.layout.user_real_time_item_day_rent)
        addItemType(2, R.layout.item_service_fee_base)
        addItemType(3, R.layout.item_service_fee_base_new)
        addItemType(4, R.layout.item_order_service_hint)
        addItemType(5, R.layout.item_view_order_line2)

    }
}
