/*
 * Shows a modal prompt saying the network connection dropped and that turning on Bluetooth still
 * allows opening or closing the car doors. onViewCreated fills in the message and button labels,
 * logs a dialog-show analytics event, then wires the clicks through initEvent. Each button logs a
 * click using its own label, opens wireless settings or enables Bluetooth, and then dismisses. The
 * lifecycle overrides forward visibility changes to the Sensors Data fragment tracker.
 */
package com.telnerex.dalrebex.order.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.utils.NetworkUtil
import com.telnerex.dalrebex.order.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class OpenBlueDialogFragment : DialogFragment() {

    override fun onStart() {
        super.onStart()
        // The transparent window background lets the inflated layout's own shape show, and
        // WRAP_CONTENT sizes the window to that layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // Outside taps do not close the dialog, so the buttons and the close icon are the
        // on-screen ways out.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_open_blue, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The message is set in code before the analytics call, because dialogShow reads the text
        // back from this view.
        requireView().findViewById<TextView>(R.id.message_tv)
            .text = "检测到网络连接已中断\n\n当前环境开启蓝牙可进行\n开/关车门操作"
        ToolsAnalysysBury.dialogShow(
            context,
            "网络连接提示弹窗",
            "系统提示",
            requireView().findViewById<TextView>(R.id.message_tv).text.toString().trim(),
            ""
        )
        // These labels are also what the click handlers log as button names, since they read the
        // text back at click time.
        requireView().findViewById<TextView>(R.id.btn_cancel).text = "检查网络连接"
        requireView().findViewById<TextView>(R.id.btn_ok).text = "开启蓝牙"
        initEvent()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initEvent() {
        requireView().findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            ToolsAnalysysBury.btn_click(
                context,
                "网络连接提示弹窗",
                "",
                requireView().findViewById<TextView>(R.id.btn_cancel).text.toString().trim()
            )
            NetworkUtil.goWirelessSetting(activity)
            // dismissAllowingStateLoss does not throw if the host has already saved its state,
            // which can happen once the settings screen is opening.
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<TextView>(R.id.btn_ok).setOnClickListener {
            ToolsAnalysysBury.btn_click(
                context,
                "网络连接提示弹窗",
                "",
                requireView().findViewById<TextView>(R.id.btn_ok).text.toString().trim()
            )
            Tools.enableBluetooth(activity)
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The close icon only dismisses and logs through the Sensors tracker, with no
        // ToolsAnalysysBury click event.
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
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

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
