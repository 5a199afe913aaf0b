/*
 * Declares the callback run when a return-store change is confirmed.
 */
package com.telnerex.dalrebex_module_store.interfaces

interface ModifyReturnStoreCallBack {

    /**
     * 修改还车网点确定按钮回调
     */
    fun setModifyReturnStoreSureButtonCallBack(buttonName: String)
}
