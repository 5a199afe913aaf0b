/*
 * Builds the price breakdown rows of a free-card offer. The row at position 0 is the car rent and
 * takes its sale price and crossed-out price from cardInfo. Every later row is a service fee from
 * its own item, priced at "0元" against the item's crossed-out price. In each price, only the
 * digits get the bold DIN font through CustomTypefaceSpan. The crossed-out price is struck through
 * including its "元".
 */
package com.telnerex.module_user.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.CustomTypefaceSpan
import com.telnerex.module_user.R
import com.telnerex.module_user.entity.FreeCardSalesInfoBean
import com.telnerex.module_user.entity.ServiceFeeCfgBean
import kotlinx.android.synthetic.main.item_free_card_concession_detail.view.*

class FreeCardConcessionDetailAdapter(
    private val cardInfo: FreeCardSalesInfoBean,
    data: MutableList<ServiceFeeCfgBean>
) :
    BaseQuickAdapter<ServiceFeeCfgBean, BaseViewHolder>(
        R.layout.item_free_card_concession_detail,
        data
    ) {
    override fun convert(helper: BaseViewHolder?, item: ServiceFeeCfgBean?) {
        helper?.itemView?.run {
            item?.let {
                bindInfo(helper, this, it)
            }
        }
    }

    private fun bindInfo(helper: BaseViewHolder, itemView: View, item: ServiceFeeCfgBean) {
        // The branch is chosen by layoutPosition, not by the item: at position 0 the item is not
        // read, so the first element of data only holds the rent row's place.
        val position = helper.layoutPosition
        // The bold font is created from assets on every bind and shared by every span in the row.
        val typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINPro-Bold.otf")
        with(itemView) {
            when (position) {
                0 -> {
                    tvConcessionItemName.text = "车辆租金"
                    //价格处理
                    val mPriceText = Tools.getDecimalF(cardInfo.salesPrice.toFloat())
                    val mPrice = mPriceText + "元"
                    val mPricessb = SpannableStringBuilder(mPrice)
                    // The font span ends at the digits, so for "199元" it covers [0,3) and "元"
                    // keeps the view's own font.
                    mPricessb.setSpan(
                        CustomTypefaceSpan("", typeface),
                        0,
                        mPriceText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Both branches set all three texts, so recycled rows never show stale prices.
                    tvFreeCardPrice.text = mPricessb

                    // The rent row's crossed-out price comes from cardInfo.carUnderlinePrice.
                    val mCrossedPriceText = Tools.getDecimalF(cardInfo.carUnderlinePrice.toFloat())
                    val mCrossedPrice =
                        mCrossedPriceText + "元"
                    val mCrossedPricessb = SpannableStringBuilder(mCrossedPrice)
                    // The bold span covers only the digits of the crossed-out price.
                    mCrossedPricessb.setSpan(
                        CustomTypefaceSpan("", typeface),
                        0,
                        mCrossedPriceText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    //中划线(删除线)
                    mCrossedPricessb.setSpan(
                        StrikethroughSpan(),
                        0,
                        mCrossedPriceText.length + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // In the crossed-out "299元", bold covers [0,3) and the strikethrough covers
                    // [0,4), one character longer so the line runs through "元" as well.
                    tvOriginalPrice.text = mCrossedPricessb
                }
                else -> {
                    // Service rows take their name from the item's getServiceFee().
                    tvConcessionItemName.text = item.getServiceFee()
                    val mPrice = "0元"
                    val mPricessb = SpannableStringBuilder(mPrice)
                    // The span [0,1) covers just the "0" of the fixed "0元".
                    mPricessb.setSpan(
                        CustomTypefaceSpan("", typeface),
                        0,
                        1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tvFreeCardPrice.text = mPricessb
                    //原价定义&进行加粗处理
                    val mCrossedPriceText = Tools.getDecimalF(item.crossedPrice.toFloat())
                    val mCrossedPrice = mCrossedPriceText + "元"
                    val mCrossedPricessb = SpannableStringBuilder(mCrossedPrice)
                    mCrossedPricessb.setSpan(
                        CustomTypefaceSpan("", typeface),
                        0,
                        mCrossedPriceText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    //中划线(删除线)
                    mCrossedPricessb.setSpan(
                        StrikethroughSpan(),
                        0,
                        mCrossedPriceText.length + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tvOriginalPrice.text = mCrossedPricessb
                }
            }
        }
    }
}
