package com.telnerex.reframe.base.common

/**
 * The state of a request as a screen shows it: idle, loading, refreshing, its result, or its
 * error.
 */
sealed class SimpleViewState<out T>(val status: Status) {

    object Idle : SimpleViewState<Nothing>(Status.IDLE)

    object Loading : SimpleViewState<Nothing>(Status.LOADING)

    object Refreshing : SimpleViewState<Nothing>(Status.LOADING)

    data class Result<out T>(val result: T) : SimpleViewState<T>(Status.SUCCESS)

    data class Error(val error: Throwable) : SimpleViewState<Nothing>(Status.ERROR)

    companion object {
        fun <T> idle(): SimpleViewState<T> = Idle

        fun <T> loading(): SimpleViewState<T> = Loading

        fun <T> result(result: T): SimpleViewState<T> = Result(result)

        fun <T> error(error: Throwable): SimpleViewState<T> = Error(error)
    }
}
