package com.telnerex.reframe.base.common

/**
 * A failure that a repository hands on as the Left of its Either.
 */
open class Errors(message: String? = null, cause: Throwable? = null) : Throwable(message, cause)
