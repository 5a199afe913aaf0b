/*
 * Carries a success flag and a message that may be null.
 */
package com.telnerex.dalrebex.order.entity

class OpenDoorData(
    var isSuccess: Boolean,
    var message: String?
)
