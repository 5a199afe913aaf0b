/*
 * Receives text from StoreEvaluationTextDialog and writes it into the fragment's tv_service_msg
 * view; the fragment's view must already exist, because it is read with a non-null assertion.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment

import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.dialog.StoreEvaluationTextDialog

internal class SubmitEvaluationNewFragmentInitEvent61(private val fragment: SubmitEvaluationNewFragment) : StoreEvaluationTextDialog.EvaluateEvent {
    override fun getText(text: String) {
        fragment.view!!.findViewById<TextView>(R.id.tv_service_msg).text = text
    }

}
