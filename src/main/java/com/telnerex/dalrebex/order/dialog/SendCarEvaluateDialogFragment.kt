/*
 * Asks the user whether the delivered car's condition and cleanliness were satisfactory, with two
 * buttons that call the listener passed to the constructor. Each click logs the button's label to
 * analytics and closes the dialog. A show event is logged each time a new view is created, and the
 * dialog cannot be closed by a back press or an outside tap.
 */
package com.telnerex.dalrebex.order.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telnerex.dalrebex.order.R
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * The listener defaults to null, and the no-argument constructor used on recreation leaves it
 * null.
 */
class SendCarEvaluateDialogFragment(private val mListener: ButtonClickListener? = null) :
    BaseDialogFragment() {

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(false)
        // With cancel disabled, only the two buttons can close the dialog.
        dialog?.setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_send_car_evaluate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // The listener is not kept across recreation, so the restored dialog closes.
            dismiss()
            return
        }
        // Logged each time the view is created and not restored.
        ToolsAnalysysBury.dialogShow(context,"用户反馈调查弹窗","用户调研提示","对送达车辆的车况及卫生满意？","")
        initEvent()
    }

    private fun initEvent() {
        // Order per click: listener first, then the trimmed button label is logged, then the
        // dialog is dismissed with state loss allowed, so a click after the host saved its state
        // does not throw.
        requireView().findViewById<TextView>(R.id.btn_cancel).setOnClickListener { v ->
            mListener?.cancel()
            ToolsAnalysysBury.btn_click(context,"用户反馈调查弹窗","对送达车辆的车况及卫生满意?"
                ,requireView().findViewById<TextView>(R.id.btn_cancel).text.toString().trim())
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        requireView().findViewById<TextView>(R.id.btn_ok).setOnClickListener { v ->
            mListener?.click()
            ToolsAnalysysBury.btn_click(context,"用户反馈调查弹窗","对送达车辆的车况及卫生满意?"
                ,requireView().findViewById<TextView>(R.id.btn_ok).text.toString().trim())
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * click is called for the ok button and cancel for the cancel button, each before the dialog
     * is dismissed.
     */
    interface ButtonClickListener{
        fun click()
        fun cancel()
    }
}
