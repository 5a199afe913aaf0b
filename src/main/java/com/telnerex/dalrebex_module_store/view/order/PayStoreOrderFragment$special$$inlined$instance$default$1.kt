/*
 * Holds the full generic type of PayStoreOrderViewModule so Kodein can resolve that binding.
 */
package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.dalrebex_module_store.viewmodule.PayStoreOrderViewModule
import org.kodein.di.TypeReference

class `PayStoreOrderFragment$special$$inlined$instance$default$1` : TypeReference<PayStoreOrderViewModule>()
