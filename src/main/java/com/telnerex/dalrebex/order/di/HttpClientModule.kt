package com.telnerex.dalrebex.order.di

import com.telnerex.mylibrary.net.ExHttp
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.provider
import retrofit2.Retrofit

const val HTTP_CLIENT_MODULE_TAG = "orderHttpClientModule"

/**
 * The Retrofit that [serviceManagerModule] creates the order services from: the app's ExHttp
 * client (its base URL, interceptors and the server setting).
 */
val httpClientModule = Kodein.Module(HTTP_CLIENT_MODULE_TAG) {
    bind<Retrofit>() with provider { ExHttp.RETROFIT() }
}
