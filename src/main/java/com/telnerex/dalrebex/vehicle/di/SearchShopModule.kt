/*
 * Declares a Kodein module for shop search: two view models scoped to the fragment lifecycle, plus
 * application-wide singletons for a remote data source, a local data source and a repository.
 * Every instance() argument is resolved by type from the container that imports this module.
 */
package com.telnerex.dalrebex.vehicle.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.telnerex.dalrebex.vehicle.repository.VehicleDataSourceRepository
import com.telnerex.dalrebex.vehicle.repository.VehicleLocalDataSourceImp
import com.telnerex.dalrebex.vehicle.repository.VehicleRemoteDataSourceImp
import com.telnerex.dalrebex.vehicle.viewmodel.SearchShopListViewModel
import com.telnerex.dalrebex.vehicle.viewmodel.SearchShopListViewModelFactory
import com.telnerex.dalrebex.vehicle.viewmodel.SearchShopViewModel
import com.telnerex.dalrebex.vehicle.viewmodel.SearchShopViewModelFactory
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.scoped

const val SEARCH_SHOP_MODULE_TAG = "SEARCH_SHOP_MODULE"
val searchShopModule: Kodein.Module = Kodein.Module(SEARCH_SHOP_MODULE_TAG) {
    // ViewModels come from the fragment's host activity and are cached per fragment lifecycle
    bind<SearchShopViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        // context.activity!! throws if the fragment has no host activity. Because the provider is
        // keyed on the activity, fragments of the same activity receive the same
        // SearchShopViewModel.
        ViewModelProviders.of(context.activity!!, SearchShopViewModelFactory.getInstance(instance())).get(SearchShopViewModel::class.java)
    }
    bind<SearchShopListViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        // Same pattern as above, so list fragments within one activity share a single
        // SearchShopListViewModel.
        ViewModelProviders.of(context.activity!!, SearchShopListViewModelFactory.getInstance(instance())).get(SearchShopListViewModel::class.java)
    }
    bind<VehicleRemoteDataSourceImp>() with singleton {
        VehicleRemoteDataSourceImp(instance())
    }
    bind<VehicleLocalDataSourceImp>() with singleton {
        VehicleLocalDataSourceImp()
    }
    bind<VehicleDataSourceRepository>() with singleton {
        // Both constructor arguments are resolved by their declared parameter types, and the
        // singleton binding makes every injection share one repository.
        VehicleDataSourceRepository(instance(),instance())
    }
}
