/*
 * Declares local storage for shop search history: one read returned as a Flowable, plus save and
 * clear calls that return nothing.
 */
package com.telnerex.dalrebex.vehicle.repository

import com.telnerex.dalrebex.vehicle.entity.SearchShopInfo
import com.telnerex.reframe.base.common.HttpResult
import com.telnerex.reframe.base.repository.ILocalDataSource

import io.reactivex.Flowable

/**
 * desc: IVehicleLocalDataSource 充当车辆模块Local数据源的契约接口
 */
interface IVehicleLocalDataSource: ILocalDataSource {
    fun getSearchHistoryShopInfoList(): Flowable<HttpResult<List<SearchShopInfo>>>
    fun saveSearchHistoryShopInfo(info: SearchShopInfo?)
    /**
     * Takes a nullable agencyId, so callers may pass none.
     */
    fun clearSearchHistoryShopInfo(agencyId: String?)
}
