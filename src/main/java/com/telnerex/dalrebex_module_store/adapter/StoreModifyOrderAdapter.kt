/*
 * Binds the rows of a fee comparison list, each showing a fee's original and new amounts and, when
 * the row is expanded, a freshly built list of its detail lines. BaseQuickAdapter calls convert
 * for each visible row. Clicks on the title and the arrow are only registered here and reach
 * whatever item-child click listener the owner sets. The exemption list given at construction is
 * kept in calExemptionAmountData and rendered under every detail line carrying the shared-card
 * name. Recycled row views keep their original new-price colors in a view tag so that a green
 * highlight can be undone on rebind.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.CalExemptionAmountForModifyContract
import com.telnerex.module_base.entity.CalFeeDetailForModifyContract

class StoreModifyOrderAdapter(calExemptionAmount: List<CalExemptionAmountForModifyContract>?) :
    BaseQuickAdapter<CalFeeDetailForModifyContract, BaseViewHolder>(R.layout.item_modify_order_detail){
    /**
     * Public and mutable, so a later assignment changes what the next bind draws; null or empty
     * hides the shared-card section.
     */
    var calExemptionAmountData:List<CalExemptionAmountForModifyContract>?=null
    init {
        calExemptionAmountData=calExemptionAmount
    }
    override fun convert(helper: BaseViewHolder?, item: CalFeeDetailForModifyContract?) {
        helper?.setText(R.id.tv_order_title, item?.feeName ?: "")?.addOnClickListener(R.id.tv_order_title)
            ?.addOnClickListener(R.id.iv_title_arrow)
        // Empty or null amounts show "/"; otherwise the value gets a "元" suffix, and feeType 8
        // adds a leading "-", e.g. orgFee "30" becomes "-30元".
        if (TextUtils.isEmpty(item?.orgFee)) {
            helper?.setText(
                R.id.tv_order_old_price,
                "/"
            )
        } else {
            if (item?.feeType == 8) {//费用类型为8时，前面增加”-“号
                helper?.setText(
                    R.id.tv_order_old_price,
                    "-" + item.orgFee + "元"
                )
            } else {
                helper?.setText(
                    R.id.tv_order_old_price,
                    item?.orgFee + "元"
                )
            }
        }
        if (TextUtils.isEmpty(item?.fee)) {
            helper?.setText(
                R.id.tv_order_new_price,
                "/"
            )
        } else {
            if (item?.feeType == 8) {//费用类型为8时，前面增加”-“号
                helper?.setText(
                    R.id.tv_order_new_price,
                    "-" + item.fee + "元"
                )
            } else {
                helper?.setText(
                    R.id.tv_order_new_price,
                    item?.fee + "元"
                )
            }
        }
        val newPriceView = helper?.getView<TextView>(R.id.tv_order_new_price)
        // The tag is set once per view, on its first bind and before any green is applied, so it
        // holds the layout's default colors.
        if (newPriceView != null && newPriceView.getTag(R.id.tv_order_new_price) == null) {
            newPriceView.setTag(R.id.tv_order_new_price, newPriceView.textColors)
        }
        // Rows with feeIsDiff 1 turn the new price green; any other value restores the tagged
        // colors, otherwise a recycled view that once showed a changed fee would stay green.
        if (item?.feeIsDiff==1){
            helper?.setTextColor(
                R.id.tv_order_new_price,
                mContext.resources.getColor(R.color.color_38B43C)
            )
        } else {
            (newPriceView?.getTag(R.id.tv_order_new_price) as? ColorStateList)?.let { newPriceView?.setTextColor(it) }
        }

        val childrenLayoutView = helper?.getView<LinearLayout>(R.id.ll_detail_container) //展开区域
        // item and its expands flag must be non-null here; the !! throws otherwise.
        if (item?.expands!!) {
            //展开
            helper?.setImageResource(R.id.iv_title_arrow, R.drawable.vehicle_advance_arrow_top)
            // Child rows are rebuilt on every expanded bind, so clearing first keeps a recycled
            // container from stacking the previous row's details.
            childrenLayoutView?.removeAllViews()
            if (!item?.details.isNullOrEmpty()) {
                childrenLayoutView?.visibility=View.VISIBLE
                for (detail in item?.details!!) {
                    val childView =
                        LayoutInflater.from(mContext).inflate(R.layout.item_modify_order_detail_child, null)

                    val tlTitle= childView.findViewById<TextView>(R.id.tv_order_title_child)//标题
                    val tlOldPrice= childView.findViewById<TextView>(R.id.tv_order_old_price_child)  //旧价格
                    val tlNewPrice = childView.findViewById<TextView>(R.id.tv_order_new_price_child)//新价格
                    val tlOldPriceDesc = childView.findViewById<TextView>(R.id.tv_order_old_price_child_desc)//旧价格描述
                    val tlNewPriceDesc = childView.findViewById<TextView>(R.id.tv_order_new_price_child_desc)//新价格描述
                    val sharedCard=  childView.findViewById<LinearLayout>(R.id.ll_shared_card)//随享卡区域
                    val llSharedCardContainer = childView.findViewById<LinearLayout>(R.id.ll_shared_card_container)//随享卡详情区域

                    tlTitle.text = detail.feeName ?: ""
                    if (TextUtils.isEmpty(detail.orgFee)) {
                        tlOldPrice.text = "/"
                    } else {
                        // The sign follows the parent item's feeType, not the detail's own, so
                        // every detail of a type-8 fee shows negative amounts.
                        if (item?.feeType == 8) {//费用类型为8时，前面增加”-“号
                            tlOldPrice.text = "-" + detail.orgFee + "元"
                        } else {
                            tlOldPrice.text = detail.orgFee + "元"
                        }
                    }
                    if (TextUtils.isEmpty(detail.fee)) {
                        tlNewPrice.text = "/"
                    } else {
                        if (item?.feeType == 8) {//费用类型为8时，前面增加”-“号
                            tlNewPrice.text = "-" + detail.fee + "元"
                        } else {
                            tlNewPrice.text = detail.fee + "元"
                        }
                    }
                    // No reset branch is needed because each child view is freshly inflated with
                    // the layout's default colors.
                    if (detail.feeIsDiff==1){
                        tlNewPrice.setTextColor(mContext.resources.getColor(R.color.color_38B43C))
                        tlNewPriceDesc.setTextColor(mContext.resources.getColor(R.color.color_38B43C))
                    }

                    // Both deduction descriptions stay at the layout's default visibility unless
                    // they have text.
                    if (!TextUtils.isEmpty(detail.orgAccompanyingCardDeductionDesc)){
                        tlOldPriceDesc.visibility=View.VISIBLE
                        tlOldPriceDesc.text=detail.orgAccompanyingCardDeductionDesc
                    }

                    if (!TextUtils.isEmpty(detail.accompanyingCardDeductionDesc)){
                        tlNewPriceDesc.visibility=View.VISIBLE
                        tlNewPriceDesc.text=detail.accompanyingCardDeductionDesc
                    }


                    // Only a detail whose feeName equals the shared-card label gets the exemption
                    // list, and each such detail gets the whole list.
                    if (detail.feeName == "随享卡") {
                        if (!calExemptionAmountData.isNullOrEmpty()){
                            sharedCard.visibility=View.VISIBLE
                            llSharedCardContainer.removeAllViews()
                            for (c in calExemptionAmountData!!) {
                                val itemView =
                                    LayoutInflater.from(mContext).inflate(R.layout.item_modify_order_shared_card, null)

                                val tvSharedCardTitle =itemView. findViewById<TextView>(R.id.tv_title_shared_card)//标题
                                val tvOldPrice = itemView.findViewById<TextView>(R.id.tv_old_price_shared_card)//旧价格
                                val tvNewPrice = itemView.findViewById<TextView>(R.id.tv_new_price_shared_card)//新价格

                                tvSharedCardTitle.text = c.title ?: ""
                                if (TextUtils.isEmpty(c.orgAmount)) {
                                    tvOldPrice.text = "/"
                                } else {
                                    // Exemption amounts are always prefixed with "-" whatever the
                                    // parent feeType, e.g. amount "5" shows "-5元".
                                    tvOldPrice.text = "-" + c.orgAmount+"元"
                                }
                                if (TextUtils.isEmpty(c.amount)) {
                                    tvNewPrice.text = "/"
                                } else {

                                    tvNewPrice.text =  "-"+c.amount+"元"
                                }
                                // Only amountIsDiff 1 turns the new exemption amount green.
                                if (c.amountIsDiff==1){
                                    tvNewPrice.setTextColor(mContext.resources.getColor(R.color.color_38B43C))
                                }
                                llSharedCardContainer?.addView(itemView)
                            }
                        }else{
                            sharedCard.visibility=View.GONE
                        }
                    } else {
                        sharedCard.visibility=View.GONE
                    }

                    childrenLayoutView?.addView(childView)
                }

            }else{
                // When a row is expanded but has no details, the container is hidden rather than
                // left empty.
                childrenLayoutView?.visibility=View.GONE
            }
        } else {
            //折叠
            helper?.setImageResource(R.id.iv_title_arrow, R.drawable.vehicle_advance_arrow_down)
            // Collapsing only hides the container; its old children stay until the next expanded
            // bind clears them.
            childrenLayoutView?.visibility=View.GONE

        }

    }
}
