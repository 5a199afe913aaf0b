/*
 * Captures the OrderViewModule generic type as a Kodein TypeReference.
 */
package com.telnerex.dalrebex.order.view.fragment

import com.telnerex.dalrebex.order.viewmodule.OrderViewModule

import org.kodein.di.TypeReference

class OrderViewModuleTypeReference : TypeReference<OrderViewModule>()
