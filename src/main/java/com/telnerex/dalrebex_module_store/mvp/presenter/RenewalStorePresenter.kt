/*
 * Presenter for the renewal store fragment. It holds a lazily built store model and defines no
 * requests of its own.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter

import android.content.Context
import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.dalrebex_module_store.mvp.view.RenewalStoreView
import com.telnerex.dalrebex_module_store.view.order.RenewalStoreFragment
import com.telnerex.module_base.base.BasePresenter

class RenewalStorePresenter(val context: Context, val fragment: RenewalStoreFragment) :
        BasePresenter<RenewalStoreView>() {

    /**
     * Created from the constructor context on first access.
     */
    private val mStoreModel: StoreModel by lazy {
        StoreModel(context)
    }
}
