/*
 * Function object that calls contactHouseKeeper on the waiting-for-payment fragment.
 */
package com.telnerex.dalrebex_module_store.view.order

class WaitingForPaymentCancelRunOutAction(private val fragment: StoreOrderWaitingForPaymentFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.contactHouseKeeper()
    }

}
