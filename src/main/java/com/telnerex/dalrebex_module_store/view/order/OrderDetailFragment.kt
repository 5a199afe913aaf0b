package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.dalrebex_module_store.view.detail.StoreOrderDetailFragment

/** The store order detail page as the home order card opens it. */
class OrderDetailFragment {
    companion object {
        /** The detail of contract [contractId] (the store's order detail page; [isStoreOrder] is true from the card). */
        @JvmStatic
        fun newInstance(contractId: String?, isStoreOrder: Boolean): StoreOrderDetailFragment =
            StoreOrderDetailFragment.newInstance(contractId.orEmpty())
    }
}
