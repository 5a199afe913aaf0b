package com.telnerex.dalrebex_module_store.entity

import java.io.Serializable

/** What the store pick-up screen starts from: the store, times and city of the contract. */
class StorePickupParam : Serializable {
    var storeId: String? = null
    var storeName: String? = null
    var contractId: String? = null
    var cityName: String? = null
    var orgCode: String? = null
    var planPickUpDateTime: String? = null
    var planReturnDateTime: String? = null
    var goodsModelId: Int = 0
    var longitude: String? = null
    var latitude: String? = null

    /** Copies every value of [other] (a null clears them). */
    fun set(other: StorePickupParam?) {
        storeId = other?.storeId
        storeName = other?.storeName
        contractId = other?.contractId
        cityName = other?.cityName
        orgCode = other?.orgCode
        planPickUpDateTime = other?.planPickUpDateTime
        planReturnDateTime = other?.planReturnDateTime
        goodsModelId = other?.goodsModelId ?: 0
        longitude = other?.longitude
        latitude = other?.latitude
    }
}
