/*
 * Kodein type token that captures the generic StoreOrderViewModule type.
 */
package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.dalrebex_module_store.viewmodule.StoreOrderViewModule
import org.kodein.di.TypeReference

internal class StoreOrderViewModuleTypeReference : TypeReference<StoreOrderViewModule>()
