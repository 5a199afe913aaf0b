/*
 * Shows a full-screen dialog with a title, a message and one confirm button, set up from three
 * strings that newInstance places in its arguments. onCreateView copies each non-empty string into
 * the inflated layout and turns the literal "/n" in the message into line breaks. It also wires
 * the button to the listener given to setClickListener. The tap handler only calls the listener
 * and does not dismiss the dialog itself.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telnerex.dalrebex_module_store.R

class OneButtonDialog : DialogFragment() {
    private var mVehicleOneButtonTitle: TextView? = null
    private var mVehicleOneButtonContent: TextView? = null
    private var mVehicleOneButtonSure: TextView? = null
    /**
     * Set after construction and kept only in memory, so while it is null tapping the button does
     * nothing.
     */
    private var oneButtonClickListener: OneButtonClickListener? = null


    companion object {
        fun newInstance(title: String, content: String, sureText: String): OneButtonDialog {
            val oneButtonDialog = OneButtonDialog()
            val args = Bundle()
            args.putString("title", title)
            args.putString("content", content)
            args.putString("sureText", sureText)
            oneButtonDialog.arguments = args
            // Applies the dialog theme before the fragment is shown, because setStyle must run
            // before the dialog is created.
            oneButtonDialog.setStyle(STYLE_NORMAL, R.style.Vehicle_Dialog_Theme)
            return oneButtonDialog
        }
    }

    fun setClickListener(oneButtonClickListener: OneButtonClickListener) {
        this.oneButtonClickListener = oneButtonClickListener
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Match-parent in both directions makes the dialog window cover the whole screen.
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.setLayout(width, height)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.vehicle_one_button_dialog, container, false)
        mVehicleOneButtonTitle = view.findViewById(R.id.vehicle_one_button_title)
        mVehicleOneButtonContent = view.findViewById(R.id.vehicle_one_button_content)
        mVehicleOneButtonSure = view.findViewById(R.id.vehicle_one_button_sure)

        val args = this.arguments
        if (args != null) {
            val title = args.getString("title")
            val content = args.getString("content")
            val sureText = args.getString("sureText")
            // Null or empty strings are skipped, leaving whatever text the layout already defines.
            if (title != null && !title.isEmpty()) {
                mVehicleOneButtonTitle?.setText(title)
            }
            if (content != null && !content.isEmpty()) {
                // The message may carry the two-character sequence "/n" as a line-break marker;
                // for example, "Line one/nLine two" is shown on two lines.
                if (content.contains("/n")) {
                    mVehicleOneButtonContent?.text = content.replace("/n", "\n")
                } else {
                    mVehicleOneButtonContent?.text = content
                }
            }
            if (sureText != null && !sureText.isEmpty()) {
                mVehicleOneButtonSure?.text = sureText
            }
        }

        // Tapping only forwards to the listener, so dismissing the dialog is up to the caller.
        mVehicleOneButtonSure?.setOnClickListener {
            //点击确定
            oneButtonClickListener?.onButtonClick()
        }

        return view
    }

    /**
     * 点击监听器
     */
    interface OneButtonClickListener {
        /**
         * Called on each tap of the confirm button.
         */
        fun onButtonClick()
    }
}
