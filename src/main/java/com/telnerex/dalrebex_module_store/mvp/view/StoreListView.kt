/*
 * Callbacks for a store list screen: the city list, the current city's stores, nearest and
 * frequently used stores, a status code and a query trigger.
 */
package com.telnerex.dalrebex_module_store.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.CityBean
import com.telnerex.module_base.entity.GetCurCityAllStoreRes
import com.telnerex.module_base.entity.StoreBaseInfoForApp

interface StoreListView : BaseView {
    fun sendAbility(status: Int)
    fun getAllCity(city: MutableList<CityBean>)
    fun queryStore()
    fun addNearestData(daBaseInfoForApp: StoreBaseInfoForApp?)
    fun showStoreInfo(data: GetCurCityAllStoreRes?)
    fun addOftenData(data: List<StoreBaseInfoForApp>?)
}
