package com.telnerex.dalrebex_module_store.view.order

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.guarantee.StoreGuaranteeFragment
import com.telnerex.dalrebex_module_store.viewmodule.StoreRecordViewModel
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.PayOrderReq
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.pay.PayMethodsFragment
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_order_ongoing.*
import me.yokeyword.fragmentation.SupportFragment

class OrderOngoingFragment: BaseFragment() {
    private var currentUserRole = 0
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var recordViewModel: StoreRecordViewModel? = null
    private var contractId: String? = null

    companion object {
        /**
         * Arguments are stored under the key "contractId", and any reader must use the same key.
         */
        fun newInstance(contractId: String): OrderOngoingFragment {
            return OrderOngoingFragment().apply {
                arguments = Bundle().apply {
                    putString("contractId", contractId)
                }
            }
        }
    }


    override fun initData() {
        super.initData()
        // Each observer is registered only if recordViewModel is non-null when initData runs;
        // otherwise these sections keep their layout defaults.
        recordViewModel?.queryDepositState?.observe(this) {
            if (it != null) {
                if (it.isShow == 1) {
                    // 展示...
                    if (it.depositInfo?.depositStatus == 2) {
                        // 担保成功
                        rl_order_guarantee_success.visibility = View.VISIBLE
                        rl_order_guarantee_fail.visibility = View.GONE
                        cl_deposit_guarantee.visibility = View.GONE
                    } else if (it.depositInfo?.depositStatus == 4) {
                        // 担保失败，重新选择担保方式
                        rl_order_guarantee_success.visibility = View.GONE
                        rl_order_guarantee_fail.visibility = View.VISIBLE
                        tv_guarantee_msg.text = "当前非企业会员，请重新选择押金担保方式"
                        tv_guarantee_status.text = "担保金额"
                        tv_guarantee_amount.text = "${it.depositInfo?.guaranteedAmount}元"
                        tv_to_guarantee.text = "去担保"
                        cl_deposit_guarantee.visibility = View.VISIBLE
                        if (it.depositInfo?.failReason == 1) {
                            tv_guarantee_msg.text = "当前非企业会员，请重新选择押金担保方式"
                        } else {
                            tv_guarantee_msg.text = "当前企业免押额度不足，请重新选择押金担保方式"
                        }

                        // Statuses 4 and 5 set the same views to opposite states, so moving
                        // between them leaves no visibility from the other status behind.
                        view_guarantee_line.visibility = View.GONE
                        tv_guarantee_status.visibility = View.GONE
                        tv_guarantee_amount.visibility = View.GONE
                        tv_to_guarantee.visibility = View.GONE
                        cl_ongoing_guarantee_group2.visibility = View.VISIBLE
                        // A missing contract id is passed as an empty string, while a missing
                        // goodsModelId becomes the text "null" through the string template.
                        loadRootFragment(
                            R.id.fl_ongoing_guarantee_view,
                            StoreGuaranteeFragment
                                .newInstance(
                                    currentStoreContractRes?.contractId ?: "",
                                    "${recordViewModel?.mGetVehicleDetailInfoForApp?.value?.goodsModelId}", "", 3
                                ),
                            false, false
                        )
                    } else if (it.depositInfo?.depositStatus == 5) {
                        // 待补足...
                        tv_guarantee_msg.text =
                            "在线支付押金担保不足 ${it.depositInfo?.guaranteedAmount}元！请于还车前补足押金"
                        tv_guarantee_status.text = "补差额"
                        tv_guarantee_amount.text =
                            "${it.depositInfo?.offsetAmount}元"
                        tv_to_guarantee.text = "去补足"
                        cl_deposit_guarantee.visibility = View.VISIBLE
                        rl_order_guarantee_success.visibility = View.GONE
                        rl_order_guarantee_fail.visibility = View.VISIBLE

                        view_guarantee_line.visibility = View.VISIBLE
                        tv_guarantee_status.visibility = View.VISIBLE
                        tv_guarantee_amount.visibility = View.VISIBLE
                        // The button is made visible here before the role check below may hide it
                        // again, so this order must stay.
                        tv_to_guarantee.visibility = View.VISIBLE
                        cl_ongoing_guarantee_group2.visibility = View.GONE

                        //补差提示角色，1-代下单，2-用车人
                        if (it.depositInfo?.isSeparate == 2) {
                            // The default role 0 matches neither branch, so the button stays
                            // visible.
                            if (currentUserRole == 1){//下单人
                                if (it.depositInfo?.depositUserRole == 2) {//补差角色是用车人
                                    tv_to_guarantee.gone()
                                    tvToSupplementTip.text = "待用车人补足"
                                    tvToSupplementTip.visible()
                                }
                            } else if (currentUserRole == 2) {
                                if (it.depositInfo?.depositUserRole == 1) {//补差角色是下单人
                                    tv_to_guarantee.gone()
                                    tvToSupplementTip.text = "待下单人补足"
                                    tvToSupplementTip.visible()
                                }
                            }
                        }
                    }
                } else {
                    // When the deposit block is hidden (isShow not 1), all three deposit sections
                    // are hidden together.
                    rl_order_guarantee_success.visibility = View.GONE
                    rl_order_guarantee_fail.visibility = View.GONE
                    cl_deposit_guarantee.visibility = View.GONE
                }
            } else {
                // A null deposit state is treated the same as isShow not 1.
                rl_order_guarantee_success.visibility = View.GONE
                rl_order_guarantee_fail.visibility = View.GONE
                cl_deposit_guarantee.visibility = View.GONE
            }
        }

        recordViewModel?.replenishDepositRes?.observe(this) {
            if (it != null){
                val payOrderNo = PayOrderReq()
                payOrderNo.payOrderNo = it.payOrderNo
                val accountInput = ChargeAccountInput()
                accountInput.payOrderReq = payOrderNo
                accountInput.chargeType = 2
                // A null amount gives a realPayment of 0, while amount itself is passed through
                // unchanged, possibly null.
                accountInput.realPayment = it.amount?.toFloat() ?: 0f
                accountInput.amount = it.amount
                accountInput.orderSeq = currentStoreContractRes?.contractId ?: ""
                // Every non-null value posted here opens a new payment screen.
                BusManager.getBus().post(StartMainBrotherFragmentEvent(PayMethodsFragment.newInstance(accountInput,
                    2) as SupportFragment))
            }
        }

        recordViewModel?.searchCurrentStoreContractDiscountRecommend?.observe(this){
            if (it != null) {
                // The card tip is hidden first and shown again below only when both flags allow
                // it.
                rl_shared_card_ongoing.visibility = View.GONE
                if (!TextUtils.isEmpty(it.renewalDiscountDesc)) {
                    tv_ongoing_discount.visibility = View.VISIBLE
                    tv_ongoing_discount_pay.visibility = View.VISIBLE
                    // Both discount views show the same description and are shown or hidden
                    // together.
                    tv_ongoing_discount.text = it.renewalDiscountDesc ?: ""
                    tv_ongoing_discount_pay.text = it.renewalDiscountDesc ?: ""
                } else {
                    tv_ongoing_discount.visibility = View.GONE
                    tv_ongoing_discount_pay.visibility = View.GONE
                }
                //展示买随享卡的tips
                val shouldShowPurchaseSuiXiangCardTips = it.isDisplayBuySuiXiangCard == 1 && this.currentStoreContractRes?.distributionType == 1
                if(shouldShowPurchaseSuiXiangCardTips){
                    rl_shared_card_ongoing.visibility = View.VISIBLE
                } else {
                    rl_shared_card_ongoing.visibility = View.GONE
                }
            }
        }
    }
}
