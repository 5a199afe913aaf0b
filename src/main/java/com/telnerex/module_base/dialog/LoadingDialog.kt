package com.telnerex.module_base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.telnerex.module_base.R

/**
 * 带提示文字的加载框，返回键不可取消
 */
class LoadingDialog(context: Context, private val msg: String?) : Dialog(context, R.style.base_loading_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.base_loading, null)
        val tip = view.findViewById<TextView>(R.id.base_tip_tv)
        if (!msg.isNullOrEmpty()) {
            tip.text = msg
            tip.visibility = View.VISIBLE
        }
        setContentView(view)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
