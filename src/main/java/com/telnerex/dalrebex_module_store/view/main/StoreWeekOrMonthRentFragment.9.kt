package com.telnerex.dalrebex_module_store.view.main

import android.os.Bundle
import android.view.View

import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.RefreshStoreRentEvent
import com.telnerex.module_base.event.SendVehicleEvent
import com.telnerex.module_base.event.StoreMainShopEvent
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.MediumBoldTextView

import java.math.BigDecimal
import java.math.RoundingMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoreWeekOrMonthRentFragment : BaseFragment() {
    var takePoiInfo: SendPickUpInfo? = null
        private set
    var sendPoiInfo: SendPickUpInfo? = null
        private set

    /**
     * 取车方式
     */
    var takeVehicle = false
        private var storeFetchType = 0

    /**
     * 还车方式
     */
    var returnByStore = false
        private var returnShopInfo: StoreBaseInfoForApp? = null
        private var commonVM: CommonVm? = null

    /**
     * 取车点
     */
    var pickShopInfo: StoreBaseInfoForApp? = null
        private set
    private var returnVehicleTime: String = ""

    override fun initView(view: View, savedInstanceState: Bundle?) {
    }

    override fun userEventBus(): Boolean {
        return true
    }
    /**
     * Priority 1 lets this run before lower-priority subscribers, and cancelEventDelivery is only
     * allowed from POSTING subscribers, so every path below stops the event from reaching them.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun chooseShop(event: StoreMainShopEvent) {
        val storeBaseInfo = event.storeBaseInfoForApp
        if (storeBaseInfo != null) {
            when (event.type) {
                // Type 0 sets the same store as both pick-up and return point.
                0 -> {
                    pickShopInfo = storeBaseInfo
                    returnShopInfo = storeBaseInfo
                    showPickShop()
                    showReturnShop()
                }
                1 -> {
                    pickShopInfo = storeBaseInfo
                    showPickShop()
                    // When the car is returned by delivery, a return address in the same city as
                    // the new pick-up store is kept; otherwise it is cleared and the return city
                    // label follows the pick-up store. Kotlin's nullable equals treats two null
                    // city ids as the same city.
                    if (takeVehicle) {
                        if (takePoiInfo != null) {
                            if (takePoiInfo == null) {
                                EventBus.getDefault().cancelEventDelivery(event)
                                return
                            }
                            if (takePoiInfo?.cityId.equals(pickShopInfo?.cityCode)) {
                                EventBus.getDefault().cancelEventDelivery(event)
                                return
                            }
                        }
                        takePoiInfo = null
                        showReturnPoi()
                        // Throws if the fragment's view is already gone.
                        val tvCity = view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity)
                        tvCity?.text = CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")
                        CommonNewUtils.setSelectCityData(pickShopInfo, null)
                    }
                }
                2 -> {
                    returnShopInfo = storeBaseInfo
                    showReturnShop()
                }
            }
        }
        EventBus.getDefault().cancelEventDelivery(event)
    }
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun chooseSendCarPoi(event: SendVehicleEvent) {
        val sendPickUpInfo = event.sendPickUpInfo
        if (sendPickUpInfo != null) {
            when (event.type) {
                0 -> {
                    val latlng1 = LatLng(sendPickUpInfo.baidu_lat, sendPickUpInfo.baidu_lng)
                    // parseDouble throws if either coordinate string is null or not numeric.
                    val latlng2 = LatLng(java.lang.Double.parseDouble(sendPickUpInfo.baiduLatitude),
                        java.lang.Double.parseDouble(sendPickUpInfo.baiduLongitude))
                    // Distance divided by 1000 and cut, not rounded, to one decimal: 2768 gives
                    // 2.768, stored as "2.7". Going through the float's string avoids binary
                    // fraction digits in BigDecimal.
                    val lineDistance = (MapUtil.getDistanceFromAToB(latlng1,latlng2)/1000f).toString()
                    val bigDecimal = BigDecimal(lineDistance).setScale(1, RoundingMode.DOWN)
                    // Type 0 uses one address for both delivery and pick-up, both holding the same
                    // object.
                    sendPoiInfo = sendPickUpInfo
                    sendPoiInfo?.distance = bigDecimal.toString()
                    takePoiInfo = sendPickUpInfo
                    takePoiInfo?.distance = bigDecimal.toString()
                    showPickPoi()
                    showReturnPoi()
                }
                1 -> {
                    val latlng1 = LatLng(sendPickUpInfo.baidu_lat, sendPickUpInfo.baidu_lng)
                    val latlng2 = LatLng(java.lang.Double.parseDouble(sendPickUpInfo.baiduLatitude),
                        java.lang.Double.parseDouble(sendPickUpInfo.baiduLongitude))
                    val lineDistance = (MapUtil.getDistanceFromAToB(latlng1,latlng2)/1000f).toString()
                    val bigDecimal = BigDecimal(lineDistance).setScale(1, RoundingMode.DOWN)
                    sendPoiInfo = sendPickUpInfo
                    sendPoiInfo?.distance = bigDecimal.toString()
                    showPickPoi()
                    // A return store in another city than the delivery address triggers a
                    // hub-store lookup in the delivery city; storeFetchType 2 tags that lookup.
                    if (returnByStore) {
                        if (returnShopInfo!= null && !returnShopInfo?.cityCode.equals(sendPoiInfo?.cityId)) {
                            storeFetchType = 2
                            commonVM?.getHubStoreByCity(
                                (sendPoiInfo?.cityId ?: "0").toInt(),
                                returnVehicleTime
                            )
                        }
                    }
                    if (takeVehicle) {
                        if (takePoiInfo != null) {
                            if (takePoiInfo == null) {
                                EventBus.getDefault().cancelEventDelivery(event)
                                return
                            }
                            if (takePoiInfo?.cityId.equals(sendPoiInfo?.cityId)) {
                                EventBus.getDefault().cancelEventDelivery(event)
                                return
                            }
                        }
                        takePoiInfo = null
                        showReturnPoi()
                        val tvCity = view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity)
                        tvCity?.text = CommonNewUtils.getFormatCity(sendPoiInfo?.cityName ?: "")
                        CommonNewUtils.setSelectCityData(null, sendPoiInfo)
                    }
                }
                else -> {
                    // Any other type only sets the return pick-up address.
                    val latlng1 = LatLng(sendPickUpInfo.baidu_lat, sendPickUpInfo.baidu_lng)
                    val latlng2 = LatLng(java.lang.Double.parseDouble(sendPickUpInfo.baiduLatitude),
                        java.lang.Double.parseDouble(sendPickUpInfo.baiduLongitude))
                    val lineDistance = (MapUtil.getDistanceFromAToB(latlng1,latlng2)/1000f).toString()
                    val bigDecimal = BigDecimal(lineDistance).setScale(1, RoundingMode.DOWN)
                    takePoiInfo = sendPickUpInfo
                    takePoiInfo?.distance = bigDecimal.toString()
                    showReturnPoi()
                }
            }
        }
        EventBus.getDefault().cancelEventDelivery(event)
    }
    @Subscribe
    fun refreshStoreRentEvent(event: RefreshStoreRentEvent) {
        initButtonState()
    }

    override fun onBackPressedSupport(): Boolean {
        // Choices are cached before the refresh event is posted; returning true marks the back
        // press as handled.
        setCacheData()
        EventBus.getDefault().post(RefreshStoreRentEvent())
        pop()
        return true
    }
}
