/*
 * Centered dialog asking for location permission, with a close icon and a go-to-settings button.
 * Close only dismisses. The settings button dismisses and then runs the optional callback, leaving
 * any follow-up to the caller.
 */
package com.telnerex.module_base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telnerex.module_base.R
import com.telnerex.module_base.ktx.click

class ApplyForLocationPermissionDialog(private val callback: (() -> Unit)?) : CommonCenterDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_apply_for_location_permission, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // 获取按钮
        requireView().findViewById<ImageView>(R.id.ivClose).click {
            dismiss()
        }
        // With a null callback this button acts the same as the close icon.
        requireView().findViewById<TextView>(R.id.tvToSetting).click {
            dismiss()
            callback?.invoke()
        }
    }

    override fun setCanceledOnTouchOutside(): Boolean = false
}
