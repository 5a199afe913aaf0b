/*
 * Declares a callback that passes a tag's id and its account value.
 */
package com.telnerex.dalrebex_module_store.interfaces

interface VehicleElevationTagCallBack {

    /**
     * 租车量标签的回调
     */
    fun setVehicleElevationTagCallBack(tagId: Int, account: Int)
}
