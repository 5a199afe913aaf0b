package com.telnerex.module_base.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment

/**
 * 居中弹出的对话框基类：无标题、透明窗口背景、宽度为屏幕的 80%。
 * 子类用 setCanceledOnTouchOutside 决定点击外部是否关闭。
 */
open class CommonCenterDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = setCanceledOnTouchOutside()
    }

    override fun onStart() {
        super.onStart()
        val window: Window = dialog?.window ?: return
        dialog?.setCanceledOnTouchOutside(setCanceledOnTouchOutside())
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val width = (resources.displayMetrics.widthPixels * 0.8f).toInt()
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
    }

    /** 点击外部（及返回键）是否关闭，默认可以 */
    open fun setCanceledOnTouchOutside(): Boolean = true
}
