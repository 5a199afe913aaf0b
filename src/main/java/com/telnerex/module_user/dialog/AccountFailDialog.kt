/*
 * Shows a fixed-size error dialog when personal electronic account creation fails, offering two
 * follow-up actions and a cancel button. The description passed to the constructor is both
 * displayed and sent with the dialog-shown analytics event. Each button logs a click labelled with
 * its own text and dismisses the dialog. The two action buttons then post an AccountFailEvent on
 * the shared bus with code 1 or 2, so a subscriber can tell which one was chosen. Constructor
 * values are not saved, so a recreated instance closes itself instead of showing empty text.
 */
package com.telnerex.module_user.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telnerex.module_base.event.AccountFailEvent
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.event.IEvent
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 账户创建失败提示框
 */
class AccountFailDialog(val title: String = "", val desc: String = "") : DialogFragment() {

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(WRAP_CONTENT, WRAP_CONTENT)
        // Taps outside the dialog leave it open, so the user closes it through one of its buttons.
        this.dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (savedInstanceState != null) {
            // Title, text and choices are not kept across recreation, so the restored dialog closes.
            dismiss()
            // Returning null gives the dismissed fragment no view to build.
            return null
        }
        ToolsAnalysysBury.dialogShow(
            context,
            "个人电子账户创建失败弹窗",
            "系统提示",
            desc,
            ""
        );
        val view = inflater.inflate(R.layout.dialog_supervise_account_fail, container, false)
        val tvTitle = view.findViewById<TextView>(R.id.tv_fail_title)
        val tvDesc = view.findViewById<TextView>(R.id.tv_fail_desc)
        val tvDeposit = view.findViewById<TextView>(R.id.tv_to_deposit)
        val tvSupervise = view.findViewById<TextView>(R.id.tv_to_supervise)
        val tvCancel = view.findViewById<TextView>(R.id.tv_fail_cancel)
        tvDesc.text = desc
        tvDeposit.setOnClickListener {
            // The click is logged with the button's current text as its label, so changing that
            // text in the layout changes the analytics value.
            ToolsAnalysysBury.btn_click(context, "个人电子账户创建失败弹窗", "", tvDeposit.text.toString())
            dismiss()
            // Code 1 marks the deposit button; the supervise button below posts code 2.
            BusManager.getBus().post(AccountFailEvent(1) as IEvent)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        tvSupervise.setOnClickListener {
            ToolsAnalysysBury.btn_click(context, "个人电子账户创建失败弹窗", "", tvSupervise.text.toString())
            dismiss()
            BusManager.getBus().post(AccountFailEvent(2) as IEvent)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Cancel only logs the click and dismisses; it posts no event.
        tvCancel.setOnClickListener {
            ToolsAnalysysBury.btn_click(context, "个人电子账户创建失败弹窗", "", tvCancel.text.toString())
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return view
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
