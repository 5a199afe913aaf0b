package com.telnerex.dalrebex.order.repository

/**
 * equals and hashCode delegate to the held orderService instance.
 */
data class OrderServiceManager(
    val orderService: OrderService,
)
