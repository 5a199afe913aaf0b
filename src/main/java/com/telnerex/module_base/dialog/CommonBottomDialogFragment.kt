package com.telnerex.module_base.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.telnerex.module_base.R

/**
 * 自底部弹出的对话框基类：占满屏宽，贴底显示，带底部进出动画。
 */
open class CommonBottomDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = setCanceledOnTouchOutside()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        dialog?.setCanceledOnTouchOutside(setCanceledOnTouchOutside())
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.AnimBottomIn)
    }

    /** 点击外部（及返回键）是否关闭，默认可以 */
    open fun setCanceledOnTouchOutside(): Boolean = true
}
