/*
 * Holds the full generic type of StoreOrderViewModule for Kodein binding lookup.
 */
package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.dalrebex_module_store.viewmodule.StoreOrderViewModule
import org.kodein.di.TypeReference

class `PayStoreOrderFragment$special$$inlined$instance$default$2` : TypeReference<StoreOrderViewModule>()
