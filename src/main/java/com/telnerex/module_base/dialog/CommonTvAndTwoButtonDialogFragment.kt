/*
 * Shows a centered dialog with one message and two buttons: the left button only closes it, while
 * the right one closes it and then calls the callback with an empty string. The message, labels
 * and callback live only in constructor fields, so an instance restored from saved state would
 * have none of them, and it closes itself instead of showing blank content.
 */
package com.telnerex.module_base.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telnerex.module_base.R
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.widget.MediumBoldTextView

class CommonTvAndTwoButtonDialogFragment(private val content:String = "",
                                         private val leftButton: String = "",
                                         private val rightButton: String = "",
                                         private val callback: ((String) -> Unit)? = null
) : CommonCenterDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_common_tv_and_two_button, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // Content and callback are not kept across recreation, so the restored dialog closes.
            dismiss()
            return
        }
        initView()
    }
    private fun initView() {
        // The message is set even when it is empty, while the button labels below keep the
        // layout's default text whenever the passed label is empty.
        requireView().findViewById<MediumBoldTextView>(R.id.tvContent).text=content
        if (!TextUtils.isEmpty(leftButton)){
            requireView().findViewById<MediumBoldTextView>(R.id.tvLeftButton).text=leftButton
        }
        if (!TextUtils.isEmpty(rightButton)){
            requireView().findViewById<MediumBoldTextView>(R.id.tvRightButton).text=rightButton
        }
        requireView().findViewById<MediumBoldTextView>(R.id.tvLeftButton).click {
            dismiss()
        }
        // Dismiss is requested before the callback runs, so code in the callback sees the dialog
        // already on its way out; the callback always receives an empty string, never the button
        // text.
        requireView().findViewById<MediumBoldTextView>(R.id.tvRightButton).click {
            dismiss()
            callback?.invoke("")
        }
    }
    /**
     * Answering false to the base class's hook keeps a touch outside the dialog from closing it,
     * so one of the two buttons has to be pressed.
     */
    override fun setCanceledOnTouchOutside(): Boolean {
        return false
    }
}
