/*
 * Two-button dialog handler for the waiting-for-car fragment: the sure button does nothing, and
 * cancel loads evaluation reasons through the viewModel.
 */
package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack

class WaitingForCarUniversalCallBack(private val fragment: StoreOrderWaitingForCarFragment) :
    UniversalDoubleButtonCallBack {
    override fun setUniversalDoubleButtonSureCallBack() {

    }

    override fun setUniversalDoubleButtonCancelCallBack() {
        fragment.viewModel?.getEvaluateReasons()
    }

}
