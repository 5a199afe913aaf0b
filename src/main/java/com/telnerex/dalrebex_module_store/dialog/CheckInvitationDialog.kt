/*
 * Shows a two-button confirmation, 80% of screen width, that back presses and outside taps can't
 * close. Cancel calls the callback's cancel method and dismisses. Confirm posts a CheckInviteEvent
 * on the shared bus, calls the callback's confirm method, then dismisses. A callback is reached
 * only if setCallBack ran before the tap.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.event.CheckInviteEvent
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager

class CheckInvitationDialog : BaseDialogFragment() {
    override fun onStart() {
        super.onStart()
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        val dialogWindow = this.dialog?.window
        val lp = dialogWindow?.attributes
        dialog?.window?.attributes = lp
        // Example: a 1080-pixel-wide screen gives 1080 * 0.8 = 864.0, truncated to 864 pixels. The
        // height wraps the content.
        val dialogWidth: Double = Tools.getScreenWidth(_mActivity) * 0.8
        dialog?.window?.setLayout(dialogWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(false);
        dialog?.setCancelable(false)
    }

    private var callBack: UniversalDoubleButtonCallBack? = null;

    fun setCallBack(mCallBack: UniversalDoubleButtonCallBack?) {
        this.callBack = mCallBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.dialog_fragment_check_invite, container, false)
        val mTvCancelTV = inflate.findViewById<TextView>(R.id.iv_udbdf_cancel)
        val mTvSureTV = inflate.findViewById<TextView>(R.id.iv_udbdf_sure)

        mTvCancelTV.setOnClickListener { //取消按钮
            callBack?.setUniversalDoubleButtonCancelCallBack()
            dismiss()
        }

        // The event is posted before the callback, so bus subscribers get it even when no callback
        // is set.
        mTvSureTV.setOnClickListener { //确定按钮
            BusManager.getBus().post(CheckInviteEvent())
            callBack?.setUniversalDoubleButtonSureCallBack()
            dismiss()
        }

        return inflate
    }

    companion object {
        /**
         * The Bundle is empty, and onCreateView reads no arguments.
         */
        fun newInstance(): CheckInvitationDialog {
            val dialog = CheckInvitationDialog()
            dialog.arguments = Bundle()
            return dialog
        }
    }
}
