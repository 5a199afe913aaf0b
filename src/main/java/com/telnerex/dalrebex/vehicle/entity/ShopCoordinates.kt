/*
 * Holds longitude and latitude as strings, with an integer order id.
 */
package com.telnerex.dalrebex.vehicle.entity

data class ShopCoordinates(
    var lon: String,
    var lat: String,
    var orderId: Int,
)
