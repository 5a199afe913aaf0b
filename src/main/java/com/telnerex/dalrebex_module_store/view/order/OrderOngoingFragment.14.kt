package com.telnerex.dalrebex_module_store.view.order

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SearchDrivingRecordRes
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.reframe.base.view.fragment.BaseFragment

class OrderOngoingFragment : BaseFragment() {

    /**
     * When this is null, every check below fails, so the standard G01 panel is shown with zero
     * used and remaining time.
     */
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null

    /**
     * A value of 2 clears the day/time line in the K01 pay panel.
     */
    private var buyerFeeAuth: Int = 0

    companion object {
        /**
         * Fills the ongoing-order card from the driving record, showing exactly one of three
         * included panels. It does nothing when res is null. The fragment's view must already
         * exist, because view!! throws otherwise.
         */
        private fun handleDrivingRecord(fragment: OrderOngoingFragment, res: SearchDrivingRecordRes?) {
            if (res != null) {
                // Taken only when the contract has a payOrderNo that is neither null nor empty.
                // Otherwise the due-soon check and then the standard panel are tried.
                if ((fragment.currentStoreContractRes?.payOrderNo != null) and (fragment.currentStoreContractRes?.payOrderNo != "")) {
                    // 判断是否含有预付款
                    if (((res.contractTotalAmount?.toFloat() ?: 0.00.toFloat()) > (res.preTotalAmount?.toFloat() ?: 0.00.toFloat()))) {
                        // Shows the contract total with a prepayment note when it is larger than
                        // the prepaid total. A missing amount counts as 0 here, so a null total
                        // never takes this path.
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time2)?.setText("含预付款${res.preTotalAmount ?: ""}元")
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time2)?.visibility = View.VISIBLE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time)?.visibility = View.GONE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_desc)?.text = "订单费用"
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay)?.setText(res.contractTotalAmount ?: "")
                    } else {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_desc)?.text = "已付预付款"
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time2)?.visibility = View.GONE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time)?.visibility = View.VISIBLE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time)?.setText("还车后抵扣订单费用")
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay)?.setText(res.preTotalAmount ?: "")
                    }
                    // K01 隐藏支付按钮
                    if (fragment.currentStoreContractRes?.billingTagType == 3) {
                        // A billingTagType of 3 hides the pay button. Any other value, including
                        // null, shows it.
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_button)?.visibility = View.GONE
                    } else {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_button)?.visibility = View.VISIBLE
                    }
                    // This runs after the prepayment branch above, so the label ends as 订单费用 in
                    // both cases.
                    fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_desc)?.text = "订单费用"
                    if (fragment.buyerFeeAuth == 2) {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_day_time)?.text = ""
                    }
                    fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_renewal)?.visibility = View.GONE

                    // 隐藏临期
                    fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_due_soon)?.visibility = View.GONE

                    // Only the K01 pay panel stays visible. The other two includes are hidden.
                    fragment.view!!.findViewById<View>(R.id.include_standard_g01)?.visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.include_timeout_K0203)?.visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.include_pay_k01)?.visibility = View.VISIBLE
                } else if ((fragment.currentStoreContractRes?.dueTagType == 1)) {
                    // Reached only when there is no payOrderNo and dueTagType is 1. This shows the
                    // K01 panel with the due-soon tag.
                    fragment.view!!.findViewById<View>(R.id.include_standard_g01)?.visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.include_timeout_K0203)?.visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.include_pay_k01)?.visibility = View.VISIBLE
                    fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_due_soon)?.visibility = View.VISIBLE
                    // With distributionType 1, billingTagType 1 offers renewal, and billingTagType
                    // 2 offers payment. Every other combination hides both buttons.
                    if ((fragment.currentStoreContractRes?.distributionType == 1) && (fragment.currentStoreContractRes?.billingTagType == 1)) {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_renewal)?.visibility = View.VISIBLE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_button)?.visibility = View.GONE
                    } else if ((fragment.currentStoreContractRes?.distributionType == 1) && (fragment.currentStoreContractRes?.billingTagType == 2)) {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_button)?.visibility = View.VISIBLE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_renewal)?.visibility = View.GONE
                    } else {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_button)?.visibility = View.GONE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_renewal)?.visibility = View.GONE
                    }
                    if(fragment.currentStoreContractRes?.planReturnDateTime != null) {
                        // Characters at index 8–9 and 10–11 are joined with a colon, so digits
                        // "1830" in those places read "18:30". The value must be at least 12
                        // characters long, or substring throws StringIndexOutOfBoundsException.
                        val endTimeBuilder = "${fragment.currentStoreContractRes?.planReturnDateTime!!.substring(8, 10)}:${fragment.currentStoreContractRes?.planReturnDateTime!!.substring(10, 12)}"
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_use_day)?.text = "请于${endTimeBuilder}前还车"
                    } else {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_use_day)?.text = "请还车"
                    }
                    fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_day_time)?.text = DateNewUtil.getStartPlanReturnTime(fragment.currentStoreContractRes?.billStartTime, fragment.currentStoreContractRes?.planReturnDateTime)
                    fragment.view!!.findViewById<ImageView>(R.id.iv_oofk01_use_day_icon)?.visibility = View.VISIBLE

                    fragment.view!!.findViewById<View>(R.id.include_standard_g01)?.visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.include_timeout_K0203)?.visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.include_pay_k01)?.visibility = View.VISIBLE
                    // 判断是否含有预付款
                    if (res.contractTotalAmount.toFloat() > res.preTotalAmount.toFloat()) {
                        // Both amounts must parse as numbers here, because toFloat has no fallback
                        // and throws NumberFormatException otherwise.
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time2)?.setText("含预付款${res.preTotalAmount ?: ""}元")
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time2)?.visibility = View.VISIBLE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_desc)?.text = "订单费用"
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time)?.visibility = View.GONE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay)?.setText(res.contractTotalAmount ?: "")
                    } else {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_desc)?.text = "已付预付款"
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time2)?.visibility = View.GONE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time)?.visibility = View.VISIBLE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay_time)?.setText("还车后抵扣订单费用")
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofk01_pay)?.setText(res.preTotalAmount ?: "")
                    }
                } else {
                    // Records whether used time was written. The remaining-time text then starts
                    // with " / " so the two read as one line.
                    var hasDay = false
                    // For example, 2 days and 5 hours gives "2天5小时 (已用)". When both values are 0
                    // or missing, the used-time text is left unchanged.
                    if ((fragment.currentStoreContractRes?.realUseDaysNew ?: 0) > 0 && (fragment.currentStoreContractRes?.realUseHoursNew ?: 0) > 0) {
                        fragment.view!!.findViewById<MediumBoldTextView>(R.id.tv_oofg01_use_day)?.text = "${fragment.currentStoreContractRes?.realUseDaysNew}天${fragment.currentStoreContractRes?.realUseHoursNew}小时 (已用)"
                        hasDay = true
                    } else {
                        if ((fragment.currentStoreContractRes?.realUseDaysNew ?: 0) > 0) {
                            fragment.view!!.findViewById<MediumBoldTextView>(R.id.tv_oofg01_use_day)?.text = "${fragment.currentStoreContractRes?.realUseDaysNew}天(已用)"
                            hasDay = true
                        } else {
                            if ((fragment.currentStoreContractRes?.realUseHoursNew ?: 0) > 0) {
                                fragment.view!!.findViewById<MediumBoldTextView>(R.id.tv_oofg01_use_day)?.text = "${fragment.currentStoreContractRes?.realUseHoursNew}小时 (已用)"
                                hasDay = true
                            }
                        }
                    }
                    // 天数和小时数均不大于0时显示剩余时长，否则显示已超时
                    if ((fragment.currentStoreContractRes?.remainOrOverDaysNew ?: 0) <= 0 && (fragment.currentStoreContractRes?.remainOrOverHoursNew ?: 0) <= 0) {
                        // Non-positive values mean time remains, so abs turns them into counts.
                        // For example, -1 day and -3 hours gives "还剩 1天3小时", and 0 and 0 gives an
                        // empty text. A zero part is left out, so -2 days and 0 hours gives "还剩
                        // 2天".
                        val dayStr = Math.abs(fragment.currentStoreContractRes?.remainOrOverDaysNew ?: 0)
                        val hourStr = Math.abs(fragment.currentStoreContractRes?.remainOrOverHoursNew ?: 0)
                        if (dayStr == 0 && hourStr == 0) {
                            fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_surplus_day)?.text = ""
                        } else {
                            var surplusDay = if (hasDay) {
                                " / 还剩 "
                            } else {
                                "还剩 "
                            }
                            val sb = StringBuilder()
                            sb.append(surplusDay)
                            if (dayStr > 0) {
                                sb.append("${dayStr}天")
                            }
                            if (hourStr > 0) {
                                sb.append("${hourStr}小时")
                            }
                            surplusDay = sb.toString()
                            fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_surplus_day)?.text = surplusDay
                        }
                    } else {
                        // Reached when either the day or the hour value is positive.
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_surplus_day)?.text = " / 已超时"
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_surplus_day)?.setTextColor(Color.parseColor("#EF2727"))
                    }
                    fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_day_time)?.text = DateNewUtil.getStartPlanReturnTime(fragment.currentStoreContractRes?.billStartTime, fragment.currentStoreContractRes?.planReturnDateTime)
                    // K01 隐藏续租
                    if (fragment.currentStoreContractRes?.billingTagType == 3 || fragment.currentStoreContractRes?.distributionType != 1) {
                        // Renewal is shown only when distributionType is 1 and billingTagType is
                        // not 3.
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_renewal)?.visibility = View.GONE
                    } else {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_renewal)?.visibility = View.VISIBLE
                    }
                    // Only the standard G01 panel stays visible in this branch.
                    fragment.view!!.findViewById<View>(R.id.include_pay_k01)?.visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.include_timeout_K0203)?.visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.include_standard_g01)?.visibility = View.VISIBLE
                    // 判断是否含有预付款
                    if (res.contractTotalAmount.toFloat() > res.preTotalAmount.toFloat()) {
                        // This uses the same prepayment rule as the K01 panel, but writes to the
                        // G01 views.
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay_time0)?.setText("含预付款${res.preTotalAmount ?: ""}元")
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay_time0)?.visibility = View.VISIBLE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay_desc)?.text = "订单费用"
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay_time)?.visibility = View.GONE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay)?.setText(res.contractTotalAmount ?: "")
                    } else {
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay_desc)?.text = "已付预付款"
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay_time0)?.visibility = View.GONE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay_time)?.visibility = View.VISIBLE
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay_time)?.setText("还车后抵扣订单费用")
                        fragment.view!!.findViewById<TextView>(R.id.tv_oofg01_pay)?.setText(res.preTotalAmount ?: "")
                    }
                }
            }
        }
    }
}
