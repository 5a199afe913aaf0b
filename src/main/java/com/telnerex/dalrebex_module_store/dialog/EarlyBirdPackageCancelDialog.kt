/*
 * Asks the user to confirm cancelling an order that has an early-bird package, and shows the
 * cancellation penalty amount when one is given. onStart places the window near the top of the
 * screen and makes it impossible to dismiss by tapping outside or pressing back, so the two
 * buttons are the only way to close it. Each button first calls the matching method on the
 * callback set through setCallBack and then dismisses the dialog.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.module_base.base.BaseDialogFragment

class EarlyBirdPackageCancelDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(damageAmount: String): EarlyBirdPackageCancelDialog {
            val dialog = EarlyBirdPackageCancelDialog()
            val args = Bundle()
            args.putString("damageAmount", damageAmount)
            dialog.arguments = args
            return dialog
        }
    }

    private var callBack: UniversalDoubleButtonCallBack? = null

    override fun onStart() {
        super.onStart()
        dialog?.run {
            // A zero colour is fully transparent, so the layout's own background is the only one
            // shown.
            window?.setBackgroundDrawable(ColorDrawable(0))
            val layoutParams = window?.attributes
            // Together with TOP gravity, this moves the window down by 30% of the screen height
            // instead of placing it at the very top.
            layoutParams?.verticalMargin = 0.3f
            window?.attributes = layoutParams
            window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window?.setGravity(Gravity.TOP)
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }

    }

    /**
     * Not saved in arguments, so a recreated dialog has a null callback and its buttons only
     * dismiss.
     */
    fun setCallBack(callBack: UniversalDoubleButtonCallBack?) {
        this.callBack = callBack
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_fragment_early_bird_cancel, container, false)
        val damageAmount = arguments?.getString("damageAmount", "")
        var tv_udbdf_text1 = view.findViewById<TextView>(R.id.tv_udbdf_text1)
        var tv_bird_send_msg1 = view.findViewById<TextView>(R.id.tv_bird_send_msg1)
        var tv_bird_send_msg2 = view.findViewById<TextView>(R.id.tv_bird_send_msg2)
        var iv_udbdf_cancel = view.findViewById<TextView>(R.id.iv_udbdf_cancel)
        var iv_udbdf_sure = view.findViewById<TextView>(R.id.iv_udbdf_sure)
        // A null or empty amount keeps the layout's default text; otherwise the amount is inserted
        // as given, for example "50" gives "...需额外收取50元取消违约金".
        damageAmount.let {
            if (!TextUtils.isEmpty(it)) {
                tv_udbdf_text1.text = "当前取消订单\n早鸟套餐费用不退！需额外收取" + it + "元取消违约金"
            }
        }
        iv_udbdf_cancel.setOnClickListener {
            callBack?.setUniversalDoubleButtonCancelCallBack()
            dismiss()
        }
        iv_udbdf_sure.setOnClickListener {
            callBack?.setUniversalDoubleButtonSureCallBack()
            dismiss()
        }
        return view
    }
}
