/*
 * Contact-dialog listener for the waiting-for-payment screen: contactStore phones the store only
 * when storeDetail is loaded, and contactE phones the driver held in a Ref.
 */
package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.dalrebex_module_store.dialog.ContactStoreDiaolog
import com.telnerex.module_base.entity.FulfillmentOrderDriverInfo
import kotlin.jvm.internal.Ref

class WaitingForPaymentContactStoreListener(private val fragment: StoreOrderWaitingForPaymentFragment, private val driverBean: Ref.ObjectRef<FulfillmentOrderDriverInfo>):ContactStoreDiaolog.ContactStoreListener {
    override fun contactStore() {
        if (fragment.storeDetail != null) {
            fragment.callPhone(fragment.getRealPhone())
        }
    }

    override fun contactE() {
        // The Ref's element is read when this runs, not when the listener is built.
        fragment.callPhone(driverBean.element.employeePhone)
    }

}
