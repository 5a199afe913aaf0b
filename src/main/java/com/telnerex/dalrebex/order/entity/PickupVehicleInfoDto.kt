/*
 * Mutable holder for pickup details: time, store number and name, amount, shop address and integer
 * coordinates.
 */
package com.telnerex.dalrebex.order.entity

/**
 * A plain class, not a data class, so it gets no generated equals, hashCode, toString or copy.
 */
class PickupVehicleInfoDto(var pickupDateTime: String, var pickupStoreSeq: Int, var pickupStoreName: String
                           ,var pickVehAmount : Float, var pickShopAddress : String, var pickShopLon : Int, var pickShopLat : Int)
