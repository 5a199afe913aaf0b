/*
 * Asks the user whether to leave the certification flow and, on confirmation, tells the caller
 * through ClosePageListener to close its page. The listener comes in through the constructor.
 * onCreateView reports the dialog as shown through ToolsAnalysysBury and wires two buttons. Each
 * button logs its trimmed text and dismisses with dismissAllowingStateLoss. Only the close-page
 * button calls the listener, and it does so after dismissing.
 */
package com.telnerex.module_user.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class InterruptCertificationDialog(private var mListener: ClosePageListener? = null) : BaseDialogFragment() {
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Outside taps do not dismiss it, and the window wraps its content over a transparent
        // background.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //厂商数据埋点：弹窗弹出
        ToolsAnalysysBury.dialogShow(context,"认证中断提示","业务规则提示","认证中断给予挽留激励","")
        val view: View = inflater.inflate(R.layout.dialog_interrupt_certification, container, false)
        val tv_close_page = view.findViewById<TextView>(R.id.tv_close_page)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        tv_close_page.setOnClickListener { v: View? ->
            ToolsAnalysysBury.btn_click(context, "认证中断提示", "", tv_close_page.text.toString().trim())
            // dismissAllowingStateLoss lets the click close the dialog even after the host has
            // saved its state, where plain dismiss would throw.
            dismissAllowingStateLoss()
            mListener?.closePage()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        tv_cancel.setOnClickListener { v: View? ->
            ToolsAnalysysBury.btn_click(context, "认证中断提示", "", tv_cancel.text.toString().trim())
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // The listener is not kept across recreation, so the restored dialog closes.
            dismiss()
        }
    }

    interface ClosePageListener {
        fun closePage()
    }
}
