package com.telnerex.reframe.base.common

/**
 * Answer envelope of the Kotlin repositories: status 0 is success, resultCode carries the paging
 * state (1: no more data), message and the payload in data.
 */
data class HttpResult<T>(
    val status: Int,
    val resultCode: Int,
    val message: String,
    val data: T,
    val code: Int = 0
)
