package com.telnerex.dalrebex.order.entity

/**
 * All four fields are plain Ints; no range is checked here.
 */
class FaceCertificationInfo(
    var isForeign: Int,
    var hasFaceRecognitionImg: Int,
    var isOverDistance: Int,
    var supplier: Int
) {
    /** Name and id-card number the face check compares against (JSON userName / identityCard). */
    private var userName: String? = null
    private var identityCard: String? = null

    fun getUserName(): String? = userName
    fun getIdentityCard(): String? = identityCard
}
