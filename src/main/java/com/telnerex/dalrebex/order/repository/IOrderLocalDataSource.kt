/*
 * Declares order-side local storage: saving a token, and saving and querying a boolean liveness
 * tip flag and a string remind value.
 */
package com.telnerex.dalrebex.order.repository

import com.telnerex.reframe.base.repository.ILocalDataSource

interface  IOrderLocalDataSource : ILocalDataSource {
    fun saveToken(token: String)

    fun savelivenessTipValue(setValue: Boolean)

    fun querylivenessTipValue(): Boolean

    fun saveValueRemind(setValue: String)

    fun queryValueRemind(): String

}
