/*
 * Bottom sheet that lists five document type options, highlights the one matching the code passed
 * in as type, and reports the chosen code through callback. The constructor supplies both values,
 * and onViewCreated runs initView and then initListener only on a fresh creation. Each option
 * click dismisses the sheet before invoking the callback. Views and codes are not in the same
 * order: tvType2 maps to 5 and tvType5 maps to 2. initView uses the same mapping, so passing back
 * a code received from the callback highlights that same option.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.dialog.CommonBottomDialogFragment
import com.telnerex.module_base.ktx.click

class SelectDocumentTypeDialog(val type : Int = 0, private val callback: ((Int) -> Unit)? = null) : CommonBottomDialogFragment() {
    /**
     * Returning false stops taps outside the sheet from closing it, so only the close icon or an
     * option closes it.
     */
    override fun setCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_select_document_type, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // The type and callback are not kept across recreation, so the restored dialog closes.
            dismiss()
            return
        }
        initView(view)
        initListener()
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivClose).click { dismiss() }
        requireView().findViewById<TextView>(R.id.tvType1).click {
            dismiss()
            // With a null callback, choosing an option only dismisses the sheet.
            callback?.let { it(1) }
        }
        requireView().findViewById<TextView>(R.id.tvType2).click {
            dismiss()
            callback?.let { it(5) }
        }
        requireView().findViewById<TextView>(R.id.tvType3).click {
            dismiss()
            callback?.let { it(3) }
        }
        requireView().findViewById<TextView>(R.id.tvType4).click {
            dismiss()
            callback?.let { it(4) }
        }
        requireView().findViewById<TextView>(R.id.tvType5).click {
            dismiss()
            callback?.let { it(2) }
        }
    }
    private fun initView(view: View) {
        // Codes outside 1 to 5, including the default 0, highlight nothing.
        when(type){
            1 -> requireView().findViewById<TextView>(R.id.tvType1).setTextColor(resources.getColor(R.color.color_48D391))
            2 -> requireView().findViewById<TextView>(R.id.tvType5).setTextColor(resources.getColor(R.color.color_48D391))
            3 -> requireView().findViewById<TextView>(R.id.tvType3).setTextColor(resources.getColor(R.color.color_48D391))
            4 -> requireView().findViewById<TextView>(R.id.tvType4).setTextColor(resources.getColor(R.color.color_48D391))
            5 -> requireView().findViewById<TextView>(R.id.tvType2).setTextColor(resources.getColor(R.color.color_48D391))
            else -> {}
        }
    }
}
