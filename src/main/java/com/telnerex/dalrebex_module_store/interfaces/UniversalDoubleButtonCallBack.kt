/*
 * Declares separate callbacks for a cancel button and a confirm button.
 */
package com.telnerex.dalrebex_module_store.interfaces

interface UniversalDoubleButtonCallBack {
    fun setUniversalDoubleButtonCancelCallBack()
    fun setUniversalDoubleButtonSureCallBack()
}
