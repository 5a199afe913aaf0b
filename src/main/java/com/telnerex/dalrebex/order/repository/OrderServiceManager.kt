/*
 * Holds one OrderService and hands it back unchanged through its getter.
 */
package com.telnerex.dalrebex.order.repository

data class OrderServiceManager(
    private val orderService: OrderService,
) {
    fun getOrderService(): OrderService = orderService
}
