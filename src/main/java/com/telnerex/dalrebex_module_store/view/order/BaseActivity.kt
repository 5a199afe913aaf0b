package com.telnerex.dalrebex_module_store.view.order

import me.yokeyword.fragmentation.SupportActivity

/** A host screen that loads its data again on request (the home order card asks when the clause list is missing). */
abstract class BaseActivity<P> : SupportActivity() {
    abstract fun getData(type: Int, showLoading: Boolean)

    /** Opens the dialer with phone filled in, on behalf of fragment (the in-use order's store contact). */
    open fun callPhone(fragment: androidx.fragment.app.Fragment, phone: String?) {
        if (phone.isNullOrEmpty()) return
        fragment.startActivity(android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:$phone")))
    }
}
