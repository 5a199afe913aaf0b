package com.telnerex.dalrebex_module_store.view.main

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.StoreMainPresenter
import com.telnerex.dalrebex_module_store.mvp.view.StoreMainView
import com.telnerex.dalrebex_module_store.view.order.StoreOrderFragment
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.StoreBaseTimeInfo
import com.telnerex.module_base.utils.ApiStoreCacheUtils
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.module_user.util.PermissionsUtils
import com.telnerex.mylibrary.logger.AppLog
import com.google.gson.Gson
import java.util.Date
import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.SupportFragment

/**
 * Rent entry screen. It restores the cached pick/return selection on first load and saves the
 * current selection back to preferences by pick/return mode.
 */
class StoreRentFragment : BaseMvpFragment<StoreMainView, StoreMainPresenter>(), StoreMainView {

    private var pickAndReturnStore = true //取/还车依次均为门店
    private var sendAndTake = false //送/取接口依次均为上门取/还
    private var pickByStore = false //取车默认为门店
    private var returnByStore = false //还车默认为门店
    private var sendVehicle = false //取车为送车上门
    private var takeVehicle = false //还车为取车上门


    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var isLocationSuccess: Boolean = false
    private var pickShopInfo: StoreBaseInfoForApp? = null
    private var returnShopInfo: StoreBaseInfoForApp? = null
    private var sendPoiInfo: SendPickUpInfo? = null
    private var takePoiInfo: SendPickUpInfo? = null
    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null
    private var pickVehicleTime: String = ""
    private var returnVehicleTime: String = ""
    /**
     * Set to 3 when stores are fetched by city hub lookup rather than by nearest location.
     */
    private var storeFetchType = 0
    private var commonVM: CommonVm? = null
    private var fristLoadCacheData = true
    private var rentVehicleInfo = RentVehicleInfo()
    /**
     * Model 1 selects the single-blob cache path in loadStoreCacheData.
     */
    private var currentCityModel = 1

