/*
 * Maps the cancel-order dialog's three buttons on the waiting-for-payment screen to fragment
 * actions. Modify replays a click on tvModifyOrder, customer service calls contactHouseKeeper, and
 * cancel loads evaluation reasons.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.dialog.ConfirmCancelOrderDialog

class WaitingForPaymentCancelOrderCallBack(private val fragment: StoreOrderWaitingForPaymentFragment) :
    ConfirmCancelOrderDialog.CallBackListener {
    override fun modifyOrderCallBack() {
        // Requires the fragment's view to exist when the button is pressed.
        fragment.view!!.findViewById<TextView>(R.id.tvModifyOrder).callOnClick()
    }

    override fun customerServiceCallBack() {
        fragment.contactHouseKeeper()
    }

    override fun cancelOrderCallBack() {
        fragment.storeOrderViewModule.getEvaluateReasons()
    }

}
