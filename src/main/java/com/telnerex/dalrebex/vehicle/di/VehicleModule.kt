/*
 * Registers vehicle dependencies in a Kodein module: two ViewModels resolved per Fragment and
 * three process-wide singletons for data access, with the repository built from remote and local
 * data sources.
 */
package com.telnerex.dalrebex.vehicle.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.telnerex.dalrebex.vehicle.repository.IVehicleLocalDataSource
import com.telnerex.dalrebex.vehicle.repository.IVehicleRemoteDataSource
import com.telnerex.dalrebex.vehicle.repository.VehicleDataSourceRepository
import com.telnerex.dalrebex.vehicle.repository.VehicleLocalDataSourceImp
import com.telnerex.dalrebex.vehicle.repository.VehicleRemoteDataSourceImp
import com.telnerex.dalrebex.vehicle.repository.VehicleService
import com.telnerex.dalrebex.vehicle.viewmodel.AppointCarDetailsViewModel
import com.telnerex.dalrebex.vehicle.viewmodel.AppointCarViewModelFactory
import com.telnerex.dalrebex.vehicle.viewmodel.VehicleViewModel
import com.telnerex.dalrebex.vehicle.viewmodel.VehicleViewModelFactory
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val VEHICLE_MODULE_TAG = "VEHICLE_MODULE"

val vehicleModule = Kodein.Module(VEHICLE_MODULE_TAG){
    // Cached per Fragment lifecycle, but ViewModelProviders keys the instance on the host
    // activity, so fragments in one activity share the same VehicleViewModel; activity!! throws if
    // the fragment is detached when first resolved.
    bind<VehicleViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ViewModelProviders.of(context.activity!!,VehicleViewModelFactory.getInstance(instance())).get(VehicleViewModel::class.java)
    }


    /*
      * 预约用车的共享ViewModel
     */
    bind<AppointCarDetailsViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Same activity-keyed pattern, so appointment fragments share one details ViewModel.
        ViewModelProviders.of(context.activity!!,AppointCarViewModelFactory.getInstance(instance())).get(AppointCarDetailsViewModel::class.java)
    }

    bind<VehicleRemoteDataSourceImp>() with singleton{
        // The VehicleService comes from the same container.
        VehicleRemoteDataSourceImp(instance<VehicleService>())
    }

    bind<VehicleLocalDataSourceImp>() with singleton {
        VehicleLocalDataSourceImp()
    }

    bind<VehicleDataSourceRepository>() with singleton{
       // Resolves both sources by their interface types.
       VehicleDataSourceRepository(instance<IVehicleRemoteDataSource>(),instance<IVehicleLocalDataSource>())
    }


}
