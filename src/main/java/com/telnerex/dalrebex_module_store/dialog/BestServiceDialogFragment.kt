/*
 * Shows a dialog that offers a higher service level, with its prepaid total and its per-day price.
 * newInstance packs five values into the arguments Bundle, and onCreateView reads them back to
 * fill the texts and wire the buttons. onStart sizes the window each time the dialog starts. The
 * button handler is held only in a field set through setCallBack. It must be set before a tap, and
 * an instance the framework recreates from the arguments does not have it.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.utils.Tools
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class BestServiceDialogFragment : BaseDialogFragment() {

    companion object {

        /**
         *
         * @param totalAmount Float 更高服务预收金额
         * @param unitAmount String 更高服务预收单价
         * @param grayFlag Int 是否有灰度计费策略--1是 0否
         */
        fun newInstance(
            totalAmount: Float,
            unitAmount: String,
            grayFlag: Int,
            capped4: Int,
            maxChargingDays4: Int
        ): BestServiceDialogFragment {
            // Values go through the arguments Bundle rather than constructor parameters, so they
            // survive the fragment being recreated through its no-argument constructor.
            val fragment = BestServiceDialogFragment()
            val agrs = Bundle()
            agrs.putFloat("totalAmount", totalAmount)
            agrs.putString("unitAmount", unitAmount)
            agrs.putInt("grayFlag", grayFlag)
            agrs.putInt("capped4", capped4)
            agrs.putInt("maxChargingDays4", maxChargingDays4)
            fragment.arguments = agrs
            return fragment
        }
    }

    private var callBack: UniversalDoubleButtonCallBack? = null
    var totalAmount: Float = 0f
    var unitAmount: String = "0"

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // 重新应用窗口属性
        dialog?.window?.attributes = dialog?.window?.attributes
        // 设置宽度
        val width = 0.8 * Tools.getScreenWidth(_mActivity)
        val height = WindowManager.LayoutParams.WRAP_CONTENT
        // The width is 80% of the screen width, truncated: a 1080 px screen gives 864 px, while
        // the height wraps the content.
        dialog?.window?.setLayout(width.toInt(), height)
        // 设置触摸以外是否可消失
        dialog?.setCanceledOnTouchOutside(true)
        // 设置后退键是否可以取消
        dialog?.setCancelable(true)
    }

    fun setCallBack(callBack: UniversalDoubleButtonCallBack?) {
        this.callBack = callBack
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View =
            inflater.inflate(R.layout.dialog_fragment_best_service, container, false)
        val iv_service_close: ImageView = view.findViewById(R.id.iv_service_close)
        val tv_service_title: TextView = view.findViewById(R.id.tv_service_title)
        val tv_service_content: TextView = view.findViewById(R.id.tv_service_content)
        val tv_best_service_amount: TextView = view.findViewById(R.id.tv_best_service_amount)
        val tv_best_service_desc: TextView = view.findViewById(R.id.tv_best_service_desc)
        val tv_service_order: TextView = view.findViewById(R.id.tv_service_order)
        val tv_service_sure: TextView = view.findViewById(R.id.tv_service_sure)
        // Without an arguments Bundle every value falls back to zero or empty, and an empty unit
        // price leaves the description as the layout has it.
        val totalAmount: Float = arguments?.getFloat("totalAmount") ?: 0F
        val unitAmount: String = arguments?.getString("unitAmount") ?: ""
        val grayFlag: Int = arguments?.getInt("grayFlag") ?: 0
        val capped4: Int = arguments?.getInt("capped4") ?: 0
        val maxChargingDays4: Int = arguments?.getInt("maxChargingDays4") ?: 0
        // toInt truncates, so a total of 12.9 shows as "+12".
        tv_best_service_amount.text = "+" + totalAmount.toInt()
        if (!TextUtils.isEmpty(unitAmount) && grayFlag == 1) {
            if (capped4 == 1) {
                tv_best_service_desc.text = "+" + unitAmount.toDouble().toInt() + "元/天（最多收取"+maxChargingDays4+"天）"
            } else {
                tv_best_service_desc.text = "+" + unitAmount.toDouble().toInt() + "元/天"
            }
        } else if (!TextUtils.isEmpty(unitAmount)) {
            tv_best_service_desc.text = "+" + unitAmount.toDouble().toInt() + "元/天（最多收取7天）"
        }
// 替换字体文件
        val typeface: Typeface =
            Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        // Only the title, content and amount texts get the bundled asset font; the description
        // keeps the layout font.
        tv_service_title.typeface = typeface
        tv_service_content.typeface = typeface
        tv_best_service_amount.typeface = typeface
        // Every button dismisses first. Close only logs the click, while order and sure also
        // report cancel or sure to the callback.
        iv_service_close.setOnClickListener { v ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        tv_service_order.setOnClickListener { v ->
            dismiss()
            callBack?.setUniversalDoubleButtonCancelCallBack()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        tv_service_sure.setOnClickListener { v ->
            dismiss()
            callBack?.setUniversalDoubleButtonSureCallBack()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        return view
    }
}
