/*
 * Binds deposit refund records, splitting every row into an in-progress layout and a failed
 * layout. Any status other than 2, null included, is in progress; status 2 is failed. Within each
 * branch a second field picks the label of tv_top_skip and which views are visible: the finish
 * time, the failure reason, the second cancel button and the bottom bar. That field is hasAccount
 * for in-progress rows and returnFailType for failed ones. Click handling stays with the caller
 * through child click listeners on three buttons.
 */
package com.telnerex.module_user.adapter

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.entity.ApplyDrawBackDtoNew
import com.telnerex.module_user.R

class DepositRefundRecordAdapter(val context: Context) :
    BaseQuickAdapter<ApplyDrawBackDtoNew, BaseViewHolder>(R.layout.item_deposit_refund_status) {
    /**
     * Both fonts are loaded once per adapter rather than per row; getFont returning null makes
     * construction throw.
     */
    private val mediumTypeFace: Typeface = ResourcesCompat.getFont(context, R.font.dinpromedium)!!
    private val regularTypeFace: Typeface =
        Typeface.createFromAsset(context.assets, "fonts/DINPro-Regular.otf")

    override fun convert(helper: BaseViewHolder?, item: ApplyDrawBackDtoNew?) {
        val status = item?.status
        val hasAccount = item?.hasAccount
        val returnFailType = item?.returnFailType
        helper?.let {
            it.getView<TextView>(R.id.tv_item_title).typeface = mediumTypeFace
            it.getView<TextView>(R.id.tv_apply_time).typeface = regularTypeFace

            // tv_top_skip carries a different label in each branch, so a handler on it has to read
            // the item's fields to know which action was meant.
            it.addOnClickListener(R.id.tv_top_skip)
            it.addOnClickListener(R.id.tv_cancel_refund2)
            it.addOnClickListener(R.id.tv_cancel_refund1)


            if (status == null || status != 2) {
                // Value 1 shows the refund-account link, the finish time and the bottom bar and
                // hides the second cancel button; any other value, null included, hides the link
                // and bottom bar and shows that cancel button.
                if (hasAccount != null && hasAccount == 1) {
                    //0否  1有
                    it.setText(R.id.tv_top_skip, "查看退款账户")
                    it.setGone(R.id.tv_top_skip, true)
                    it.setGone(R.id.tv_cancel_refund2, false)

                    it.setGone(R.id.tv_finish_time, true)
                    it.setGone(R.id.tv_item_fail, false)

                    it.setGone(R.id.rl_bottom_btn, true)
                } else {
                    it.setGone(R.id.tv_top_skip, false)
                    it.setGone(R.id.tv_cancel_refund2, true)

                    it.setGone(R.id.tv_finish_time, true)
                    it.setGone(R.id.tv_item_fail, false)

                    it.setGone(R.id.rl_bottom_btn, false)
                }
                it.setText(R.id.tv_item_title, "押金" + item?.amount + "元退还中")
                // The finish time text is written only here; the failed branch hides the view
                // instead of clearing it.
                it.setText(R.id.tv_finish_time, item?.refundDate)

            } else {
                // returnFailType 1 points to related orders and hides the bottom bar; any other
                // value offers resubmission with the bottom bar shown.
                if (returnFailType != null && returnFailType == 1) {
                    it.setText(R.id.tv_top_skip, "查看关联订单")
                    it.setGone(R.id.tv_top_skip, true)
                    it.setGone(R.id.tv_cancel_refund2, false)

                    it.setGone(R.id.tv_finish_time, false)
                    it.setGone(R.id.tv_item_fail, true)

                    it.setGone(R.id.rl_bottom_btn, false)
                } else {
                    it.setText(R.id.tv_top_skip, "重新提交退押")
                    it.setGone(R.id.tv_top_skip, true)
                    it.setGone(R.id.tv_cancel_refund2, false)

                    it.setGone(R.id.tv_finish_time, false)
                    it.setGone(R.id.tv_item_fail, true)

                    it.setGone(R.id.rl_bottom_btn, true)
                }
                it.setText(R.id.tv_item_title, "押金" + item?.amount + "元退还失败")

            }

            it.setText(R.id.tv_apply_time, item?.applyTime)

            // The failure reason is written for every row but stays visible only in the failed
            // branch.
            it.setText(R.id.tv_item_fail, item?.returnFailReason)
        }
    }
}