    /**
     * Restores the last pick/return selection. City model 1 reads one RentVehicleInfo blob; any
     * other model reads the separate per-field keys written by saveAllCacheData.
     */
    private fun loadStoreCacheData() {
        // Restoration is skipped entirely once fristLoadCacheData is false.
        if (!fristLoadCacheData) {
            return
        }
        val showModel = ApiStoreCacheUtils.getCurrentCityModel(_mActivity)//获取缓存的城市类型
        // The cached city model is a string and toInt throws if it is not numeric.
        currentCityModel = showModel.toInt()
        if (currentCityModel == 1) {
            val gson = Gson()
            val showLastStore = ApiStoreCacheUtils.getRentValue(_mActivity, "rentVehicleInfo")
            if (showLastStore != null && !TextUtils.isEmpty(showLastStore)) {
                rentVehicleInfo = gson.fromJson(showLastStore, RentVehicleInfo::class.java)
                val pickCity = rentVehicleInfo.pickCity
                val returnCity = rentVehicleInfo.returnCity
                val pickPoiName = rentVehicleInfo.pickPoiName
                val returnPoiName = rentVehicleInfo.returnPoiName
                val currentTime = Date().time
                val pickDate = DateNewUtil.getDate(rentVehicleInfo.pickTime, "yyyyMMddHHmmss")
                val pickTime = pickDate.time
                // Cached times are stored as 14-digit "yyyyMMddHHmmss" strings. Once the cached
                // pick time has passed, only the pick city and shop name are restored. The stale
                // times, return fields and toggle are left untouched.
                if (currentTime > pickTime) {
                    if (rentVehicleInfo.pickCity != null && !TextUtils.isEmpty(rentVehicleInfo.pickCity)) {
                        view!!.findViewById<MediumBoldTextView>(R.id.tvPickCity).text =
                            CommonNewUtils.getFormatCity(rentVehicleInfo.pickCity!!)
                    }
                    if (rentVehicleInfo.pickPoiName != null && !TextUtils.isEmpty(rentVehicleInfo.pickPoiName)) {
                        view!!.findViewById<MediumBoldTextView>(R.id.tvPickShopName).text = rentVehicleInfo.pickPoiName
                    }
                } else {
                    // Matching pick and return cities hide the return row and uncheck the
                    // cross-point toggle. Different cities show the row and check the toggle.
                    // saveTimeToPreferences later stores this checked state as isSameStoreStatus.
                    if (pickCity.equals(returnCity)) {
                        view!!.findViewById<ConstraintLayout>(R.id.clReturnView).visibility = View.GONE
                        view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = false
                    } else {
                        view!!.findViewById<ConstraintLayout>(R.id.clReturnView).visibility = View.VISIBLE
                        view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true
                    }
                    view!!.findViewById<MediumBoldTextView>(R.id.tvPickCity).text = CommonNewUtils.getFormatCity(pickCity!!)
                    view!!.findViewById<MediumBoldTextView>(R.id.tvPickShopName).text = pickPoiName
                    view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity).text = CommonNewUtils.getFormatCity(returnCity!!)
                    view!!.findViewById<MediumBoldTextView>(R.id.tvReturnShopName).text = returnPoiName
                    // Null cached times become empty strings so later formatting never sees null.
                    pickVehicleTime = rentVehicleInfo.pickTime ?: ""
                    returnVehicleTime = rentVehicleInfo.returnTime ?: ""
                    setPickTime()
                }
            } else {
                // With no cached blob, only the pick city and shop already held by the current
                // rentVehicleInfo are shown, and only when non-empty.
                if (rentVehicleInfo.pickCity != null && !TextUtils.isEmpty(rentVehicleInfo.pickCity)) {
                    view!!.findViewById<MediumBoldTextView>(R.id.tvPickCity).text =
                        CommonNewUtils.getFormatCity(rentVehicleInfo.pickCity!!)
                }
                if (rentVehicleInfo.pickPoiName != null && !TextUtils.isEmpty(rentVehicleInfo.pickPoiName)) {
                    view!!.findViewById<MediumBoldTextView>(R.id.tvPickShopName).text = rentVehicleInfo.pickPoiName
                }
            }
        } else {
            AppLog.e("showLastStore")
            val gson = Gson()
            val storeTimeJson =
                ApiStoreCacheUtils.getValue(_mActivity, "storeTime")
            val pickShopJson =
                ApiStoreCacheUtils.getValue(_mActivity, "pickShopInfo")
            val returnShopJson =
                ApiStoreCacheUtils.getValue(_mActivity, "returnShopInfo")
            val sendPoiJson =
                ApiStoreCacheUtils.getValue(_mActivity, "sendPoiInfo")
            val takePoiJson =
                ApiStoreCacheUtils.getValue(_mActivity, "takePoiInfo")
            val earliestJson =
                ApiStoreCacheUtils.getValue(_mActivity, "storeEarliest")

            // Gson returns null for a null JSON string, so any key never written yields a null
            // object here. These nulls are passed straight into setCacheUi.
            val cacheTimeInfo = gson.fromJson(storeTimeJson, StoreBaseTimeInfo::class.java)
            val cachePickInfo = gson.fromJson(pickShopJson, StoreBaseInfoForApp::class.java)
            val cacheReturnInfo = gson.fromJson(returnShopJson, StoreBaseInfoForApp::class.java)
            val cachePickPoi = gson.fromJson(sendPoiJson, SendPickUpInfo::class.java)
            val cacheReturnPoi = gson.fromJson(takePoiJson, SendPickUpInfo::class.java)
            val cacheEarliestCal = gson.fromJson(earliestJson, EarliestOrderCalendarRes::class.java)
            if (cacheTimeInfo != null) {
                val showModel = cacheTimeInfo.model
                val currentTime = Date().time
                val pickDate = DateNewUtil.getDate(cacheTimeInfo.pickTime, "yyyyMMddHHmmss")
                val pickTime = pickDate.time
                val returnDate =
                    DateNewUtil.getDate(cacheTimeInfo.returnTime, "yyyyMMddHHmmss")
                val returnTime = returnDate.time
                // A pick time already in the past makes the cache unusable, so the store is
                // fetched again instead of restoring the cached UI.
                if (currentTime > pickTime) {
                    requestInterface()
                } else {
                    setCacheUi(
                        false,
                        showModel,
                        cacheTimeInfo,
                        cachePickInfo,
                        cacheReturnInfo,
                        cachePickPoi,
                        cacheReturnPoi,
                        cacheEarliestCal
                    )
                }
            } else {
                requestInterface()
            }
        }


    }

    /**
     * Falls back to the hub-store list for the selected city when location permission is missing
     * or no fix was obtained. Otherwise it asks for the nearest store by coordinates, passing
     * longitude before latitude.
     */
    private fun requestInterface() {
        //设置站点数据
        if (!PermissionsUtils.from(context as SupportActivity).setPermissions(PermissionsUtils.permissionsLocation)) {
            // storeFetchType is set before the request so the value is already in place when the
            // hub-store result is handled.
            storeFetchType = 3
            commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), pickVehicleTime)
        } else {
            if (isLocationSuccess) {
                presenter.getNearestStore(
                    0,
                    longitude,
                    latitude
                )
            } else {
                storeFetchType = 3
                commonVM?.getHubStoreByCity(
                    MapUtil.getSelectCityId(),
                    pickVehicleTime
                )
            }
        }
    }

    /**
     * Nothing is cached while any of these three fragments is found from the grandparent. The
     * grandparent must be a SupportFragment, or the cast throws.
     */
    private fun saveAllCacheData() {
        if ((parentFragment?.parentFragment as SupportFragment).findFragment(RouteUtils.getAppointCarListQinluStoreFragmentNull().javaClass) != null) {
            return
        }
        if ((parentFragment?.parentFragment as SupportFragment).findFragment(
                ModifyStoreOrderInfoFragment::class.java
            ) != null
        ) {
            return
        }
        if ((parentFragment?.parentFragment as SupportFragment).findFragment(
                StoreOrderFragment::class.java
            ) != null
        ) {
            return
        }
        //站点模式
        var model = 0
        if (pickAndReturnStore) {//站点取车，站点还车
            saveStoreToPreferences(true)
            saveStoreToPreferences(false)
        } else if (sendAndTake) {//送车上门，取车上门
            savePoiToPreferences(true)
            savePoiToPreferences(false)
            model = 1
        } else if (pickByStore && returnByStore) {//站点取车，站点还车
            saveStoreToPreferences(true)
            saveStoreToPreferences(false)
            model = 2
        } else if (pickByStore && takeVehicle) {//站点取车，取车上门
            saveStoreToPreferences(true)
            savePoiToPreferences(false)
            model = 3
        } else if (sendVehicle && returnByStore) { //送车上门，站点还车
            savePoiToPreferences(true)
            saveStoreToPreferences(false)
            model = 4
        } else if (sendVehicle && takeVehicle) {//送车上门，取车上门
            savePoiToPreferences(true)
            savePoiToPreferences(false)
            model = 5
        }
        // Runs in every mode, so these two keys are refreshed even when nothing above was saved.
        saveEarliestToPreferences()
        saveTimeToPreferences(model)

    }

    /**
     * A null shop is skipped rather than cleared, so the previously cached value under that key
     * survives.
     */
    private fun saveStoreToPreferences(isPickStore: Boolean) {
        if (isPickStore) {//取车站点
            if (pickShopInfo != null) {
                val gson = Gson()
                val cityStr = gson.toJson(pickShopInfo)
                if (!TextUtils.isEmpty(cityStr)) {
                    ApiStoreCacheUtils.setSharedPreferencesValue(
                        _mActivity,
                        "pickShopInfo",
                        cityStr
                    );
                    Log.e("pickShopInfo", cityStr ?: "")
                }
            }
        } else {//还车站点
            if (returnShopInfo != null) {
                val gson = Gson()
                val cityStr = gson.toJson(returnShopInfo)
                if (!TextUtils.isEmpty(cityStr)) {
                    ApiStoreCacheUtils.setSharedPreferencesValue(
                        _mActivity,
                        "returnShopInfo",
                        cityStr
                    );
                    Log.e("returnShopInfo", cityStr ?: "")
                }
            }

        }
    }

    /**
     * Same rule as for shops: a null POI leaves the earlier cached entry in place.
     */
    private fun savePoiToPreferences(isPickPoi: Boolean) {
        if (isPickPoi) {
            if (sendPoiInfo != null) {
                val gson = Gson()
                val cityStr = gson.toJson(sendPoiInfo)
                if (!TextUtils.isEmpty(cityStr)) {
                    ApiStoreCacheUtils.setSharedPreferencesValue(
                        _mActivity,
                        "sendPoiInfo",
                        cityStr
                    );
                    Log.e("sendPoiInfo", cityStr ?: "")
                }
            }
        } else {
            if (takePoiInfo != null) {
                val gson = Gson()
                val cityStr = gson.toJson(takePoiInfo)
                if (!TextUtils.isEmpty(cityStr)) {
                    ApiStoreCacheUtils.setSharedPreferencesValue(
                        _mActivity,
                        "takePoiInfo",
                        cityStr
                    );
                    Log.e("takePoiInfo", cityStr ?: "")
                }
            }
        }
    }

    /**
     * Unlike the shop and POI writers, this one does not check the JSON string for emptiness.
     */
    private fun saveEarliestToPreferences() {
        if (earliestOrderCalendarRes != null) {
            val gson = Gson()
            val cityStr = gson.toJson(earliestOrderCalendarRes)
            ApiStoreCacheUtils.setSharedPreferencesValue(_mActivity, "storeEarliest", cityStr);
            Log.e("storeEarliest", cityStr)
        }
    }

    private fun saveTimeToPreferences(model: Int) {
        // Return status comes from the toggle's visibility and the same-store flag from its
        // checked state. Both need the fragment view to exist.
        val returnStatus = view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).visibility == View.VISIBLE
        val isSameStoreStatus = view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked
        val cacheTimeInfo = StoreBaseTimeInfo(
            pickVehicleTime,
            returnVehicleTime,
            returnStatus,
            isSameStoreStatus,
            model,
            MapUtil.getSelectCity()
        )
        val gson = Gson()
        val cityStr = gson.toJson(cacheTimeInfo)
        ApiStoreCacheUtils.setSharedPreferencesValue(_mActivity, "storeTime", cityStr);
        Log.e("storeTime", cityStr)
    }

}
