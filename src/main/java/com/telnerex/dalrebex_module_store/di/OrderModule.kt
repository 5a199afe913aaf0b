/*
 * Registers three order view models with Kodein, each cached once per Fragment but fetched from
 * the host activity's ViewModelProvider, so fragments under one activity share the same instance.
 */
package com.telnerex.dalrebex_module_store.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.telnerex.dalrebex_module_store.viewmodule.PayStoreAppiontOrderViewModule
import com.telnerex.dalrebex_module_store.viewmodule.PayStoreOrderViewModule
import com.telnerex.dalrebex_module_store.viewmodule.StoreOrderViewModule
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val ORDER_MODULE_TAG = "ORDER_MODULE_TAG"
val storeOrderKodeinModule = Kodein.Module(ORDER_MODULE_TAG){

    // The multiItem scope keeps a separate singleton for each Fragment; the `!!` throws if the
    // fragment has no activity when first resolved.
    bind<StoreOrderViewModule>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ViewModelProvider(context.activity!!,ViewModelProvider.AndroidViewModelFactory(context.activity!!.application)).get(StoreOrderViewModule::class.java)
    }

    bind<PayStoreOrderViewModule>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ViewModelProvider(context.activity!!,ViewModelProvider.AndroidViewModelFactory(context.activity!!.application)).get(PayStoreOrderViewModule::class.java)
    }
    // This follows the same activity-keyed lookup, so it outlives any single fragment.
    bind<PayStoreAppiontOrderViewModule>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ViewModelProvider(context.activity!!,ViewModelProvider.AndroidViewModelFactory(context.activity!!.application)).get(PayStoreAppiontOrderViewModule::class.java)
    }
}
