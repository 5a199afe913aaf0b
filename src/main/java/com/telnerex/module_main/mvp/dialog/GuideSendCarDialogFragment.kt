/*
 * Shows a non-cancellable, full-screen prompt suggesting delivery to a chosen point instead of
 * collecting the car at a branch. onCreateView binds the title and confirm label, then initView
 * logs a show event and applies a bundled bold font to both labels. It also wires the confirm
 * click, which dismisses the dialog, notifies DialogClickListener when one was supplied and logs
 * the click.
 */
package com.telnerex.module_main.mvp.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_main.R

/**
 * 弹窗提示：不想去网点取车？设置送车点，我们可为您提供送车上门服务哦
 *
 */
class GuideSendCarDialogFragment :DialogFragment{

    /**
     * Leaves mListener unset, so the confirm click only dismisses and logs.
     */
    constructor() : super()

    constructor( click: DialogClickListener) {
        this.mListener = click
    }

    private lateinit var mListener: DialogClickListener
    private lateinit var tvTitle: TextView
    private lateinit var tvKnow: TextView

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val root: View = inflater.inflate(R.layout.main_dialog_gudie_send_car, container, false)
        // The dialog cannot be cancelled, so tvKnow is the only way out. Every dismissal therefore
        // also calls the listener, when one is set.
        this.setCancelable(false)
        tvTitle = root.findViewById(R.id.tv_title)
        tvKnow = root.findViewById(R.id.tv_know)
        initView()
        return  root
    }

    private fun initView() {
        // Logged on every view creation, before any user action.
        ToolsAnalysysBury.dialogShow(context,"送车上门服务弹窗","业务规则提示","不想去网点取车？设置送车点，我们可为您提供送车上门服务哦","")
        val mTypeface = Typeface.createFromAsset(context?.assets, "fonts/DINPro-Bold.otf")
        tvTitle.typeface = mTypeface
        tvKnow.typeface = mTypeface
        tvKnow.setOnClickListener {
            dismissAllowingStateLoss()
            // The isInitialized check keeps a dialog built without a listener from throwing here.
            if (::mListener.isInitialized) mListener.click()
            ToolsAnalysysBury.btn_click(context,"预约用车","",tvKnow.text.toString().trim())
        }
    }

    override fun onStart() {
        super.onStart()
        // Applied after the dialog window is shown, so the dialog fills the screen instead of
        // using the default dialog width.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    //对话框的回调接口
    interface DialogClickListener {
        fun click()
    }
}
