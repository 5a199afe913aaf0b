/*
 * Shows a full-screen choice between camera and photo album and hands the choice to a
 * caller-supplied listener as a number. The caller creates the dialog, calls setListener and then
 * shows it. onCreate wires the close icon to dismiss, and wires each option to report its click
 * through ToolsAnalysysBury before calling the listener. Picking an option does not close the
 * dialog, so the listener decides whether to dismiss it.
 */
package com.telnerex.module_user.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class DrivePictureDialog(context: Context) : Dialog(context) {
    /**
     * Null until setListener is called; clicks made before then are still reported to analytics
     * but reach no listener.
     */
    private var listener: CameraDialogClickListener? = null

    fun setListener(listener: CameraDialogClickListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both dimensions are MATCH_PARENT, so the window covers the screen instead of wrapping
        // the inflated layout.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_album_drive_photo, null)
        setContentView(inflate)
        val tvOpenCamera = inflate.findViewById<TextView>(R.id.tvOpenCamera)
        val tvOpenPhoto = inflate.findViewById<TextView>(R.id.tvOpenPhoto)
        val ivClose = inflate.findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener { v: View? ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        tvOpenCamera.setOnClickListener { v: View? ->
            ToolsAnalysysBury.btn_click(context, "驾照上传方式选择弹窗", "", tvOpenCamera.text.toString().trim())
            if (listener != null) {
                // 1 means the camera option; the photo option below sends 2.
                listener!!.buttonClick(1)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        tvOpenPhoto.setOnClickListener { v: View? ->
            ToolsAnalysysBury.btn_click(context, "驾照上传方式选择弹窗", "", tvOpenPhoto.text.toString().trim())
            if (listener != null) {
                listener!!.buttonClick(2)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    interface CameraDialogClickListener {
        fun buttonClick(type: Int)
    }
}
