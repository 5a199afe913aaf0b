/*
 * Routes the three buttons of the cancel-order dialog on the waiting-for-car screen to the
 * StoreOrderWaitingForCarFragment and its viewModel.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.dialog.ConfirmCancelOrderDialog

class WaitingForCarCancelOrderCallBack(
    private val timeOut: Boolean,
    private val fragment: StoreOrderWaitingForCarFragment) :
    ConfirmCancelOrderDialog.CallBackListener {
    override fun modifyOrderCallBack() {
        // When timed out, modify behaves like cancel and loads evaluation reasons. Otherwise it
        // replays a click on tv_modify_order, which requires the fragment's view to exist.
        if (timeOut) {
            fragment.viewModel?.getEvaluateReasons()
        } else {
            fragment.view!!.findViewById<TextView>(R.id.tv_modify_order).callOnClick()
        }
    }

    override fun customerServiceCallBack() {
        // Send service 2 with a zero planned pickup shop sequence phones the store, but only if
        // storeDetail is loaded. Otherwise the driver list is queried by contractId. A null
        // contract does nothing.
        if (fragment.currentStoreContractRes != null
            && fragment.currentStoreContractRes!!.chooseSendService == 2
            && fragment.currentStoreContractRes!!.planPickUpShopSeq == 0L
        ) {
            if (fragment.storeDetail != null) {
                fragment.callPhone(fragment.getRealPhone())
            }
        } else {
            if (fragment.currentStoreContractRes != null) {
                fragment.viewModel?.queryFulfillmentDriverList(
                    fragment.currentStoreContractRes!!.contractId!!)
            }
        }
    }

    override fun cancelOrderCallBack() {
        fragment.viewModel?.getEvaluateReasons()
    }

}
