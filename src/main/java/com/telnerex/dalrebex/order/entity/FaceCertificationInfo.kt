package com.telnerex.dalrebex.order.entity

/**
 * All four fields are plain Ints; no range is checked here.
 */
class FaceCertificationInfo(
    var isForeign: Int,
    var hasFaceRecognitionImg: Int,
    var isOverDistance: Int,
    var supplier: Int
)
