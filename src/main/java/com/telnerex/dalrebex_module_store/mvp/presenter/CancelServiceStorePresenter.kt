/*
 * Presenter for the cancel-service store screen; it keeps the context and fragment, and creates a
 * StoreModel from that context lazily on first access.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter

import android.content.Context
import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.dalrebex_module_store.mvp.view.CancelServiceStoreView
import com.telnerex.dalrebex_module_store.view.order.CancelServiceStoreFragment
import com.telnerex.module_base.base.BasePresenter

class CancelServiceStorePresenter(val context: Context, val fragment: CancelServiceStoreFragment) : BasePresenter<CancelServiceStoreView>() {

    private val mStoreModel by lazy { StoreModel(context) }

}
