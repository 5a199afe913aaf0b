/*
 * A tip dialog that is configured through setters before it is shown. setData, setWidth and
 * setOnClickListener fill private fields. onViewCreated copies those fields into the inflated
 * layout, and onStart applies the width to the dialog window, so the setters must run before the
 * view is created. The values are not kept in the arguments, so a dialog the system recreates
 * comes back with the defaults.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telnerex.dalrebex_module_store.R

/**
 * A tip dialog: a picture, an optional title, the text and one or two buttons. The confirm button
 * runs the listener's startAction and closes the dialog; the other one only closes it.
 */
class CommonTipFragment : DialogFragment() {

    interface OnStartEvent {
        fun startAction()
    }

    companion object {
        fun getInstance(): CommonTipFragment = CommonTipFragment()
    }

    private var content: CharSequence = ""
    private var imageRes = 0
    private var title = ""
    private var sureText = ""
    private var cancelText = ""
    private var widthRatio = 0f
    private var listener: OnStartEvent? = null

    /**
     * Only the text of the RichText is kept.
     */
    fun setData(content: RichText, imageRes: Int, title: String, sureText: String, cancelText: String) {
        this.content = content.text
        this.imageRes = imageRes
        this.title = title
        this.sureText = sureText
        this.cancelText = cancelText
    }

    /** The dialog's width as a part of the screen width (0.8f: 80%). */
    fun setWidth(ratio: Float) {
        widthRatio = ratio
    }

    fun setOnClickListener(listener: OnStartEvent) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_common_tip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val image = view.findViewById<ImageView>(R.id.iv_common_tip)
        // An imageRes of 0, which is the default, means no picture, and the image view is removed
        // from the layout.
        if (imageRes != 0) image.setImageResource(imageRes) else image.visibility = View.GONE
        val titleView = view.findViewById<TextView>(R.id.tv_common_tip_title)
        titleView.text = title
        titleView.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.tv_common_tip_content).text = content
        val sure = view.findViewById<TextView>(R.id.tv_common_tip_sure)
        sure.text = sureText
        sure.setOnClickListener {
            // The listener runs before the dialog closes. With no listener set, the confirm button
            // only closes the dialog.
            listener?.startAction()
            dismiss()
        }
        val cancel = view.findViewById<TextView>(R.id.tv_common_tip_cancel)
        cancel.text = cancelText
        // An empty cancelText hides the second button, leaving a one-button dialog. The confirm
        // button is always shown.
        cancel.visibility = if (TextUtils.isEmpty(cancelText)) View.GONE else View.VISIBLE
        cancel.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // A ratio of 0, the default, keeps the width from the dialog theme. For example, 0.8f on a
        // screen 1080 pixels wide sets the window to 864 pixels, with the height wrapping the
        // content.
        if (widthRatio > 0f) {
            val width = (resources.displayMetrics.widthPixels * widthRatio).toInt()
            dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
