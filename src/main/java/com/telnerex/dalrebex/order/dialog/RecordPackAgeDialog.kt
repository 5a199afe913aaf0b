/*
 * Shows a full-screen dialog with a package's name, description and price, taken from the
 * "packageInfoNew" and "isUseEarlyBird" arguments. With the early-bird flag it shows the
 * early-bird banner with the money saved and the early-bird total; without it, it shows the normal
 * total. The close button dismisses the dialog and reports the click to Sensors tracking.
 */
package com.telnerex.dalrebex.order.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telnerex.dalrebex.order.R
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.entity.PackageInfoNew
import com.telnerex.module_base.widget.MediumBoldTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class RecordPackAgeDialog : BaseDialogFragment() {

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        // Inflated with a null parent, so the layout root's own layout parameters are dropped;
        // onStart then sizes the window to fill the screen.
        val view = LayoutInflater.from(_mActivity).inflate(R.layout.dialog_record_package, null) as View
        // With no arguments the layout is returned as is, and the close button gets no listener.
        if (arguments != null) {
            val tvPackageName = view.findViewById<TextView>(R.id.tvPackageName)
            val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
            val tvPackageAmount = view.findViewById<TextView>(R.id.tvPackageAmount)
            val ivClose = view.findViewById<ImageView>(R.id.iv_package_close)
            val llZaoNiao = view.findViewById<LinearLayout>(R.id.ll_zaoniao)
            val tvZaoNiaoMsg = view.findViewById<MediumBoldTextView>(R.id.tv_zaoniao_msg1)
            val packageInfoNew = arguments?.getSerializable("packageInfoNew") as PackageInfoNew?
            val isUseEarlyBird = arguments?.getBoolean("isUseEarlyBird") ?: false
            // Each text is replaced only when its value is non-empty, so empty fields keep the
            // layout's text.
            packageInfoNew?.let {
                if (!TextUtils.isEmpty(it.packageName)) {
                    tvPackageName.text = it.packageName
                }
                if (!TextUtils.isEmpty(it.packageDesc)) {
                    tvMessage.text = it.packageDesc
                }

                //早鸟模式
                if (isUseEarlyBird) {
                    llZaoNiao.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(it.earlyBirdSaveMoney)) {
                        // The saved amount is parsed as a float and truncated, so "12.8" shows as
                        // 12.
                        tvZaoNiaoMsg.text = "已升级为早鸟模式，立省${it.earlyBirdSaveMoney?.toFloat()?.toInt() ?: 0}元"
                    }
                    if (!TextUtils.isEmpty(it.earlyBirdTotalPrice)) {
                        tvPackageAmount.text = it.earlyBirdTotalPrice
                    }
                } else {
                    // Without early bird, the banner keeps the visibility given in the layout.
                    if (!TextUtils.isEmpty(it.totalPrice)) {
                        tvPackageAmount.text = it.totalPrice
                    }
                }
                
            }
            ivClose.setOnClickListener { v ->
                dismiss() // 关闭弹窗
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        return view
    }

}
