/*
 * Shows a dialog near the top of the screen that the user cannot cancel, with an optional image,
 * up to three lines of text and one button. newInstance stores the values in the fragment
 * arguments. onCreateView reads them back and hides each text line that arrives empty, and onStart
 * styles the window each time the dialog becomes visible. Tapping the button dismisses the dialog
 * and then posts a PickAndSendPoiEvent on the shared bus, so whatever subscribes to that event
 * reacts to the dialog closing.
 */
package com.telnerex.dalrebex_module_store.dialog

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
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.event.PickAndSendPoiEvent
import com.telnerex.mylibrary.event.BusManager

/**
 * 通用单按钮多行文字弹框
 *
 */
class UniversalSingleButtonMultilineTextDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * imageDrawable is a drawable resource id, and passing 0 keeps the image set in the
         * layout.
         */
        fun newInstance(
            imageDrawable: Int,
            imageVisible: Boolean,
            titleText1: String,
            titleText2: String,
            titleText3: String,
            buttonText: String
        ): UniversalSingleButtonMultilineTextDialogFragment =
            UniversalSingleButtonMultilineTextDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("imageDrawable", imageDrawable)
                    putBoolean("imageVisible", imageVisible)
                    putString("titleText1", titleText1)
                    putString("titleText2", titleText2)
                    putString("titleText3", titleText3)
                    putString("buttonText", buttonText)
                }
            }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val attributes = dialog?.window?.attributes
        // With TOP gravity, a margin of 0.3 offsets the window by 30% of the screen height from
        // the top.
        attributes?.verticalMargin = 0.3f
        dialog?.window?.attributes = attributes
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.TOP)
        dialog?.setCanceledOnTouchOutside(false)
        // Outside taps and the back key are ignored, so the button is the only way out.
        dialog?.setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(
            R.layout.dialog_fragment_universal_single_button_multiline_text, container, false)
        val titleText1 = arguments?.getString("titleText1", "")
        val titleText2 = arguments?.getString("titleText2", "")
        val titleText3 = arguments?.getString("titleText3", "")
        // The elvis fallback turns the id into 0 when there are no arguments at all, and the check
        // below treats 0 as no image.
        val imageDrawable = arguments?.getInt("imageDrawable", 0) ?: 0
        val imageVisible = arguments?.getBoolean("imageVisible", true)
        val buttonText = arguments?.getString("buttonText")

        val ivTip = view.findViewById<ImageView>(R.id.iv_usbmtdf_tip)
        val tvText1 =  view.findViewById<TextView>(R.id.tv_usbmtdf_text1)
        val tvText2 = view.findViewById<TextView>(R.id.tv_usbmtdf_text2)
        val tvText3 = view.findViewById<TextView>(R.id.tv_usbmtdf_text3)
        val tvKnowView = view.findViewById<TextView>(R.id.tv_usbmtdf_know)

        // The route (RouteUtils.getStoreErrorDialogFragment) passes no image or button text, so
        // absent values keep the layout's image and label.
        if (imageDrawable != 0) ivTip?.setImageResource(imageDrawable)
        // Only an explicit false hides the image; a missing key gives the default true, and
        // missing arguments give null, so the image is shown in both cases.
        ivTip?.visibility = if (imageVisible != false) View.VISIBLE else View.GONE
        if (buttonText != null) tvKnowView?.text = buttonText
        tvText1?.text = titleText1
        // A missing key gives the default "" and hides the line, but if the whole arguments Bundle
        // is absent the value is null, which is not equal to "", so the line stays visible with no
        // text.
        tvText1?.visibility = if (titleText1 != "") View.VISIBLE else View.GONE
        tvText2?.text = titleText2
        tvText2?.visibility = if (titleText2 != "") View.VISIBLE else View.GONE
        tvText3?.text = titleText3
        tvText3?.visibility = if (titleText3 != "") View.VISIBLE else View.GONE

        // The dismiss is requested before the event is posted, so subscribers run once the dialog
        // is already on its way out.
        tvKnowView.setOnClickListener {
            dismissAllowingStateLoss()
            BusManager.getBus().post(PickAndSendPoiEvent())
        }
        return view
    }
}
