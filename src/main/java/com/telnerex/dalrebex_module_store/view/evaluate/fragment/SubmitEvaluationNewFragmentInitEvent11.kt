/*
 * Handles the two buttons of a double-button dialog shown over SubmitEvaluationNewFragment; both
 * close the dialog, but only the cancel button also leaves the submit page.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment

import com.telnerex.dalrebex_module_store.dialog.UniversalDoubleButtonDialog3Fragment
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.dalrebex_module_store.view.order.StoreOrderEvaluateFragment
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.mylibrary.event.BusManager

/**
 *des:评价提交(新)回调
 */
internal class SubmitEvaluationNewFragmentInitEvent11(private val button: UniversalDoubleButtonDialog3Fragment, private val fragment: SubmitEvaluationNewFragment) : UniversalDoubleButtonCallBack {
    override fun setUniversalDoubleButtonCancelCallBack() {
        //去评价
        button.dismiss()
        // The submit page is popped first, and the posted event then opens
        // StoreOrderEvaluateFragment for the same contractId.
        fragment.pop()
        BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreOrderEvaluateFragment.newInstance(fragment.contractId, false)))
    }

    override fun setUniversalDoubleButtonSureCallBack() {
        //稍后评价
        button.dismiss()
    }

}
