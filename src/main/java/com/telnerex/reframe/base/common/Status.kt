package com.telnerex.reframe.base.common

/**
 * The stage of a request that a [SimpleViewState] stands for.
 */
enum class Status {
    IDLE,
    LOADING,
    SUCCESS,
    SUCCESS_WITHOUT_RESULT,
    ERROR
}
