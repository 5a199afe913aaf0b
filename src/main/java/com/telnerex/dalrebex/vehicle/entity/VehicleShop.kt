/*
 * Holds one vehicle shop record as a data class with no behaviour: every field is a mutable
 * constructor property, including the ShopCoordinates list, and nothing validates them.
 */
package com.telnerex.dalrebex.vehicle.entity

/**
 * The generated equals, hashCode and copy use all twenty-one properties; copy is shallow, so both
 * instances share one shopCoordinates list.
 */
data class VehicleShop(
        var id: Long,
        var type: Int,
        var name: String,
        var bdLat: Int,
        var bdLng: Int,
        var latitude: Int,
        var longitude: Int,
        var shopCoordinates: MutableList<ShopCoordinates>,
        var leftIconNumberCode: String,
        var centerIconNumberCode: String,
        var rightIconNumberCode: String,
        var displayIconNumberCode: String,
        var orderDisplayIconNumberCode: String,
        var shopKind: Int,
        var shopClose: Int,
        var count: Int,
        var brandType: Int,
        var orderVehicleType: Int,
        var navigateAddress: String,
        var rentMethod: Int,
        var businessTag: Int
)
