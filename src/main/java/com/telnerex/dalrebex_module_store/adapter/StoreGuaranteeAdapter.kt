/*
 * Binds each ContractDepositStatusInfo to one guarantee card in a list, choosing icon, title, bold
 * DIN font, background, opacity and which text lines appear from depositType and, for types 3 and
 * 4, from isShow. The constructor's type only switches on three blank spacer views, while
 * distributionType, stored through getData, changes only how the online-payment card splits its
 * amounts. Cards are either enabled (rounded background, arrow, full opacity) or disabled (no
 * background, no arrow, half opacity). In this adapter library setGone(id, true) makes a view
 * VISIBLE and false makes it GONE.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.graphics.Typeface

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.deposit.ContractDepositStatusInfo

// 门店 分销 免押、在线支付adapter
class StoreGuaranteeAdapter (var type: Int = 0) : BaseQuickAdapter<ContractDepositStatusInfo, BaseViewHolder>(R.layout.item_store_guarantee_view) {

    /**
     * Read only by the depositType 2 branch of convert: 1 shows separate vehicle and violation
     * deposit lines, and any other value, including the default 0, shows one deposit line.
     */
    private var distributionType = 0

    /** The guarantee card the user last tapped (-1: the last, full-width one). */
    var currentIndex = -1

    /**
     * Only stores the flag and triggers no rebind, so rows that are already bound keep their old
     * lines until they are bound again.
     */
    fun getData(distributionType: Int) {
        this.distributionType = distributionType;
    }

    /**
     * A null helper turns every call into a no-op, and a null item matches no branch, so only the
     * click registration and the spacers apply.
     */
    override fun convert(helper: BaseViewHolder?, item: ContractDepositStatusInfo?) {
        // Taps on the card body go to the adapter's child-click listener, not to its item-click
        // listener.
        helper?.addOnClickListener(R.id.ll_guarantee)

        // setVisible toggles between VISIBLE and INVISIBLE, and nothing here hides these spacers
        // again when type is not 1.
        if (type == 1) {
            helper?.setVisible(R.id.blank_guarantee_1, true)
                ?.setVisible(R.id.blank_guarantee_2, true)
                ?.setVisible(R.id.blank_guarantee_3, true)
        }

        // depositType =1 芝麻免押  2=在线支付  3=押金余额  4=企业免押
        val typeface: Typeface = Typeface.createFromAsset(mContext.assets, "fonts/DINPro-Bold.otf")
        // Sesame-credit card shows only the first line, for example zhimaDepositScore 550 gives
        // "信用分 ≥550 分", and hides the divider, the second line and the ll_item2 block.
        if (item != null && item.depositType == 1) {
            // Enabled look, shared by every branch that can be chosen.
            helper?.setBackgroundRes(R.id.ll_guarantee, R.drawable.base_082c4155_shape_18)
                ?.setGone(R.id.iv_deposit_arrow, true)
                ?.setAlpha(R.id.ll_guarantee, 1f)
            helper?.setImageResource(R.id.iv_guarantee_icon, R.drawable.store_guarantee_ali)
                ?.setText(R.id.tv_guarantee_title, "芝麻免押")
                ?.setTypeface(R.id.tv_guarantee_title, typeface)
                ?.setGone(R.id.iv_guarantee_title, true)

            helper?.setGone(R.id.ll_item1, true)
                ?.setGone(R.id.tv_msg1, true)
                ?.setText(R.id.tv_msg1, "信用分 ≥" + item.zhimaDepositScore + " 分")
                ?.setGone(R.id.view_msg, false)
                ?.setGone(R.id.tv_msg2, false)
                ?.setText(R.id.tv_msg2, "")
                ?.setGone(R.id.ll_item2, false)

        } else if (item != null && item.depositType == 2) {
            helper?.setBackgroundRes(R.id.ll_guarantee, R.drawable.base_082c4155_shape_18)
                ?.setGone(R.id.iv_deposit_arrow, true)
                ?.setAlpha(R.id.ll_guarantee, 1f)
            helper?.setImageResource(R.id.iv_guarantee_icon, R.drawable.store_guarantee_online)
                ?.setText(R.id.tv_guarantee_title, "在线支付")
                ?.setTypeface(R.id.tv_guarantee_title, typeface)
                ?.setGone(R.id.iv_guarantee_title, false)
            // For example, balances 500 and 200 give "车辆押金500元" and "违章押金200元", with the view_msg
            // divider shown between them.
            if (distributionType == 1) {// 分销
                helper?.setGone(R.id.ll_item1, true)
                    ?.setGone(R.id.tv_msg1, true)
                    ?.setText(R.id.tv_msg1, "车辆押金" + item.realVehicleDepositBalance + "元")
                    ?.setGone(R.id.view_msg, true)
                    ?.setGone(R.id.tv_msg2, true)
                    ?.setText(R.id.tv_msg2, "违章押金" + item.realIllegalDepositBalance + "元")
                    ?.setGone(R.id.ll_item2, false)
            } else {// 常规
                // For example, depositAmount 1000 gives the single line "押金 1000元".
                helper?.setGone(R.id.ll_item1, true)
                    ?.setGone(R.id.tv_msg1, true)
                    ?.setText(R.id.tv_msg1, "押金 " + item.depositAmount + "元")
                    ?.setGone(R.id.view_msg, false)
                    ?.setGone(R.id.tv_msg2, false)
                    ?.setGone(R.id.ll_item2, false)
            }

        } else if (item != null && item.depositType == 3) {
            // Icon and title are set before the isShow check, so an isShow other than 1 or 3
            // changes only these views and leaves the rest as a previous bind on this reused
            // holder left them.
            helper?.setImageResource(R.id.iv_guarantee_icon, R.drawable.store_guarantee_deposit)
                ?.setText(R.id.tv_guarantee_title, "押金余额")
                ?.setTypeface(R.id.tv_guarantee_title, typeface)
                ?.setGone(R.id.iv_guarantee_title, false)
            // The usable balance is shown with a note that it will be frozen once used as the
            // guarantee.
            if (item.isShow == 1) {// 可用押金
                helper?.setBackgroundRes(R.id.ll_guarantee, R.drawable.base_082c4155_shape_18)
                    ?.setGone(R.id.iv_deposit_arrow, true)
                    ?.setAlpha(R.id.ll_guarantee, 1f)
                helper?.setGone(R.id.ll_item1, true)
                    ?.setGone(R.id.tv_msg1, true)
                    ?.setText(R.id.tv_msg1, item.depositAmount + "元 ")
                    ?.setGone(R.id.view_msg, false)
                    ?.setGone(R.id.tv_msg2, true)
                    ?.setText(R.id.tv_msg2, "押金担保后将被冻结")
                    ?.setGone(R.id.ll_item2, false)
                    ?.setText(R.id.tv_msg3, "")
                    ?.setText(R.id.tv_msg4, "")

            } else if (item.isShow == 3) {
                // Resource id 0 removes the background, and together with the hidden arrow and 0.5
                // alpha this marks the card as unavailable.
                helper?.setBackgroundRes(R.id.ll_guarantee, 0)
                    ?.setGone(R.id.iv_deposit_arrow, false)
                    ?.setAlpha(R.id.ll_guarantee, 0.5f)

                // Swaps ll_item1 for ll_item2, for example depositBalance 200 gives "200元"
                // followed by the shortage message.
                helper?.setGone(R.id.ll_item1, false)
                    ?.setGone(R.id.tv_msg1, true)
                    ?.setText(R.id.tv_msg1, "")
                    ?.setGone(R.id.view_msg, false)
                    ?.setGone(R.id.tv_msg2, false)
                    ?.setText(R.id.tv_msg2, "")
                    ?.setGone(R.id.ll_item2, true)
                    ?.setText(R.id.tv_msg3, item.depositBalance + "元")
                    ?.setText(R.id.tv_msg4, "押金余额不足，无法使用")
            }
        } else if (item != null && item.depositType == 4) {
            helper?.setImageResource(R.id.iv_guarantee_icon, R.drawable.store_guarantee_qiye)
                ?.setText(R.id.tv_guarantee_title, "企业免押")
                ?.setTypeface(R.id.tv_guarantee_title, typeface)
                ?.setGone(R.id.iv_guarantee_title, false)

            // Enterprise waiver is available, so only the first line "可免收押金" is shown.
            if (item.isShow == 1) {// 可免押
                helper?.setBackgroundRes(R.id.ll_guarantee, R.drawable.base_082c4155_shape_18)
                    ?.setGone(R.id.iv_deposit_arrow, true)
                    ?.setAlpha(R.id.ll_guarantee, 1f)
                helper?.setGone(R.id.ll_item1, true)
                    ?.setGone(R.id.tv_msg1, true)
                    ?.setText(R.id.tv_msg1, "可免收押金")
                    ?.setGone(R.id.view_msg, false)
                    ?.setGone(R.id.tv_msg2, true)
                    ?.setText(R.id.tv_msg2, "")
                    ?.setGone(R.id.ll_item2, false)
                    ?.setText(R.id.tv_msg3, "")
                    ?.setText(R.id.tv_msg4, "")

            } else if (item.isShow == 3) {
                // Same disabled look and ll_item2 layout as the deposit-balance case, but with the
                // enterprise-quota shortage message.
                helper?.setBackgroundRes(R.id.ll_guarantee, 0)
                    ?.setGone(R.id.iv_deposit_arrow, false)
                    ?.setAlpha(R.id.ll_guarantee, 0.5f)

                helper?.setGone(R.id.ll_item1, false)
                    ?.setGone(R.id.tv_msg1, true)
                    ?.setText(R.id.tv_msg1, "")
                    ?.setGone(R.id.view_msg, false)
                    ?.setGone(R.id.tv_msg2, false)
                    ?.setText(R.id.tv_msg2, "")
                    ?.setGone(R.id.ll_item2, true)
                    ?.setText(R.id.tv_msg3, item.depositBalance + "元")
                    ?.setText(R.id.tv_msg4, "企业免押额度不足，无法使用")

            }

        }
    }

}
