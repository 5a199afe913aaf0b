package com.telnerex.dalrebex_module_store.view.main

/**
 * The store home page's raw JSON data: the city of the booking and the city the user is in.
 */
class StoreHomePageInfoJson {
    var cityId: String? = null
    var curCityId: String? = null
}
