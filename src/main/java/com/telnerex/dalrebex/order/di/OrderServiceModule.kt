/*
 * Registers a Kodein module with two lazily created singletons: an OrderService built from the
 * container's Retrofit, and an OrderServiceManager constructed from an injected instance.
 */
package com.telnerex.dalrebex.order.di

import com.telnerex.dalrebex.order.repository.OrderService
import com.telnerex.dalrebex.order.repository.OrderServiceManager

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

import retrofit2.Retrofit

const val SERVICE_MANAGER_MODULE_TAG = "orderServiceManagerModule"

val serviceManagerModule = Kodein.Module(SERVICE_MANAGER_MODULE_TAG) {
    // Needs a Retrofit binding from another module in the same container; without it, resolution
    // fails when OrderService is first requested.
    bind<OrderService>() with singleton { instance<Retrofit>().create(OrderService::class.java) }
    bind<OrderServiceManager>() with singleton { OrderServiceManager(instance()) }
}
