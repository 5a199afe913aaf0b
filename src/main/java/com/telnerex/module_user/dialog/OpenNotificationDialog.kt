/*
 * Shows a full-width dialog that asks the user to turn on sale reminders. The main button logs a
 * click labelled with the activityId argument, calls DeviceUtil.gotoAppDetailSetting and then
 * closes the dialog. The close area only dismisses it.
 */
package com.telnerex.module_user.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.mylibrary.util.DeviceUtil

class OpenNotificationDialog: DialogFragment() {
    private var agreementCallBack: AgreementCallBack? = null
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Falls back to 0 when there are no arguments; the value is used only as the analytics
        // label.
        val activityId = arguments?.getLong("activityId")?:0L
        val view = inflater.inflate(R.layout.dialog_open_notify, container, false)
        val btOpenNotify = view.findViewById<Button>(R.id.btOpenNotify)
        val flClose = view.findViewById<FrameLayout>(R.id.flClose)
        flClose.setOnClickListener {
            dismiss()
        }
        btOpenNotify.setOnClickListener {
            // The click is logged before leaving for the settings screen, so it is recorded even
            // if the dialog is dismissed right after.
            ToolsAnalysysBury.btn_click(context,"设置开售提醒弹窗",activityId.toString(),"马上开启")
            DeviceUtil.gotoAppDetailSetting(context,"com.renrirex.carsharing")
            dismiss()
        }
        return view
    }

    /**
     * Replaces any previously set listener.
     */
    fun setAgreementCallBack(listener: AgreementCallBack) {
        agreementCallBack = listener
    }

    interface AgreementCallBack {
        fun createAccount()
    }
}
