/*
 * One-button notice that shows caller-provided text in a bold text view. Confirming closes it and
 * then runs the optional callback. Both values exist only as constructor arguments.
 */
package com.telnerex.module_base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telnerex.module_base.R
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.widget.MediumBoldTextView

class CommonIvAndTvOneButtonDialogFragment(private val content: String = "",
                                           private val confirmCallback: (() -> Unit)? = null) : CommonCenterDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_common_iv_and_tv_one_button, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning right after dismiss() skips initView, so the empty default content is never
        // shown in a restored dialog.
        if (savedInstanceState != null) {
            // Content and callback are not kept across recreation, so the restored dialog closes.
            dismiss()
            return
        }
        initView()
    }

    private fun initView() {
        // With the default arguments the message is empty and the confirm button only closes the
        // dialog.
        requireView().findViewById<MediumBoldTextView>(R.id.tvContent).text = content
        requireView().findViewById<TextView>(R.id.tvConfirm).click {
            dismiss()
            // Runs after dismiss(), so the callback sees the dialog already closing.
            confirmCallback?.invoke()
        }
    }

    override fun setCanceledOnTouchOutside() = false
}
