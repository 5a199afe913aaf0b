/*
 * Registers the Retrofit-backed VehicleService in a Kodein module so every consumer shares one
 * service instance.
 */
package com.telnerex.dalrebex.vehicle.di

import com.telnerex.dalrebex.vehicle.repository.VehicleService
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

const val SERVICE_MODULE_TAG = "vehicleServiceModule"

val vehicleServiceModule = Kodein.Module(SERVICE_MODULE_TAG) {
    // Needs a Retrofit binding from another module in the same container; create runs lazily on
    // first request.
    bind<VehicleService>() with singleton { instance<Retrofit>().create(VehicleService::class.java) }
}
