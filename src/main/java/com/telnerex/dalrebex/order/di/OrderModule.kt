/*
 * Registers the order feature's Kodein bindings. The view model is scoped to each fragment's
 * lifecycle, while the remote source, local source and repository are singletons. Every instance()
 * argument is resolved by type from the container this module is imported into, so those types
 * must be bound somewhere in that container.
 */
package com.telnerex.dalrebex.order.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.telnerex.dalrebex.order.repository.OrderDataSourceRepository
import com.telnerex.dalrebex.order.repository.OrderLocalDataSource
import com.telnerex.dalrebex.order.repository.OrderRemoteDataSource
import com.telnerex.dalrebex.order.viewmodule.OrderViewModule
import com.telnerex.dalrebex.order.viewmodule.OrderViewModuleFactory

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val ORDER_MODULE_TAG = "ORDER_MODULE_TAG"
val orderKodeinModule = Kodein.Module(ORDER_MODULE_TAG) {
    // The view model is kept per fragment lifecycle and shared through the hosting activity
    bind<OrderViewModule>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // The !! throws if the fragment has no activity when this binding is first resolved.
        // Binding to the activity rather than the fragment is what lets sibling fragments share
        // one view model.
        ViewModelProviders.of(context.activity!!,
            OrderViewModuleFactory.getInstance(instance()))[OrderViewModule::class.java]
    }
    bind<OrderRemoteDataSource>() with singleton {
        OrderRemoteDataSource(
            instance(),
            instance()
        )
    }
    // Built lazily on first request, then reused for the container's lifetime.
    bind<OrderDataSourceRepository>() with singleton {
        OrderDataSourceRepository(
            instance(),
            instance()
        )
    }
    bind<OrderLocalDataSource>() with singleton {
        OrderLocalDataSource(instance())
    }
}
