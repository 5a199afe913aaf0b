package com.telnerex.dalrebex_module_store.view.main

import android.os.Bundle
import android.view.View
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.CancelModifyOrderEvent
import com.telnerex.module_base.event.SendVehicleEvent
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.MediumBoldTextView
import java.math.BigDecimal
import java.math.RoundingMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ModifyStoreOrderInfoFragment : BaseFragment() {

    private var commonVM: CommonVm? = null
    private var storeFetchType: Int = 0

    //取车城市 我的位置
    var sendPoiInfo: SendPickUpInfo?= null
    var takePoiInfo: SendPickUpInfo?= null //还车城市我的位置
    var takeVehicle: Boolean = false //是否切换还车类型 false 还车至服务网点 true 上门取件

    var returnVehicleTime: String = ""
    var returnByStore: Boolean = false //还车至服务网点
    var returnShopInfo: StoreBaseInfoForApp? = null
    private var isInitTime: Boolean = true

    /**
     * 选择取车点
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun chooseSendCarPoi(event: SendVehicleEvent) {
        val sendPoiInfo = event.sendPickUpInfo
        isInitTime = false
        if (sendPoiInfo != null) {
            when (event.type) {
                0 -> {
                    // Type 0 sets pick-up and return together, type 1 only pick-up, any other type
                    // only return.
                    val distance = MapUtil.getDistanceFromAToB(LatLng(sendPoiInfo.baidu_lat,
                        sendPoiInfo.baidu_lng), LatLng(sendPoiInfo.baiduLatitude.toDouble(), sendPoiInfo.baiduLongitude.toDouble()))
                        ?.div(1000f)
                    val storeDistance = BigDecimal(distance.toString())
                    // Metres divided by 1000 and cut, not rounded, to one decimal: 1299 m gives
                    // "1.2" km. The BigDecimal is built from the string so float digits carry over
                    // as printed.
                    val distanceStr = storeDistance.setScale(1, RoundingMode.DOWN)
                    this.sendPoiInfo = sendPoiInfo
                    sendPoiInfo.distance = distanceStr.toString()
                    // Pick-up and return now hold the same object, so a later edit to one shows in
                    // the other.
                    this.takePoiInfo = sendPoiInfo
                    this.takePoiInfo?.distance = distanceStr.toString()
                    showPickPoi()
                    showReturnPoi()
                }
                1 -> {
                    val distance = MapUtil.getDistanceFromAToB(LatLng(sendPoiInfo.baidu_lat,
                        sendPoiInfo.baidu_lng), LatLng(sendPoiInfo.baiduLatitude.toDouble(), sendPoiInfo.baiduLongitude.toDouble()))
                        ?.div(1000f)
                    val storeDistance = BigDecimal(distance.toString())
                    val distanceStr = storeDistance.setScale(1, RoundingMode.DOWN)
                    this.sendPoiInfo = sendPoiInfo
                    sendPoiInfo.distance = distanceStr.toString()
                    showPickPoi()
                    // A return store in another city than the new pick-up no longer fits, so
                    // stores are reloaded for that city; a missing city id is sent as 0.
                    if (returnByStore && returnShopInfo != null
                        && !returnShopInfo?.cityCode.equals(this.sendPoiInfo?.cityId)) {
                        storeFetchType = 2
                        commonVM?.getHubStoreByCity(
                            (this.sendPoiInfo?.cityId ?: "0").toInt(),
                            returnVehicleTime
                        )
                    }
                    if (takeVehicle) {
                        if (takePoiInfo != null) {
                            if (takePoiInfo == null) {
                                EventBus.getDefault().cancelEventDelivery(event)
                                return
                            }
                            // Same city: the chosen return point is kept and the method returns
                            // here.
                            if (takePoiInfo?.cityId.equals(this.sendPoiInfo?.cityId)) {
                                EventBus.getDefault().cancelEventDelivery(event)
                                return
                            }
                        }
                        //不同城市
                        takePoiInfo = null
                        showReturnPoi()
                        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                            CommonNewUtils.getFormatCity(this.sendPoiInfo?.cityName ?: "")
                        CommonNewUtils.setSelectCityData(null, this.sendPoiInfo)
                    }
                }
                else -> {
                    val distance = MapUtil.getDistanceFromAToB(LatLng(sendPoiInfo.baidu_lat,
                        sendPoiInfo.baidu_lng), LatLng(sendPoiInfo.baiduLatitude.toDouble(), sendPoiInfo.baiduLongitude.toDouble()))
                        ?.div(1000f)
                    val storeDistance = BigDecimal(distance.toString())
                    val distanceStr = storeDistance.setScale(1, RoundingMode.DOWN)
                    this.takePoiInfo = sendPoiInfo
                    this.takePoiInfo?.distance = distanceStr.toString()
                    showReturnPoi()
                }
            }
        }
        // Every event, even one without a location, stops here so lower-priority subscribers never
        // see it; EventBus allows cancelling only in POSTING mode.
        EventBus.getDefault().cancelEventDelivery(event)
    }

    /**
     * 返回主界面
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun toMain(cancelModifyOrderEvent: CancelModifyOrderEvent) {
        EventBus.getDefault().cancelEventDelivery(cancelModifyOrderEvent)
        // Flags 0 pops the entries above the matching one and keeps that entry.
        fragmentManager!!.popBackStack(RouteUtils.getMainFragment().getId(), 0)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
    }

    /**
     * Without this the subscribers above receive no events.
     */
    override fun userEventBus() = true // 使用EventBus
}
