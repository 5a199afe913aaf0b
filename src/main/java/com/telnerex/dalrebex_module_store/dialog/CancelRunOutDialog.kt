/*
 * Tells the user that today's order cancellations are used up and offers two choices: contact
 * customer service or keep using the car. The contract id and the customer-service callback come
 * in through the constructor. onViewCreated closes a restored instance; otherwise it wires both
 * buttons and logs the show event with the contract id.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.dialog.CommonCenterDialogFragment
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.utils.ToolsAnalysysBury

class CancelRunOutDialog(
    val contractId: String = "",
    private val callback: (() -> Unit)? = null
) : CommonCenterDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_cancel_run_out, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // Content and callback are not kept across recreation, so the restored dialog closes.
            dismiss()
            return
        }
        initView()
        // Runs each time a view is created and not restored, so the show event is logged once per
        // such view creation.
        ToolsAnalysysBury.dialogShow(context, "取消订单弹窗", "业务规则提示", "今日取消订单机会已用完，无法取消，明天再来试试吧", contractId);
    }

    private fun initView() {
        // requireView works here because initView runs from onViewCreated; if it were called
        // before the view exists, requireView would throw IllegalStateException.
        val tvCustomerService: TextView = requireView().findViewById(R.id.tvCustomerService)
        tvCustomerService.click {
            ToolsAnalysysBury.btn_click(
                context,
                "取消订单弹窗", "今日订单取消机会已用完，无法取消，明天再来试试吧",
                "联系客服"
            )
            // The callback runs after the click is logged and the dialog is dismissed; the
            // continue button only logs and dismisses.
            dismiss()
            callback?.invoke()
        }

        val tvContinue: TextView = requireView().findViewById(R.id.tvContinue)
        tvContinue.click {
            ToolsAnalysysBury.btn_click(
                context,
                "取消订单弹窗", "今日订单取消机会已用完，无法取消，明天再来试试吧",
                "继续用车"
            )
            dismiss()
        }
    }

    override fun setCanceledOnTouchOutside(): Boolean {
        return false;
    }
}
