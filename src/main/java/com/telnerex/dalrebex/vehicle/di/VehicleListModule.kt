/*
 * Wires the vehicle list screen's dependencies. The view model is taken from the hosting
 * activity's ViewModel store through a factory, and the data sources and repository are
 * container-wide singletons. Constructor arguments are resolved by type from the container, so
 * each one needs a matching binding.
 */
package com.telnerex.dalrebex.vehicle.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.telnerex.dalrebex.vehicle.repository.VehicleDataSourceRepository
import com.telnerex.dalrebex.vehicle.repository.VehicleLocalDataSourceImp
import com.telnerex.dalrebex.vehicle.repository.VehicleRemoteDataSourceImp
import com.telnerex.dalrebex.vehicle.viewmodel.VehicleListViewModule
import com.telnerex.dalrebex.vehicle.viewmodel.VehicleListViewModuleFactory
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val VEHICLE_LIST_MODULE_TAG = "VEHICLE_LIST_MODULE"

/**
 * @Description: provide dependent for fragment and its viewmodel
 */
val vehicleListModule = Kodein.Module(VEHICLE_LIST_MODULE_TAG) {
    // The multiItem lifecycle scope caches one entry per fragment. Fragments in the same activity
    // still get the same view model, because the provider keys it by class.
    bind<VehicleListViewModule>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ViewModelProviders.of(
            context.activity!!,
            VehicleListViewModuleFactory.getInstance(instance())
        ).get(VehicleListViewModule::class.java)
    }

    bind<VehicleRemoteDataSourceImp>() with singleton { VehicleRemoteDataSourceImp(instance()) }
    bind<VehicleLocalDataSourceImp>() with singleton { VehicleLocalDataSourceImp() }
    // Each constructor parameter type needs a matching binding, or resolution fails at runtime.
    bind<VehicleDataSourceRepository>() with singleton { VehicleDataSourceRepository(instance(), instance()) }
}
