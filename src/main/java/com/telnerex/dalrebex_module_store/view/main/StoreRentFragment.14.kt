package com.telnerex.dalrebex_module_store.view.main

import android.view.View
import com.telnerex.dalrebex_module_store.mvp.presenter.StoreMainPresenter
import com.telnerex.dalrebex_module_store.mvp.view.StoreMainView
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager

class StoreRentFragment : BaseMvpFragment<StoreMainView, StoreMainPresenter>(), StoreMainView {
    private var pickUpVehicleInfo = SendPickUpInfo()
    private var returnVehicleInfo = SendPickUpInfo()
    private var pickShopInfo: StoreBaseInfoForApp? = null
    private var returnShopInfo: StoreBaseInfoForApp? = null
    /**
     * Mode flags are tested in order below, and a later matching block overwrites vehicle info set
     * by an earlier one. Store-to-store is the default mode.
     */
    private var pickAndReturnStore = true
    private var pickByStore = false
    private var returnByStore = false
    private var sendAndTake = false
    private var sendVehicle = false
    private var takeVehicle = false
    private var sendPoiInfo: SendPickUpInfo? = null
    private var takePoiInfo: SendPickUpInfo? = null
    private var pickVehicleTime = ""
    private var returnVehicleTime = ""
    private var selectPlanUseDay = 0//使用天数

