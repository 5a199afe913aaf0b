/*
 * Reads and writes a per-account history of searched shops kept in the local database behind
 * SearchShopHelper, with the account key taken from ApiUtils.getAuthId. The read path queries the
 * stored LastShop rows and keeps at most the first 20. It copies each row into a SearchShopInfo,
 * adds a distance from MapUtil.currentLocation, and wraps the list in an HttpResult sent through a
 * Flowable. The save path inserts a row for an unseen shop name and otherwise only refreshes that
 * row's time. The clear path hands a key to delByKey. Each method gets its helper afresh from the
 * application context.
 */
package com.telnerex.dalrebex.vehicle.repository

import com.baidu.mapapi.utils.DistanceUtil
import com.telnerex.dalrebex.vehicle.entity.SearchShopInfo
import com.telnerex.module_base.db.DbHelp.SearchShopHelper
import com.telnerex.module_base.entity.LastShop
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.reframe.base.common.HttpResult
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * Holds no fields; every read and write goes through the database helper, so results depend only
 * on what earlier saves and clears left there.
 */
class VehicleLocalDataSourceImp : IVehicleLocalDataSource {

    /**
     * 获取历史搜索网点
     */
    override fun getSearchHistoryShopInfoList(): Flowable<HttpResult<List<SearchShopInfo>>> {
        // The work runs on subscription and calls onNext exactly once with either the success or
        // the failure result; nothing else is emitted.
        return Flowable.create<HttpResult<List<SearchShopInfo>>>({ emitter ->
            //从数据库获取最近使用的网点
            val shopInfoList = ArrayList<SearchShopInfo>()
            val mStopHelper = SearchShopHelper.getInstance(AppUtils.getContext())
            // A null result from queryAll selects the failure branch below with code -1; an empty
            // list still counts as success.
            var lastShopList = mStopHelper.queryAll(ApiUtils.getAuthId(AppUtils.getContext()))
            var httpResult: HttpResult<List<SearchShopInfo>>? = null
            // 最多保留20条
            if(lastShopList != null && lastShopList.size > 20){
                // subList returns a view of the first 20 rows in query order; for example, 35 rows
                // yield indices 0 to 19.
                lastShopList = lastShopList.subList(0, 20)
            }
            if (lastShopList != null) {
                lastShopList.forEachIndexed { index, lastShop ->
                    val searchShopInfo = SearchShopInfo()
                    searchShopInfo.pickVehAmount = lastShop.pickVehAmount
                    searchShopInfo.returnVehAmount = lastShop.returnVehAmount
                    searchShopInfo.shopOpenTime = lastShop.shopOpenTime
                    searchShopInfo.shopCloseTime = lastShop.shopCloseTime
                    searchShopInfo.stackCnt = lastShop.stackCnt
                    // Always reset to 0 here rather than read from the stored row, even though the
                    // save path stores parkAmount.
                    searchShopInfo.parkAmount = 0F
                    searchShopInfo.shopName = lastShop.shopName
                    searchShopInfo.address = lastShop.address
                    searchShopInfo.latitude = lastShop.latitude
                    searchShopInfo.longitude = lastShop.longitude
                    // Stored coordinates are converted from GPS to Baidu coordinates before
                    // measuring, so both points are in the same system; a null conversion gives
                    // distance 0.
                    val baiduLatLng = MapUtil.gpsTobaidu(lastShop.latitude, lastShop.longitude)
                    if (baiduLatLng == null) {
                        searchShopInfo.distance = 0
                    } else {
                        // The distance is truncated toward zero by toInt; for example, 1234.9
                        // becomes 1234.
                        searchShopInfo.distance = DistanceUtil.getDistance(MapUtil.currentLocation, baiduLatLng).toInt()
                    }
                    // Both restrict and isPoi are stored as text by saveSearchHistoryShopInfo, so
                    // toInt needs integer text here or it throws.
                    searchShopInfo.isRestrict = lastShop.restrict.toInt()
                    searchShopInfo.isPoi = lastShop.isPoi.toInt()
                    searchShopInfo.shopSeq = lastShop.shopSeq
                    searchShopInfo.isTransferStation = lastShop.isTransferStation
                    searchShopInfo.isStopWithE = lastShop.isStopWithE
                    searchShopInfo.isDisplayTransferStation = lastShop.isDisplayTransferStation
                    searchShopInfo.isUsedShop = 0
                    searchShopInfo.businessTag = lastShop.businessTag
                    searchShopInfo.dailyPickvehAmount = lastShop.dailyPickvehAmount
                    searchShopInfo.dailyReturnvehAmount = lastShop.dailyReturnvehAmount
                    searchShopInfo.bookingPickvehAmount = lastShop.bookingPickvehAmount
                    searchShopInfo.bookingReturnvehAmount = lastShop.bookingReturnvehAmount
                    // Only the first row in query order is flagged with 2; the others keep the
                    // field's default.
                    if (index == 0) {
                        searchShopInfo.isFirstUsedShop = 2
                    }
                    shopInfoList.add(searchShopInfo)
                }
                // The list may be empty here and is still reported with code 0.
                httpResult = HttpResult(0, 0, "获取历史搜索网点成功", shopInfoList)
            } else {
                httpResult = HttpResult(-1, -1, "获取历史搜索网点失败", shopInfoList)
            }
            emitter.onNext(httpResult)
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 保存历史搜索网点
     */
    override fun saveSearchHistoryShopInfo(searchShopInfo: SearchShopInfo?) {
        if (searchShopInfo == null) {
            // A null shop writes nothing and touches no database.
            return
        }
        val mSearchShopHelper = SearchShopHelper.getInstance(AppUtils.getContext())
        // A result of "0" leads to inserting a new row; any other result only refreshes the time
        // of the row with this name under the same account, so names are not inserted twice per
        // account.
        if (mSearchShopHelper.queryByName(searchShopInfo?.shopName, ApiUtils.getAuthId(AppUtils.getContext())) == "0") {
            val lastShop = LastShop()
            lastShop.shopSeq = searchShopInfo?.shopSeq
            lastShop.shopName = searchShopInfo?.shopName
            lastShop.address = searchShopInfo?.address
            lastShop.latitude = searchShopInfo?.latitude
            lastShop.longitude = searchShopInfo?.longitude
            lastShop.parkAmount = searchShopInfo.parkAmount
            lastShop.pickVehAmount = searchShopInfo.pickVehAmount
            // On a nullable value, toString yields the text "null", which is what gets stored when
            // the field is absent.
            lastShop.isPoi = searchShopInfo?.isPoi.toString()
            lastShop.restrict = searchShopInfo?.isRestrict.toString()
            lastShop.updateTime = searchShopInfo?.updateTime.toString()
            lastShop.agencyId = searchShopInfo?.agencyId
            lastShop.grade = searchShopInfo?.grade.toString()
            lastShop.shopKind = searchShopInfo?.shopKind
            lastShop.shopType = searchShopInfo.shopType
            lastShop.shopBrandType = searchShopInfo.shopBrandType
            lastShop.isTransferStation = searchShopInfo.isTransferStation
            lastShop.isStopWithE = searchShopInfo.isStopWithE
            lastShop.isDisplayTransferStation = searchShopInfo.isDisplayTransferStation
            // This overwrites the agencyId copied above with the current account key, and the next
            // line likewise replaces the copied updateTime with the current time, so these later
            // values are what get stored.
            lastShop.agencyId = ApiUtils.getAuthId(AppUtils.getContext())
            lastShop.updateTime = Tools.getTimemm()
            lastShop.businessTag = searchShopInfo.businessTag
            // Null open and close times are stored as empty strings.
            lastShop.shopOpenTime = searchShopInfo?.shopOpenTime ?: ""
            lastShop.shopCloseTime = searchShopInfo?.shopCloseTime ?: ""
            lastShop.stackCnt = searchShopInfo.stackCnt
            lastShop.returnVehAmount = searchShopInfo.returnVehAmount
            lastShop.dailyPickvehAmount = searchShopInfo.dailyPickvehAmount
            lastShop.dailyReturnvehAmount = searchShopInfo.dailyReturnvehAmount
            lastShop.bookingPickvehAmount = searchShopInfo.bookingPickvehAmount
            lastShop.bookingReturnvehAmount = searchShopInfo.bookingReturnvehAmount
            mSearchShopHelper.insertLastShop(lastShop)
        } else {
            // Only the timestamp of the existing row is changed; no other field of the new
            // searchShopInfo is written.
            mSearchShopHelper.updateLastShop(searchShopInfo?.shopName, Tools.getTimemm(), ApiUtils.getAuthId(AppUtils.getContext()))
        }
    }

    /**
     * 清空历史搜索网点
     */
    override fun clearSearchHistoryShopInfo(agencyId: String?) {
        // A null key deletes nothing.
        if (agencyId == null) {
            return
        }
        val dbHelper = SearchShopHelper.getInstance(AppUtils.getContext())
        dbHelper.delByKey(agencyId)
    }
}
