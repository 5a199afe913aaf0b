/*
 * Confirms whether to give up modifying an order, and logs an analytics event when the dialog is
 * shown and when either button is clicked, tagged with the contract id. Continuing to pay only
 * closes the dialog. Giving up closes it and then runs the optional callback passed to the
 * constructor.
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

/**
 * Both values come through the constructor, not through arguments, which is why a restored
 * instance cannot show them and closes itself instead.
 */
class GiveUpModifyOrderDialog(val contractId: String = "", private val callback: (() -> Unit)? = null): CommonCenterDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_give_up_modify_order, container)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // Content and callback are not kept across recreation, so the restored dialog closes.
            dismiss()
            return
        }
        initView()
    }

    /**
     * Stops a touch outside the dialog from closing it, so the user has to choose one of the two
     * buttons.
     */
    override fun setCanceledOnTouchOutside(): Boolean {
        return false
    }

    private fun initView() {
        // Logged each time the view is created and not restored.
        ToolsAnalysysBury.dialogShow(
            context,
            "放弃修改订单弹窗",
            "业务规则提示",
            "支付完成即可完成修改订单哦",
            contractId
        )
        requireView().findViewById<TextView>(R.id.tvContinuePay).click {
            ToolsAnalysysBury.btn_click(
                context,
                "放弃修改订单弹窗",
                "",
                "继续支付"
            )
            dismiss()
        }
        // The dialog is dismissed before the callback runs, so the callback runs after the dismiss
        // request has been made. A null callback makes this button behave like the continue
        // button, apart from its analytics label.
        requireView().findViewById<TextView>(R.id.tvGiveUp).click {
            ToolsAnalysysBury.btn_click(
                context,
                "放弃修改订单弹窗",
                "",
                "放弃"
            )
            dismiss()
            callback?.invoke()
        }
    }

}
