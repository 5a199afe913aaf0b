package com.telnerex.dalrebex.vehicle.di

import com.telnerex.mylibrary.net.ExHttp
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.provider
import retrofit2.Retrofit

const val VEHICLE_HTTP_CLIENT_MODULE_TAG = "vehicleHttpClientModule"

/**
 * The Retrofit that [vehicleServiceModule] creates the vehicle services from: the app's ExHttp
 * client (its base URL, interceptors and the server setting).
 */
val vehicleHttpClientModule = Kodein.Module(VEHICLE_HTTP_CLIENT_MODULE_TAG) {
    bind<Retrofit>() with provider { ExHttp.RETROFIT() }
}
