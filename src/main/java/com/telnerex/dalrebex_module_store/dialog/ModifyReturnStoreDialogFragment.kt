/*
 * Shows a small dialog with two lines of text, an optional second line and a confirm label, all
 * passed in through the arguments Bundle that newInstance builds. onCreateView reads those values
 * back and binds them. onStart restyles the window each time the dialog starts: transparent,
 * wrapped to its content, pinned near the top, and not closable from outside. Cancel records a
 * click event and dismisses. Confirm hands the button's text to the callback set through
 * setCallBack, which is a plain field and is not kept in the arguments.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.interfaces.ModifyReturnStoreCallBack
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView

class ModifyReturnStoreDialogFragment : BaseDialogFragment() {
    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layoutParams = dialog?.window?.attributes
        // Together with the TOP gravity set below, this moves the dialog down from the top edge by
        // 30% of the container height.
        layoutParams?.verticalMargin = 0.3f
        // The attributes object is assigned back so that the changed margin takes effect on the
        // window.
        dialog?.window?.attributes = layoutParams
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.TOP)
        // Touching outside and pressing back both do nothing, so only the cancel button's
        // dismiss() closes the dialog from the user side.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    private var callBack: ModifyReturnStoreCallBack? = null

    fun setCallBack(callBack: ModifyReturnStoreCallBack?) {
        this.callBack = callBack
    }

    companion object {
        /**
         * These keys must match the ones read in onCreateView, or the views fall back to the
         * defaults given there.
         */
        fun newInstance(
            text1: String,
            text2: String,
            text2Visible: Boolean,
            sureText: String
        ): ModifyReturnStoreDialogFragment {
            val fragment = ModifyReturnStoreDialogFragment()
            val args = Bundle()
            args.putString("text1", text1)
            args.putString("text2", text2)
            args.putBoolean("text2Visible", text2Visible)
            args.putString("sureText", sureText)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.dialog_fragment_modify_return_store, container, false)
        // The "" default is used only when a key is missing; if arguments is null, these values
        // are null instead.
        val text1 = arguments?.getString("text1", "")
        val text2 = arguments?.getString("text2", "")
        val text2Visible = arguments?.getBoolean("text2Visible", false)
        val sureText = arguments?.getString("sureText", "")
        val mIvMrsdfText1 = view.findViewById<MediumBoldTextView>(R.id.iv_mrsdf_text1)
        val mIvMrsdfText2 = view.findViewById<TextView>(R.id.iv_mrsdf_text2)
        val mIvMrsdfCancel = view.findViewById<TextView>(R.id.iv_mrsdf_cancel)
        val mIvMrsdfSure = view.findViewById<TextView>(R.id.iv_mrsdf_sure)
        mIvMrsdfCancel.setOnClickListener {
            // The event label for the cancel click depends on whether the confirm label equals
            // this exact string, so changing the caller's sureText also changes what is logged.
            if (sureText == "修改还车门店") {
                ToolsAnalysysBury.btn_click(_mActivity, "修改还车门店弹窗", "", "取消")
            } else {
                ToolsAnalysysBury.btn_click(_mActivity, "联系门店弹窗", "", "取消")
            }
            dismiss()
        }
        // Confirm does not dismiss the dialog; the callback decides what happens next. It gets the
        // button text trimmed, for example " 确定 " becomes "确定".
        mIvMrsdfSure?.setOnClickListener {
            callBack?.setModifyReturnStoreSureButtonCallBack(mIvMrsdfSure.text.toString().trim())
        }
        if (mIvMrsdfText1 != null) {
            mIvMrsdfText1.text = text1
        }
        if (mIvMrsdfText2 != null) {
            mIvMrsdfText2.text = text2
        }
        if (mIvMrsdfText2 != null) {
            mIvMrsdfText2.visibility = if (text2Visible!!) View.VISIBLE else View.GONE
        }
        if (mIvMrsdfSure != null) {
            mIvMrsdfSure.text = sureText
        }
        return view
    }
}
