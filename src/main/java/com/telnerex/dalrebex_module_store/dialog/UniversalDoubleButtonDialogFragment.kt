/*
 * Shows a dialog near the top of the screen that the user cannot cancel, with an optional tip
 * image, one message line, a cancel label, a confirm label and an optional close icon. newInstance
 * packs these values into the fragment arguments, onCreateView reads them back to fill the
 * inflated layout, and onStart styles the window each time the dialog becomes visible. Tapping
 * cancel or confirm only forwards to the callback given through setCallBack and does not dismiss
 * the dialog. The close icon records a click event and then dismisses.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.utils.ToolsAnalysysBury

/**
 * 通用双按钮弹框
 *
 */
class UniversalDoubleButtonDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Values travel through the arguments Bundle under fixed string keys that onCreateView
         * reads back, so a key renamed here must be renamed there too.
         */
        fun newInstance(
            imageVisible: Boolean,
            text1: String,
            sureText: String,
            cancelText: String,
            closeVisible: Boolean
        ): UniversalDoubleButtonDialogFragment =
            UniversalDoubleButtonDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("imageVisible", imageVisible)
                    putString("text1", text1)
                    putString("cancelText", cancelText)
                    putString("sureText", sureText)
                    putBoolean("closeVisible", closeVisible)
                }
            }
    }

    /**
     * Held only in this field, not in the arguments; while it is null, tapping the cancel or
     * confirm label does nothing.
     */
    private var callBack: UniversalDoubleButtonCallBack? = null

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val attributes = dialog?.window?.attributes
        // Combined with the TOP gravity set below, a vertical margin of 0.3 moves the window down
        // from the top edge by 30% of the screen height.
        attributes?.verticalMargin = 0.3f
        // Reassigning the attributes makes the window apply the changed margin.
        dialog?.window?.attributes = attributes
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.TOP)
        // Neither outside taps nor the back key close the dialog, so only the close icon or code
        // run by the callback can dismiss it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    fun setCallBack(callBack: UniversalDoubleButtonCallBack?) {
        this.callBack = callBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.dialog_fragment_universal_double_button,
            container, false)

        // Both visibility flags fall back to false, and so to hidden, when their key is missing
        // from the arguments.
        val imageVisible = arguments?.getBoolean("imageVisible", false)
        val text1 = arguments?.getString("text1", "")
        val cancelText = arguments?.getString("cancelText", "")
        val sureText = arguments?.getString("sureText", "")
        val closeVisible = arguments?.getBoolean("closeVisible", false)

        val ivTip = view.findViewById<ImageView>(R.id.iv_udbdf_tip)
        val ivClose = view.findViewById<ImageView>(R.id.iv_udbdf_close)
        val tvText1 =  view.findViewById<TextView>(R.id.tv_udbdf_text1)
        val tvCancel = view.findViewById<TextView>(R.id.iv_udbdf_cancel)
        val tvSure = view.findViewById<TextView>(R.id.iv_udbdf_sure)

        ivTip?.visibility = if (imageVisible!!) View.VISIBLE else View.GONE
        tvText1?.text = text1
        tvCancel?.text = cancelText
        tvSure?.text = sureText
        ivClose?.visibility = if (closeVisible!!) View.VISIBLE else View.GONE
        // The click is logged with the hosting activity as context before dismissing;
        // dismissAllowingStateLoss avoids an exception if the host has already saved its state.
        ivClose.setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity as Context?, "调整用车时长弹窗", "", "取消")
            dismissAllowingStateLoss()
        }
        tvCancel.setOnClickListener {
            callBack?.setUniversalDoubleButtonCancelCallBack()
        }
        tvSure.setOnClickListener {
            callBack?.setUniversalDoubleButtonSureCallBack()
        }
        return view
    }
}
