/*
 * One-button dialog that shows either fixed text about an existing car order or a caller-provided
 * title, content and button text, chosen by defaultDesc. The three constructors only fill fields,
 * and initView reads them once the view exists. Unlike the other dialogs here, the button runs its
 * callback before dismissing.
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

class CommonOneButtonDialogFragment : CommonCenterDialogFragment {

    private var title = ""
    private var content = ""
    private var buttonText = ""
    /**
     * When true, title, content and buttonText are ignored in favor of the fixed strings.
     */
    private var defaultDesc = true

    /**
     * Used alone, this constructor leaves title, content and buttonText empty and onConfirm null.
     * With false, all three views then show empty text.
     */
    constructor(defaultDesc: Boolean = true) {
        this.defaultDesc = defaultDesc
    }

    /**
     * Used by the order pages: type 1 is the order-conflict dialog and shows the fixed text like
     * defaultDesc; onConfirm runs when the button is tapped, before the dialog closes.
     */
    constructor(defaultDesc: Boolean, type: Int, onConfirm: (() -> Unit)?) : this(defaultDesc || type == 1) {
        // Delegation passes defaultDesc || type == 1. For example, (false, 1, cb) shows the fixed
        // text, while (false, 2, cb) shows empty strings. The callback is stored after delegation.
        this.onConfirm = onConfirm
    }

    /**
     * Property initializers run before any secondary-constructor body, so this null does not
     * overwrite the value set in the type constructor. It stays null for the other two
     * constructors.
     */
    private var onConfirm: (() -> Unit)? = null

    /**
     * Because only the first parameter has a default, callers must use named arguments to skip it.
     */
    constructor(defaultDesc: Boolean = false, title: String, content: String, buttonText: String) {
        this.defaultDesc = defaultDesc
        this.title = title
        this.content = content
        this.buttonText = buttonText
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_common_one_button, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        if (defaultDesc) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvTitle).text = "您已下单了一笔用车订单，当前无法再次下单"
            requireView().findViewById<TextView>(R.id.tvContent).text = "您可在下单城市查看已有订单"
            requireView().findViewById<TextView>(R.id.tvConfirm).text = "我知道了"
        } else {
            requireView().findViewById<MediumBoldTextView>(R.id.tvTitle).text = title
            requireView().findViewById<TextView>(R.id.tvContent).text = content
            requireView().findViewById<TextView>(R.id.tvConfirm).text = buttonText
        }
        requireView().findViewById<TextView>(R.id.tvConfirm).click {
            // The callback runs while the dialog is still shown, and dismiss() follows even if it
            // returns early.
            onConfirm?.invoke()
            dismiss()
        }
    }

    override fun setCanceledOnTouchOutside() = false
}
