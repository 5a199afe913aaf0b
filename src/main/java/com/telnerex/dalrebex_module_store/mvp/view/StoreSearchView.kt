/*
 * Callbacks for a store search screen: matching stores, frequently used stores, a status code and
 * a trigger to add location results.
 */
package com.telnerex.dalrebex_module_store.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.GetCurCityAllStoreRes
import com.telnerex.module_base.entity.StoreBaseInfoForApp

interface StoreSearchView : BaseView {
    fun showStoreInfo(data: GetCurCityAllStoreRes?)
    fun addOftenData(data: List<StoreBaseInfoForApp>?)
    fun sendAbility(status: Int)
    fun addPoiData()
}
