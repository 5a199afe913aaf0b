package com.telnerex.reframe.base.loading

/**
 * Whether a screen shows its loading indicator.
 */
enum class CommonLoadingState {
    IDLE,
    LOADING
}