    // Fills the pick-up and return vehicle info from the selected shops or
    // door-to-door points and posts the next screen to the event bus.
    fun toChooseVehicle() {
        // Fresh objects each call, because the door-to-door branches below assign the poi objects
        // themselves; without this reset, a later store branch would write shop fields into
        // sendPoiInfo or takePoiInfo.
        pickUpVehicleInfo = SendPickUpInfo()
        returnVehicleInfo = SendPickUpInfo()
        ToolsAnalysysBury.btn_click(_mActivity,"门店首页","","去选择车型")
        if (pickAndReturnStore) {
            if (pickShopInfo == null) {
                showMessage("请先选择取车门店")
                return
            }
            pickUpVehicleInfo.apply {
                // The null check above covers only the shop; a shop whose id, storeType or shopSeq
                // is null still throws here.
                this.id=pickShopInfo?.id!!
                storeType=pickShopInfo?.storeType!!
                shopSeq=pickShopInfo?.shopSeq!!
                storeName=pickShopInfo?.storeName
                operOrgCode=pickShopInfo?.operOrgCode
                // Store-based entries always carry -1 here; door-to-door entries keep whatever
                // their poi object holds.
                deliveryServiceId=-1
                businessTimeStart=pickShopInfo?.businessStartTime      //营业起始时间
                businessTimeEnd=pickShopInfo?.businessEndTime          //营业结束时间
                baiduLatitude=pickShopInfo?.baiduLatitude              //百度纬度
                baiduLongitude=pickShopInfo?.baiduLongitude            //百度经度
                cityName=pickShopInfo?.cityName
                cityId=pickShopInfo?.cityCode
                realCityId=pickShopInfo?.realCityCode
            }
            // In store-to-store mode the return shop is optional; when it is null,
            // returnVehicleInfo stays a blank SendPickUpInfo.
            if (returnShopInfo != null) {
                returnVehicleInfo.apply {
                    this.id=returnShopInfo?.id!!
                    storeType=returnShopInfo?.storeType!!
                    shopSeq=returnShopInfo?.shopSeq!!
                    storeName=returnShopInfo?.storeName
                    operOrgCode=returnShopInfo?.operOrgCode
                    deliveryServiceId=-1
                    businessTimeStart=returnShopInfo?.businessStartTime    //营业起始时间
                    businessTimeEnd=returnShopInfo?.businessEndTime        //营业结束时间
                    baiduLatitude=returnShopInfo?.baiduLatitude            //百度纬度
                    baiduLongitude=returnShopInfo?.baiduLongitude          //百度经度
                    cityName=returnShopInfo?.cityName
                    cityId=returnShopInfo?.cityCode
                    realCityId=returnShopInfo?.realCityCode
                }
            }
        }
        if (pickByStore) {
            if (pickShopInfo == null) {
                showMessage("请先选择取车门店")
                return
            }
            pickUpVehicleInfo.apply {
                this.id=pickShopInfo?.id!!
                storeType=pickShopInfo?.storeType!!
                shopSeq=pickShopInfo?.shopSeq!!
                storeName=pickShopInfo?.storeName
                operOrgCode=pickShopInfo?.operOrgCode
                deliveryServiceId=-1
                businessTimeStart=pickShopInfo?.businessStartTime      //营业起始时间
                businessTimeEnd=pickShopInfo?.businessEndTime          //营业结束时间
                baiduLatitude=pickShopInfo?.baiduLatitude              //百度纬度
                baiduLongitude=pickShopInfo?.baiduLongitude            //百度经度
                cityName=pickShopInfo?.cityName
                cityId=pickShopInfo?.cityCode
                realCityId=pickShopInfo?.realCityCode
            }
        }
        if (returnByStore) {
            if (returnShopInfo == null) {
                showMessage("请先选择还车门店")
                return
            }
            returnVehicleInfo.apply {
                this.id=returnShopInfo?.id!!
                storeType=returnShopInfo?.storeType!!
                shopSeq=returnShopInfo?.shopSeq!!
                storeName=returnShopInfo?.storeName
                operOrgCode=returnShopInfo?.operOrgCode
                deliveryServiceId=-1
                businessTimeStart=returnShopInfo?.businessStartTime    //营业起始时间
                businessTimeEnd=returnShopInfo?.businessEndTime        //营业结束时间
                baiduLatitude=returnShopInfo?.baiduLatitude            //百度纬度
                baiduLongitude=returnShopInfo?.baiduLongitude          //百度经度
                cityName=returnShopInfo?.cityName
                cityId=returnShopInfo?.cityCode
                realCityId=returnShopInfo?.realCityCode
            }
        }
        if (sendAndTake) {
            if (sendPoiInfo == null) {
                showMessage("请先选择送车上门点")
                // The first argument is 0 for send-and-take and 1 for send-only; the picker gets
                // the current times and the selected pick shop.
                BusManager.getBus().post(StartMainBrotherFragmentEvent(
                        RouteUtils.getSendStoreCarFragment(0, pickVehicleTime, sendPoiInfo, pickShopInfo, 0, pickVehicleTime, returnVehicleTime, "StoreRentFragment")))
                return
            } else {
                pickUpVehicleInfo = sendPoiInfo as SendPickUpInfo
                // Only sendPoiInfo is checked, so takePoiInfo must already be set; the cast throws
                // on null.
                returnVehicleInfo = takePoiInfo as SendPickUpInfo
            }
        }
        if (sendVehicle) {
            if (sendPoiInfo == null) {
                showMessage("请先选择送车上门点")
                BusManager.getBus().post(StartMainBrotherFragmentEvent(
                        RouteUtils.getSendStoreCarFragment(1, pickVehicleTime, sendPoiInfo, pickShopInfo, 0, pickVehicleTime,  returnVehicleTime, "StoreRentFragment")))
                return
            } else {
                pickUpVehicleInfo = sendPoiInfo as SendPickUpInfo
            }
        }
        if (takeVehicle) {
            if (takePoiInfo == null) {
                showMessage("请先选择上门取车点")
                // With no take point and neither sendVehicle nor pickByStore set, nothing returns
                // here and the method falls through to the car-list step.
                if (sendVehicle) {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(
                            RouteUtils.getPickStoreCarFragment(2, returnVehicleTime, null,  sendPoiInfo, takePoiInfo, 0, "", "")))
                    return
                } else if (pickByStore){
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(
                            RouteUtils.getPickStoreCarFragment(2, returnVehicleTime, pickShopInfo, null, takePoiInfo, 0, "", "")))
                    return
                }
            } else {
                returnVehicleInfo = takePoiInfo as SendPickUpInfo
            }
        }
        // Without braces only the post depends on both shops being set. Door-to-door flows with no
        // shops reach setCacheData without opening the car list.
        if (pickShopInfo != null && returnShopInfo != null )
            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getCarListFragment(pickUpVehicleInfo, returnVehicleInfo, pickVehicleTime, returnVehicleTime, selectPlanUseDay, pickShopInfo, "StoreRentFragment",null)))
        setCacheData()
    }

    override fun initView(view: View?) {}

    override fun userEventBus(): Boolean {
        return true
    }
}
