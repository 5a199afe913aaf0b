/*
 * Shows a centred dialog that describes the deposit guarantee of an ongoing order. newInstance
 * puts a QueryContractDepositState into the arguments under a fixed key. onViewCreated reads it
 * back, applies a bundled bold font, and fills the title, amount and payment-type views according
 * to isSeparate, depositUserRole and depositWay. initEvent then wires a close button and a
 * refund-rules link; the link dismisses the dialog and posts a bus event that opens a web page.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.dialog.CommonCenterDialogFragment
import com.telnerex.module_base.entity.deposit.QueryContractDepositState
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager

import java.math.BigDecimal

class OrderOngoingGuaranteeDialogFragment : CommonCenterDialogFragment() {
    private var resp: QueryContractDepositState? = null

    companion object {
        /**
         * The key written here must match the one read in onViewCreated. A null resp leaves the
         * layout's default content, and only the click handlers get set.
         */
        fun newInstance(resp: QueryContractDepositState?): OrderOngoingGuaranteeDialogFragment {
            val mContractSpexFee = Bundle()
            val fragment = OrderOngoingGuaranteeDialogFragment()
            mContractSpexFee.putSerializable("QueryContractDepositState", resp)
            fragment.arguments = mContractSpexFee
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.dialog_fragment_guarantee, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            val serializable = arguments?.getSerializable("QueryContractDepositState")
            if (serializable != null) {
                resp = serializable as QueryContractDepositState
                // The font is applied before the branches below, so the title and the amount use
                // it whatever depositWay is.
                val typeface = Typeface.createFromAsset(context?.assets, "fonts/DINPro-Bold.otf")
                requireView().findViewById<TextView>(R.id.tv_guarentee_title).typeface = typeface
                requireView().findViewById<TextView>(R.id.tv_amount).typeface = typeface
                if (resp != null) {
                    // The title is replaced only when isSeparate is 2. Any role other than 1 or 2
                    // keeps the layout's own title text.
                    if (resp!!.isSeparate == 2) {
                        when (resp!!.depositUserRole) {
                            1 -> requireView().findViewById<TextView>(R.id.tv_guarentee_title)
                                .text = "下单人担保"
                            2 -> requireView().findViewById<TextView>(R.id.tv_guarentee_title)
                                .text = "用车人担保"
                        }
                    }
                    // guaranteedAmount is the default amount. The depositWay 3 branch may
                    // overwrite it further down, and a null formatting result shows "0".
                    requireView().findViewById<TextView>(R.id.tv_amount).text =
                        Tools.subZeroAndDot(resp!!.guaranteedAmount) ?: "0"
                    // Each branch sets iv_zhima and tv_pay_type as a pair. A depositWay outside 1
                    // to 4 leaves both at their layout defaults.
                    if (resp!!.depositWay == 1) {//企业免押
                        requireView().findViewById<View>(R.id.iv_zhima).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_pay_type).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_pay_type).text = "企业免押"
                    } else if (resp!!.depositWay == 2) {
                        //芝麻信用分免押
                        requireView().findViewById<View>(R.id.iv_zhima).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_pay_type).visibility = View.GONE
                    } else if (resp!!.depositWay == 3) {//押金余额支付
                        requireView().findViewById<View>(R.id.iv_zhima).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_pay_type).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_pay_type).text =
                            "押金余额"
                        // The balance total replaces the amount only when offsetAmount is
                        // non-empty and positive. For example, offsetAmount "5" with balances
                        // "100.50" and "20" shows 120.50 before formatting.
                        if (!TextUtils.isEmpty(resp!!.offsetAmount)) {
                            val offsetAmount =
                                if (resp!!.offsetAmount != null) resp!!.offsetAmount!!.toFloat() else 0f
                            if (offsetAmount > 0) {
                                val vehicleDepositBalance = resp!!.vehicleDepositBalance ?: "0"
                                // BigDecimal keeps the sum exact, and a missing balance counts as
                                // zero.
                                val amount1 = BigDecimal(vehicleDepositBalance)
                                val violationDepositBalance = resp!!.violationDepositBalance ?: "0"
                                val amount2 = BigDecimal(
                                    violationDepositBalance
                                )
                                requireView().findViewById<TextView>(R.id.tv_amount)
                                    .text = Tools.subZeroAndDot(amount1.add(amount2).toString()) ?: "0"
                            }
                        }
                    } else if (resp!!.depositWay == 4) {  //4，在线支付
                        requireView().findViewById<View>(R.id.iv_zhima).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_pay_type).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_pay_type).text = "在线支付"
                        // Only the online-payment branch fills in and reveals the separate line
                        // for vehicle and violation deposits.
                        requireView().findViewById<TextView>(R.id.tv_vehicle_amount).text =
                            "车辆押金  ${Tools.subZeroAndDot(resp!!.vehicleDeposit)}元  违章押金  ${
                                Tools.subZeroAndDot(resp!!.violationDeposit)
                            }元"
                        requireView().findViewById<TextView>(R.id.tv_vehicle_amount)
                            .visibility = View.VISIBLE
                    }
                }
            }
        }
        // This runs even when no arguments are present, so the close button always works.
        initEvent()
    }

    private fun initEvent() {
        requireView().findViewById<ImageView>(R.id.iv_guarantee_close).setOnClickListener {
            dismiss()
        }
        // The dialog closes first. Whatever subscribes to StartMainBrotherFragmentEvent on the bus
        // then opens the web page, not this fragment.
        requireView().findViewById<TextView>(R.id.iv_guarantee_refund).setOnClickListener {
            dismiss()
            // The rules anchor is appended as a query string to the clause address stored under
            // "questionUrl".
            val urlQuestion = ApiUtils.getClauseAddressByKey(context,"questionUrl") + "?localtion=DepositRules"
            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(urlQuestion,"退还/解冻规则", "DepositRules",12)))
        }
    }
}
