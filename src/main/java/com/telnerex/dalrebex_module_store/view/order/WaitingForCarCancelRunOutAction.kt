/*
 * Function object that, when invoked, either phones the store or queries fulfillment drivers for
 * the waiting-for-car fragment's contract. It uses the same branching as customerServiceCallBack
 * in WaitingForCarCancelOrderCallBack.
 */
package com.telnerex.dalrebex_module_store.view.order

class WaitingForCarCancelRunOutAction(private val fragment: StoreOrderWaitingForCarFragment) :
    () -> Unit {
    override fun invoke() {
        // If the contract is null, neither branch acts.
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
                    fragment.currentStoreContractRes!!.contractId!!
                )
            }
        }
    }

}
