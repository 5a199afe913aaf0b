/*
 * Wraps a list of Baidu map LatLng points as one value.
 */
package com.telnerex.app.map.clusterutil.entity

import com.baidu.mapapi.model.LatLng

data class Coordinates(
    var latLngs: List<LatLng>
)
