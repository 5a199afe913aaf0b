package com.telnerex.dalrebex_module_store.view.main

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.AppointReturnDateEvent
import com.telnerex.module_base.event.SendVehicleEvent
import com.telnerex.module_base.event.StoreMainShopEvent
import com.telnerex.module_base.utils.ApiStoreCacheUtils
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.util.BLUtils

import java.math.BigDecimal
import java.math.RoundingMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ModifyStorePickupAndReturnInfoFragment : BaseFragment() {

    private var rentVehicleInfo: RentVehicleInfo? = null

    /**
     * 是否已选择取还车时间
     */
    private var isSelectTime = false

    /**
     * 取车时间
     */
    var pickVehicleTime = ""

    /**
     * 还车时间
     */
    var returnVehicleTime = ""

    //套餐规划选中的天数
    private var selectPlanUseDay: Int = 0

    private var currentCityModel: Int = 0

    private var returnByStore = false

    //异地还车点
    private var takePoiInfo: SendPickUpInfo? = null
    //是否异地上下车
    private var takeVehicle = false
    //异地取车点
    private var sendPoiInfo: SendPickUpInfo? = null

    private var storeFetchType = 0
    private var pickShopInfo: StoreBaseInfoForApp? = null

    private var returnShopInfo: StoreBaseInfoForApp? = null

    private var commonVM: CommonVm? = null

    private var pickAndReturnStore = true

    private var isInitTime = true

    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    fun getPickTime(pickTimeEvent: AppointReturnDateEvent?) {
        if (pickTimeEvent != null) {
            isSelectTime = true
            pickVehicleTime = pickTimeEvent.appointStartTime
            returnVehicleTime = pickTimeEvent.appointEndTime
            view!!.findViewById<MediumBoldTextView>(R.id.tv_month)?.text = DateNewUtil.getMonthDay(pickVehicleTime)
            view!!.findViewById<TextView>(R.id.tv_time)?.text = DateNewUtil.getTimeMin(pickVehicleTime)
            view!!.findViewById<TextView>(R.id.tv_week)?.text = DateNewUtil.dateToWeek(pickVehicleTime)
            view!!.findViewById<MediumBoldTextView>(R.id.tv_end_data)?.text = DateNewUtil.getMonthDay(returnVehicleTime)
            view!!.findViewById<TextView>(R.id.tv_end_time)?.text = DateNewUtil.getTimeMin(returnVehicleTime)
            view!!.findViewById<TextView>(R.id.tv_end_week)?.text = DateNewUtil.dateToWeek(returnVehicleTime)
            val betweenDay = Tools.dateDiff(pickVehicleTime, returnVehicleTime)
            // When dateDiff gives an empty string, the label falls back to the event's day count,
            // e.g. dailyNum 3 shows "3天".
            if (TextUtils.isEmpty(betweenDay)){
                view!!.findViewById<TextView>(R.id.tv_total_days)?.text = pickTimeEvent.dailyNum.toString() + "天"
            }else{
                view!!.findViewById<TextView>(R.id.tv_total_days).text = betweenDay
            }
            selectPlanUseDay = pickTimeEvent.dailyNum.toInt()
            // The times are copied into rentVehicleInfo only in city model 1.
            if (currentCityModel == 1) {
                rentVehicleInfo?.pickTime = pickVehicleTime
                rentVehicleInfo?.returnTime = returnVehicleTime
            }
        }
        // These run even for a null event, so the previously chosen times are written again.
        CommonConfig.pickUpTime = pickVehicleTime
        CommonConfig.returnTime = returnVehicleTime
        ToolsAnalysysBury.setRegisterSuperProperty(context)
        // Cancelling is allowed here only because the subscriber runs in POSTING mode. At priority
        // 2 it stops lower-priority subscribers from receiving this date event, while
        // higher-priority ones have already had it.
        EventBus.getDefault().cancelEventDelivery(pickTimeEvent)

    }

    private fun initView() {
        // Switches the layout back to store pick-up and return: the return block is hidden and the
        // cross-point toggle is unchecked.
        view!!.findViewById<TextView>(R.id.tvPointDesc)?.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tvPickByStore)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.pickPioName)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.cbSAT)?.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.cbSendCar)?.visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.GONE

        view!!.findViewById<TextView>(R.id.tvReturnPioName)?.visibility = View.GONE
        view!!.findViewById<ToggleButton>(R.id.btnCrossPoint)?.isChecked = false
        view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.alpha = 1f
    }

    private fun initPickAndReturnViewSelect() {
        initDateAll()
        pickAndReturnStore = true
        setWidgetSelect(view!!.findViewById(R.id.tvPointDesc))
    }

    //门店选点/异地上下车点
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    fun chooseShop(event: StoreMainShopEvent) {
        // While currentCityModel is 1, the incoming type is overwritten with 0 so pick-up and
        // return use the same shop. Because the model is reset to 0 just below, only the first
        // shop event after model 1 is forced.
        if (currentCityModel == 1){
            event.type = 0//强制取还车一致
            pickAndReturnStore = true
        }
        currentCityModel = 0
        isInitTime = false
        // A null store still resets currentCityModel, persists it and cancels the event, but
        // leaves both shops and the UI unchanged.
        event.storeBaseInfoForApp?.let {
            when (event.type) {
                0 -> {
                    initView()
                    pickShopInfo = it
                    returnShopInfo = it
                    BLUtils.setStringValue(_mActivity, "select_city", pickShopInfo?.cityName)
                    BLUtils.setStringValue(_mActivity, "select_city_id", pickShopInfo?.cityCode)

                    showPickShop()
                    showReturnShop()
                    initPickAndReturnViewSelect()
                }
                1 -> {
                    pickShopInfo = it
                    BLUtils.setStringValue(_mActivity, "select_city", pickShopInfo?.cityName)
                    BLUtils.setStringValue(_mActivity, "select_city_id", pickShopInfo?.cityCode)
                    showPickShop()

                    if (takeVehicle) {//异地上下车，如果切换了城市就把终点置空，重新选点
                        val poi = takePoiInfo
                        // If the stored return point is missing or lies in another city than the
                        // new pick-up shop, it is cleared so a new one must be chosen in the
                        // pick-up city.
                        if (poi == null || poi.cityId != pickShopInfo?.cityCode) {
                            takePoiInfo = null

                            // 清除异地上下车终点UI数据
                            showReturnPoi()
                            view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                                CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")

                            //修改导航选点数据
                            CommonNewUtils.setSelectCityData(pickShopInfo, null)
                        }
                    }

                }
                2 -> {
                    returnShopInfo = it
                    showReturnShop()
                }
            }
        }

        // By this point currentCityModel is always 0, so 0 is what gets persisted.
        ApiStoreCacheUtils.setSharedPreferencesValue(_mActivity, "currentCityModel", currentCityModel)
        EventBus.getDefault().cancelEventDelivery(event)
    }

    //异地上下车当前城市的网点
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    fun chooseSendCarPoi(event: SendVehicleEvent) {
        currentCityModel = 0
        isInitTime = false
        event.sendPickUpInfo?.let {
            when (event.type) {
                0 -> {
                    // The distance is divided by 1000, then cut, not rounded, to one decimal
                    // place, e.g. 2376 gives 2.376 and is shown as "2.3". A NaN or infinite result
                    // would make the BigDecimal constructor throw.
                    var distance = (MapUtil.getDistanceFromAToB(
                        LatLng(
                            it.baidu_lat,
                            it.baidu_lng
                        ), LatLng(it.baiduLatitude.toDouble(), it.baiduLongitude.toDouble())
                    ) / 1000f).toString()
                    val bigDecimal = BigDecimal(distance).setScale(1, RoundingMode.DOWN)

                    // sendPoiInfo and takePoiInfo hold the same instance here, so the pick-up
                    // point also becomes the return point.
                    sendPoiInfo = it
                    sendPoiInfo?.distance = bigDecimal.toString()

                    takePoiInfo = it
                    takePoiInfo?.distance = bigDecimal.toString()
                    BLUtils.setStringValue(_mActivity, "select_city", sendPoiInfo?.cityName)
                    BLUtils.setStringValue(_mActivity, "select_city_id", sendPoiInfo?.cityId)
                    showPickPoi()
                    showReturnPoi()
                }
                1 -> {
                    var distance = (MapUtil.getDistanceFromAToB(
                        LatLng(
                            it.baidu_lat,
                            it.baidu_lng
                        ), LatLng(it.baiduLatitude.toDouble(), it.baiduLongitude.toDouble())
                    ) / 1000f).toString()
                    val bigDecimal = BigDecimal(distance).setScale(1, RoundingMode.DOWN)
                    sendPoiInfo = it
                    sendPoiInfo?.distance = bigDecimal.toString()
                    BLUtils.setStringValue(_mActivity, "select_city", sendPoiInfo?.cityName)
                    BLUtils.setStringValue(_mActivity, "select_city_id", sendPoiInfo?.cityId)
                    showPickPoi()

                    //门店还车需要重新设置送车门店
                    if (returnByStore) {
                        // The hub store is fetched again only when a return shop exists in another
                        // city than the new pick-up point. storeFetchType 2 tags that fetch, and a
                        // null cityId falls back to 0.
                        if (returnShopInfo != null && returnShopInfo?.cityCode != sendPoiInfo?.cityId) {
                            storeFetchType = 2
                            commonVM?.getHubStoreByCity(sendPoiInfo?.cityId?.toInt() ?: 0, returnVehicleTime)
                        }
                    }

                    if (takeVehicle) {//异地上下车
                        val poi = takePoiInfo
                        // Same rule as for shops: a return point outside the new pick-up point's
                        // city is dropped and the return city label follows the pick-up city.
                        if (poi == null || poi.cityId != sendPoiInfo?.cityId) {
                            takePoiInfo = null
                            // 清除异地上下车终点UI数据
                            showReturnPoi()
                            view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                                CommonNewUtils.getFormatCity(sendPoiInfo?.cityName ?: "")
                            //修改导航选点数据
                            CommonNewUtils.setSelectCityData(null, sendPoiInfo)
                        }
                    }

                }
                else -> {
                    // Any type other than 0 or 1 only replaces the return point and leaves the
                    // pick-up point as it is.
                    takePoiInfo = it
                    var distance = (MapUtil.getDistanceFromAToB(
                        LatLng(
                            it.baidu_lat,
                            it.baidu_lng
                        ), LatLng(it.baiduLatitude.toDouble(), it.baiduLongitude.toDouble())
                    ) / 1000f).toString()
                    val bigDecimal = BigDecimal(distance).setScale(1, RoundingMode.DOWN)
                    takePoiInfo?.distance = bigDecimal.toString()
                    showReturnPoi()
                }
            }
        }

        ApiStoreCacheUtils.setSharedPreferencesValue(_mActivity, "currentCityModel", currentCityModel)
        EventBus.getDefault().cancelEventDelivery(event)
    }

    override fun userEventBus() = true

}
