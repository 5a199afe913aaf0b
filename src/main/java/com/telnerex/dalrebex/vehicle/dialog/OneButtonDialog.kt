/*
 * Shows a general single-button dialog whose title, content and button label come from its
 * arguments. Each value replaces the layout's default text only when it is non-empty. A button tap
 * is passed to a listener registered through setClickListener. The dialog does not close itself,
 * so the listener must do that. Its look comes from the theme set in newInstance, and onStart only
 * stretches it to full screen.
 */
package com.telnerex.dalrebex.vehicle.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telnerex.dalrebex.vehicle.R

class OneButtonDialog : DialogFragment() {

    /**
     * The listener is kept only in this field and not in the arguments, so after the fragment is
     * recreated it is null and button taps do nothing until it is set again.
     */
    private var oneButtonClickListener: OneButtonClickListener? = null
    private var mVehicleOneButtonTitle: TextView? = null
    private var mVehicleOneButtonContent: TextView? = null
    private var mVehicleOneButtonSure: TextView? = null
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.vehicle_one_button_dialog, container, false)
        mVehicleOneButtonTitle = root.findViewById(R.id.vehicle_one_button_title)
        mVehicleOneButtonContent = root.findViewById(R.id.vehicle_one_button_content)
        mVehicleOneButtonSure = root.findViewById(R.id.vehicle_one_button_sure)

        val arguments: Bundle? = arguments
        if (arguments != null) {
            val title = arguments.getString("title")
            val content = arguments.getString("content")
            val sureText = arguments.getString("sureText")
            // A null or empty value leaves the text that the layout file provides.
            if (!title.isNullOrEmpty()) {
                mVehicleOneButtonTitle?.text = title
            }
            if (!content.isNullOrEmpty()) {
                // The literal two-character sequence "/n" becomes a real line break, so "A/nB"
                // shows on two lines.
                if (content.contains("/n")) {
                    mVehicleOneButtonContent?.text = content.replace("/n", "\n")
                } else {
                    mVehicleOneButtonContent?.text = content
                }
            }
            if (!sureText.isNullOrEmpty()) {
                mVehicleOneButtonSure?.text = sureText
            }
        }

        // This click only calls the listener and does not dismiss the dialog; without a listener,
        // the tap does nothing.
        mVehicleOneButtonSure?.setOnClickListener {
            oneButtonClickListener?.onButtonClick()

        }
        return root
    }

    /**
     * The listener is read when the button is clicked, so it can be set before or after the dialog
     * is shown.
     */
    fun setClickListener(oneButtonClickListener: OneButtonClickListener) {
        this.oneButtonClickListener = oneButtonClickListener
    }

    interface OneButtonClickListener {
        fun onButtonClick()
    }
    companion object {
        fun newInstance(title:String, content: String, sureText:String):OneButtonDialog {
            val fragment = OneButtonDialog()
            val args = Bundle()
            args.putString("title", title)
            args.putString("content", content)
            args.putString("sureText", sureText)
            fragment.arguments = args
            // The style must be set before the dialog is created for the theme to apply, which is
            // why it is set here rather than after showing.
            fragment.setStyle(DialogFragment.STYLE_NORMAL,R.style.Vehicle_Dialog_Theme)
            return fragment
        }
    }
}
