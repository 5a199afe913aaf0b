/*
 * Binds each refundable deposit row for a selection list: it trims the payment time, splits the
 * available amount across two text views and picks an account label from depositMode. The canApply
 * flag, set through setCanApply, decides how the row looks. When it applies, rows show a checked
 * or unchecked icon with a matching shadow; otherwise they show a fixed disabled icon. Callers
 * therefore set it before rows are bound, or rebind them afterwards.
 */
package com.telnerex.module_user.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.entity.DepositCanRefundInfo
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.ShadowLayout
import com.telnerex.module_user.R

class DepositRefundChooseAdapter :
    BaseQuickAdapter<DepositCanRefundInfo, BaseViewHolder>(R.layout.item_deposit_can_refund_list) {

    //0:不可以申请，1：可以申请
    private var canApply = 1

    fun setCanApply(canApply: Int) {
        this.canApply = canApply
    }

    override fun convert(helper: BaseViewHolder?, item: DepositCanRefundInfo?) {

        val typeFace = Typeface.createFromAsset(mContext.assets, "fonts/DINPro-Medium.otf")
        helper?.getView<TextView>(R.id.tv_deposit_price)?.typeface = typeFace
        helper?.getView<TextView>(R.id.tv_zero)?.typeface = typeFace
        //通用阴影布局
        val sdRefund = helper?.getView<ShadowLayout>(R.id.sd_refund)


        // Drops the text after the last colon and turns dashes into dots, so "YYYY-MM-DD hh:mm:ss"
        // becomes "YYYY.MM.DD hh:mm"; a value without a colon is kept whole.
        val gmtPayment = item?.gmtPayment?.substringBeforeLast(":")
        val orderCreateTime = gmtPayment?.replace("-", ".")
        // availableAmount must be non-null or binding throws; element 0 fills tv_deposit_price and
        // a non-empty element 1 is shown after a dot in tv_zero.
        val list = Tools.setScale(item?.availableAmount!!)
        helper?.setText(R.id.tv_deposit_price, list[0])
        if (!list[1].isNullOrEmpty()) {
            helper?.setText(R.id.tv_zero, "." + list[1])
        }
        helper?.setText(
            R.id.tv_deposit_time, orderCreateTime + " - " + when {
                // Elvis binds tighter than ==, so a null depositMode counts as 0 and falls through
                // to the last label.
                item.depositMode?: 0 == 2 -> {
                    "个人电子账户"
                }
                item.depositMode?: 0  == 1 -> {
                    "企业电子账户"
                }
                else -> {
                    "充值"
                }
            }
        )

        //可以申请退款
        if (canApply == 1) {
            // A checked row gets a faint shadow with alpha 15; unchecked and disabled rows get a
            // fully transparent one.
            if (item.isChecked) {
                helper?.setImageResource(R.id.iv_check, R.drawable.new_chose1)
                sdRefund?.setmShadowColor(Color.argb(15, 0, 0, 0))
            } else {
                helper?.setImageResource(R.id.iv_check, R.drawable.new_check)
                sdRefund?.setmShadowColor(Color.argb(0, 0, 0, 0))
            }
        } else {//不可以申请退款
            helper?.setImageResource(R.id.iv_check, R.drawable.base_deposit_nocheck)
            sdRefund?.setmShadowColor(Color.argb(0, 0, 0, 0))
        }

        // setGone shows the hint only for depositMode 2 and removes it from layout for every other
        // value.
        helper?.setGone(R.id.tv_supervise_hint,item.depositMode?: 0  == 2)
    }
}
