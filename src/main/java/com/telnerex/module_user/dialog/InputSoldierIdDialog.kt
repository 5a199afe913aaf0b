/*
 * Asks the user for an ID number and passes it back through SoldierIdCallBack only when the
 * trimmed input is at least 18 characters long. Callers get an instance from newInstance, register
 * the callback with setIdCallBack and then show it. onCreateView reports the dialog as shown
 * through ToolsAnalysysBury and wires the two buttons. Cancel only reports its click and
 * dismisses. Submit either dismisses and delivers the ID, or keeps the dialog open with a toast.
 */
package com.telnerex.module_user.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class InputSoldierIdDialog : BaseDialogFragment() {
    private var idCallBack: SoldierIdCallBack? = null

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Outside taps do not close it, so the user has to act on the buttons.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Full width, with the height wrapping the content, over a transparent window background.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_input_soldier_id, container, false)
        val et_soldier_id = view.findViewById<EditText>(R.id.et_soldier_id)
        val tv_normal_cancel = view.findViewById<TextView>(R.id.tv_normal_cancel)
        val tv_soldier_submit = view.findViewById<TextView>(R.id.tv_soldier_submit)
        //厂商数据埋点：军人驾照提示弹窗弹出
        ToolsAnalysysBury.dialogShow(context,"军人驾照提示弹窗","系统提示","您的驾照是否曾是军人驾照","")
        hideSoftInput()
        tv_normal_cancel.setOnClickListener { v: View? ->
            ToolsAnalysysBury.btn_click(context, "军人驾照提示弹窗", "", tv_normal_cancel.text.toString().trim())
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        tv_soldier_submit.setOnClickListener { v: View? ->
            ToolsAnalysysBury.btn_click(context, "军人驾照提示弹窗", "", tv_soldier_submit.text.toString().trim())
            val trim = et_soldier_id.text.toString().trim()
            // Length is counted after trimming. 17 characters show the toast and leave the dialog
            // open, while 18 or more, with no upper limit or character check, dismiss and deliver
            // the text.
            if (!TextUtils.isEmpty(trim) && trim.length>=18){
                dismiss()
                // Dismissal happens before the callback. With no callback registered, the accepted
                // input is dropped.
                if (idCallBack!=null) idCallBack!!.getIdNo(trim)
            }else{
                ToastNoicon.getToastView(context!!, "请输入正确的身份证号")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        return view
    }

    fun setIdCallBack(listener: SoldierIdCallBack) {
        this.idCallBack = listener
    }

    interface SoldierIdCallBack {
        fun getIdNo(id: String)
    }

    companion object {
        fun newInstance(): InputSoldierIdDialog {
            return InputSoldierIdDialog()
        }
    }
}
