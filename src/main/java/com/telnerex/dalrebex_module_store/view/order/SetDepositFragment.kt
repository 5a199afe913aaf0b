package com.telnerex.dalrebex_module_store.view.order

/** Keys of the deposit screen the home order card opens (DepositActivity). */
class SetDepositFragment {
    companion object {
        /** Intent extra: what the deposit screen is for. */
        const val DEPOSIT_TYPE = "depositType"

        /** [DEPOSIT_TYPE] value: the deposit of a running contract is to be made up or replaced. */
        const val TYPE_REPLACE = 2
    }
}
