package com.telnerex.app.map.clusterutil.entity

/**
 * Label data: icon resource, title, and optional description and unit, defaulting empty.
 */
data class InfoWindowLabel(
    var iconRes: Int,
    var title: String,
    var des: String = "",
    var unit: String = ""
)
