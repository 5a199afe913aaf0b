/*
 * Holds one car model's picture URL, name, numeric ID and status flag.
 */
package com.telnerex.module_user.entity

class FreeCardInfoModelBean (
    var androidPicUrl: String,
    var carName: String = "",
    var carModelId: Int,
    var carStatus: Boolean = false
)
