/*
 * Offers a choice between taking a photo and picking one from the gallery for a driving licence
 * upload, and reports the choice through CameraDialogClickListener. The dialog fills the screen
 * over a transparent window. The close icon dismisses it. The two options log an analytics click
 * and pass 1 for camera or 2 for gallery to the listener without dismissing, so the dialog stays
 * open after either choice unless the caller closes it.
 */
package com.telnerex.module_user.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 选择拍照或相册dialog
 * */
class AlbumPictureDialog : BaseDialogFragment() {
    /**
     * Stays null until setListener is called; option clicks made before that are still logged but
     * reach no listener.
     */
    private var listener: CameraDialogClickListener? = null

    companion object {
        fun newInstance(): AlbumPictureDialog {
            return AlbumPictureDialog()
        }
    }

    fun setListener(listener: CameraDialogClickListener) {
        this.listener = listener
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // context!! assumes the fragment is attached while its view is being created.
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    context!!,
                    R.color.transparent50
                )
            )
        )
        val view = inflater.inflate(R.layout.dialog_album_drive_photo, container, false)
        val tvOnClickCamera = view.findViewById<TextView>(R.id.tvOpenCamera)
        val tvOnClickGallery =
            view.findViewById<TextView>(R.id.tvOpenPhoto)
        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        tvOnClickCamera.setOnClickListener {
            ToolsAnalysysBury.btn_click(context, "驾照上传方式选择弹窗", "", tvOnClickCamera.text.toString().trim())
            // 1 means camera; the gallery option below sends 2.
            listener?.buttonClick(1)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        tvOnClickGallery.setOnClickListener {
            ToolsAnalysysBury.btn_click(context, "驾照上传方式选择弹窗", "", tvOnClickGallery.text.toString().trim())
            listener?.buttonClick(2)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return view
    }

    /**
     * 点击拍照或相册监听类
     */
    interface CameraDialogClickListener {
        /**
         * type is 1 for camera or 2 for gallery, as sent by this dialog's two options.
         */
        fun buttonClick(type : Int)
    }
}
