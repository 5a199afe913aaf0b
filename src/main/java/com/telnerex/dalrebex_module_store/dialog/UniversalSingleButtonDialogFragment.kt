/*
 * Shows a dialog near the top of the screen that the user cannot cancel, with a title and one
 * button label. Both values are passed through newInstance into the fragment arguments and read
 * back in onCreateView. onStart styles the window each time the dialog becomes visible. Tapping
 * the button only dismisses the dialog and sends nothing back to the caller.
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
import com.telnerex.module_base.base.BaseDialogFragment

/**
 * 通用单按钮弹框
 *
 */
class UniversalSingleButtonDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(titleText: String, buttonText: String): UniversalSingleButtonDialogFragment =
            UniversalSingleButtonDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("titleText", titleText)
                    putString("buttonText", buttonText)
                }
            }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val attributes = dialog?.window?.attributes
        // With TOP gravity, this places the window 30% of the screen height below the top edge.
        attributes?.verticalMargin = 0.3f
        dialog?.window?.attributes = attributes
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.TOP)
        // Outside taps and the back key are both ignored, which leaves the button as the only way
        // to close the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.dialog_fragment_universal_single_button,
            container, false)
        // A missing key yields an empty string, so the view shows blank text instead of failing.
        val titleText = arguments?.getString("titleText", "")
        val buttonText = arguments?.getString("buttonText", "")
        val knowView = view.findViewById<TextView>(R.id.tv_usbdf_know)
        val titleTextview = view.findViewById<TextView>(R.id.tv_usbdf_title)
        titleTextview?.text = titleText
        knowView?.text = buttonText
        // dismissAllowingStateLoss avoids an exception if the tap arrives after the host has saved
        // its state.
        knowView.setOnClickListener {
            dismissAllowingStateLoss()
        }
        return view
    }
}
