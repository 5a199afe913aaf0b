/*
 * Two-choice dialog that reports which button was tapped through one callback as a string code:
 * "1" for the left button and "2" for the right. Each tap dismisses first and then calls back. A
 * null callback makes both buttons just close the dialog.
 */
package com.telnerex.module_base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telnerex.module_base.R
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.widget.MediumBoldTextView

class CommonIvAndTwoTvTwoButtonDialogFragment(private val content: String = "",
                                              private val callback: ((String) -> Unit)? = null)
    : CommonCenterDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_common_iv_and_twotv_two_button, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning after dismiss() means a restored dialog never wires its buttons or reports a
        // choice.
        if (savedInstanceState != null) {
            // Content and callback are not kept across recreation, so the restored dialog closes.
            dismiss()
            return
        }
        initView()
    }

    private fun initView() {
        requireView().findViewById<MediumBoldTextView>(R.id.tvLeftButton).click {
            dismiss()
            // Codes are strings, not numbers, so callers must compare with "1" and "2".
            callback?.invoke("1")
        }
        requireView().findViewById<MediumBoldTextView>(R.id.tvRightButton).click {
            dismiss()
            callback?.invoke("2")
        }
    }

    override fun setCanceledOnTouchOutside() = false
}
