package com.telnerex.dalrebex_module_store.view.order

import com.baidu.mapapi.model.LatLng

/** Coordinates the store order pages read as text. */
object DoubleUtil {
    /** The position of a longitude and latitude given as text (0 where one cannot be read). */
    fun hundredConvert(longitude: String?, latitude: String?): LatLng {
        return LatLng(latitude?.trim()?.toDoubleOrNull() ?: 0.0, longitude?.trim()?.toDoubleOrNull() ?: 0.0)
    }
}
