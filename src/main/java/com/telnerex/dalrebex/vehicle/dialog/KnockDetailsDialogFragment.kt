/*
 * Shows a non-cancelable dialog with a title and a scrollable body, both passed in as the "title"
 * and "content" arguments. newInstance packs the two strings, and onCreateView reads them back and
 * fills the views. Tapping the close image is the only way this code closes the dialog.
 */
package com.telnerex.dalrebex.vehicle.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.widget.CustomTextView

class KnockDetailsDialogFragment : BaseDialogFragment() {
    /**
     * These empty defaults are replaced in onCreateView, and Bundle.getString returns null if a
     * key is absent.
     */
    private var title: String? = ""
    private var content: String? = ""
    private var tv_kddf_title: TextView? = null
    private var ctv_kddf_content: CustomTextView? = null
    private var iv_kddf_close: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog?.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Because the dialog is not cancelable, the back key and taps outside it do not close it.
        setCancelable(false)
        val view = inflater.inflate(R.layout.fragment_knock_details_dialog, container, false)
        title = arguments?.getString("title")
        content = arguments?.getString("content")
        tv_kddf_title = view?.findViewById(R.id.tv_kddf_title)
        ctv_kddf_content = view?.findViewById(R.id.ctv_kddf_content)
        iv_kddf_close = view?.findViewById(R.id.iv_kddf_close)
        // ScrollingMovementMethod lets long content scroll inside the text view instead of the
        // text being cut off.
        ctv_kddf_content?.movementMethod = ScrollingMovementMethod.getInstance()
        tv_kddf_title?.text = title
        ctv_kddf_content?.setText(content)
        iv_kddf_close?.setOnClickListener {
            // dismissAllowingStateLoss does not throw when the host has already saved its state,
            // though the dismissal can then be lost on restore.
            dismissAllowingStateLoss()
        }
        return view
    }

    companion object {
        /**
         * These keys must match the ones read in onCreateView.
         */
        fun newInstance(title: String, content: String): KnockDetailsDialogFragment {
            val fragment = KnockDetailsDialogFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("content", content)
            fragment.arguments = args
            return fragment
        }
    }
}
