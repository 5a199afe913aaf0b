/*
 * Asks the user to confirm cancelling a store order and shows the penalty to be charged.
 * newInstance stores the amount string and a chooseSendService flag in the arguments. onCreateView
 * picks the title from the flag, formats the amount into a coloured HTML span and wires two
 * buttons. Cancelling dismisses and then calls the CancelOrder listener, while continuing only
 * dismisses; both log the click with the raw amount. onStart makes the window fill the screen each
 * time the dialog starts.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class CancelOrderDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(amount: String, chooseSendService: Int): CancelOrderDialog {
            val args = Bundle()
            args.putString("amount", amount)
            args.putInt("chooseSendService", chooseSendService)
            val dialog = CancelOrderDialog()
            dialog.arguments = args
            return dialog
        }
    }

    interface CancelOrder {
        fun cancel()
    }

    /**
     * Set directly or through setCancelOrderListener. It lives only in this instance, so on a
     * recreated dialog cancelling only dismisses and logs.
     */
    public var cancelOrder: CancelOrder? = null

    fun setCancelOrderListener(cancelOrder: CancelOrder?) {
        this.cancelOrder = cancelOrder
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // 重新应用窗口属性
        dialog?.window?.attributes = dialog?.window?.attributes
        // 设置宽度并且水平方向铺满
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT)
        //setGravity水平方向中间，垂直方向中间
        dialog?.window?.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
        // 设置触摸以外是否可消失
        dialog?.setCanceledOnTouchOutside(true)
        // 设置后退键是否可以取消
        dialog?.setCancelable(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_store_cancle_order, container, false)
        val llStoreCancel = view.findViewById<LinearLayout>(R.id.ll_store_cancel)
        val tvCancelTitle1 = view.findViewById<TextView>(R.id.tv_cancel_title1)
        val tvCancelTitle2 = view.findViewById<TextView>(R.id.tv_cancel_title2)
        val tvMsg = view.findViewById<TextView>(R.id.tv_msg)
        val tvStoreCancel = view.findViewById<TextView>(R.id.tv_store_cancel)
        val tvStoreUse = view.findViewById<TextView>(R.id.tv_store_use)
        // This is null only when there are no arguments, and a missing key reads as 0. Flag 1
        // shows the penalty title and hides the second title; any other value keeps both titles.
        val chooseSendService = arguments?.getInt("chooseSendService")
        if (chooseSendService != null && chooseSendService == 1) {
            tvCancelTitle1.text = "取消订单将承担违约金"
           tvCancelTitle2.visibility = View.GONE
        } else {
            tvCancelTitle1.text = "你可在预约门店提前取车"
        }
        val amount = arguments?.getString("amount")
        // A null amount shows as 0 after formatting by Tools.getDecimalF, and a non-numeric string
        // makes toFloat throw.
        tvMsg.text = Html.fromHtml(
            "如取消订单，将收取<font color=\'#F4914F\'>"
                    + Tools.getDecimalF(amount?.toFloat() ?: 0F) + "</font>元违约金"
        )
        tvStoreCancel.setOnClickListener {
            dismiss()
            cancelOrder?.cancel()
            // The analytics text uses the unformatted amount string, so a null amount is logged as
            // "null".
            ToolsAnalysysBury.btn_click(_mActivity, "取消订单弹窗", "取消订单，将收取"+ amount +"元违约金","取消订单")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        tvStoreUse.setOnClickListener {
            dismiss()
            ToolsAnalysysBury.btn_click(_mActivity, "取消订单弹窗", "取消订单，将收取"+ amount +"元违约金","继续用车")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return view
    }
}
