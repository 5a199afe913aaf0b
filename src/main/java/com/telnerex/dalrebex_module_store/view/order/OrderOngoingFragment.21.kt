package com.telnerex.dalrebex_module_store.view.order

import android.text.TextUtils
import com.telnerex.dalrebex_module_store.viewmodule.OnGoingViewModule
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.ReRentEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import org.greenrobot.eventbus.Subscribe

class OrderOngoingFragment : BaseFragment() {
    private var mOnGoingViewModule: OnGoingViewModule? = null
    private var contractId: String? = null
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null

    // Refreshes the current contract, then opens the re-rent screen for the event's re-rent type
    // (1: pick-up car screen, 2: return store list), filled from the current contract's stores.
    @Subscribe
    fun rerentEvent(event: ReRentEvent) {
        // The branches below read currentStoreContractRes as it is held when the event arrives.
        mOnGoingViewModule?.searchCurrentStoreContract(contractId)
        // A rerentType other than 1 or 2 only triggers the refresh above and opens no screen.
        if (event.rerentType == 1) {
            // chooseSendService 1 takes the delivery path, which fills pickUpInfo from the
            // contract's send point. Any other value, or no contract, uses the store path.
            if (currentStoreContractRes != null && currentStoreContractRes!!.chooseSendService == 1) {
                currentStoreContractRes?.let {
                    val pickUpInfo = SendPickUpInfo()
                    // A non-zero realPickUpShopSeq gives storeType 2, and zero gives 1. A null
                    // value throws at the !! read.
                    if (currentStoreContractRes!!.realPickUpShopSeq!! != 0L) {
                        pickUpInfo.storeType = 2
                    } else {
                        pickUpInfo.storeType = 1
                    }
                    pickUpInfo.id = currentStoreContractRes!!.realPickUpStoreId!!
                    pickUpInfo.shopSeq = currentStoreContractRes!!.realPickUpShopSeq!!
                    pickUpInfo.storeName = currentStoreContractRes!!.realPickUpStoreName
                    pickUpInfo.operOrgCode = currentStoreContractRes!!.realPickUpOrgCode
                    pickUpInfo.deliveryServiceId = currentStoreContractRes!!.sendServiceId!!
                    pickUpInfo.poiName = currentStoreContractRes!!.sendPointName
                    pickUpInfo.poiAddress = currentStoreContractRes!!.sendPointAddress
                    if (!TextUtils.isEmpty(currentStoreContractRes!!.sendBaiduLatitude)) {
                        pickUpInfo.baidu_lat =
                            currentStoreContractRes!!.sendBaiduLatitude!!.toDouble()
                    }
                    if (!TextUtils.isEmpty(currentStoreContractRes!!.sendBaiduLongitude)) {
                        pickUpInfo.baidu_lng =
                            currentStoreContractRes!!.sendBaiduLongitude!!.toDouble()
                    }
                    val pLanReturnDateTime = currentStoreContractRes?.planReturnDateTime
                    val returnSendPickUpInfo = SendPickUpInfo()
                    // planReturnShopSeq 0 gives storeType 1, and any other value gives 2. With no
                    // contract the storeType is 2, and id and shopSeq are 0.
                    returnSendPickUpInfo.storeType =
                        if (currentStoreContractRes != null && currentStoreContractRes!!.planReturnShopSeq == 0L) 1 else 2
                    returnSendPickUpInfo.id = if (currentStoreContractRes == null) 0 else currentStoreContractRes!!.planReturnStoreId
                    returnSendPickUpInfo.shopSeq =
                        if (currentStoreContractRes == null) 0 else currentStoreContractRes!!.planReturnShopSeq
                    // The return point's coordinates come from the device's current location, not
                    // from the contract. A null location leaves them at their defaults.
                    val latLng = MapUtil.getCurrentLocation()
                    if (latLng != null) {
                        returnSendPickUpInfo.baidu_lat = latLng.latitude
                        returnSendPickUpInfo.baidu_lng = latLng.longitude
                    }
                    val fg = RouteUtils.getPickStoreCarFragment(
                        3,
                        pLanReturnDateTime,
                        null,
                        pickUpInfo,
                        returnSendPickUpInfo,
                        currentStoreContractRes,
                        getStoreId()
                    )
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(fg))
                }
            } else {
                // This branch is also reached when currentStoreContractRes is null. The !! reads
                // below then throw NullPointerException, so the contract and its realPickUp store
                // fields must be present.
                val chooseStoreInfo = StoreBaseInfoForApp()
                chooseStoreInfo.id = currentStoreContractRes?.realPickUpStoreId!!
                chooseStoreInfo.shopSeq = currentStoreContractRes?.realPickUpShopSeq!!
                chooseStoreInfo.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                if (currentStoreContractRes?.realPickUpShopSeq!! != 0L) {
                    chooseStoreInfo.storeType = 2
                } else {
                    chooseStoreInfo.storeType = 1
                }
                val pLanReturnDateTime = currentStoreContractRes?.planReturnDateTime
                val returnSendPickUpInfo = SendPickUpInfo()
                returnSendPickUpInfo.storeType =
                    if (currentStoreContractRes != null && currentStoreContractRes!!.planReturnShopSeq == 0L) 1 else 2
                returnSendPickUpInfo.id = if (currentStoreContractRes == null) 0 else currentStoreContractRes!!.planReturnStoreId
                returnSendPickUpInfo.shopSeq =
                    if (currentStoreContractRes == null) 0 else currentStoreContractRes!!.planReturnShopSeq
                val latLng = MapUtil.getCurrentLocation()
                if (latLng != null) {
                    returnSendPickUpInfo.baidu_lat = latLng.latitude
                    returnSendPickUpInfo.baidu_lng = latLng.longitude
                }
                // Here the pick-up side is passed as chooseStoreInfo and pickUpInfo is null, the
                // reverse of the delivery call above.
                val fg = RouteUtils.getPickStoreCarFragment(
                    3,
                    pLanReturnDateTime,
                    chooseStoreInfo,
                    null,
                    returnSendPickUpInfo,
                    currentStoreContractRes,
                    getStoreId()
                )
                BusManager.getBus().post(StartMainBrotherFragmentEvent(fg))
            }
        } else if (event.rerentType == 2) {
            // Exactly one of pickUpInfo and chooseStoreInfo stays non-null. The delivery path
            // keeps pickUpInfo and clears chooseStoreInfo, and the store path does the reverse.
            var pickUpInfo: SendPickUpInfo? = SendPickUpInfo()
            var chooseStoreInfo: StoreBaseInfoForApp? = StoreBaseInfoForApp()
            if (currentStoreContractRes != null && currentStoreContractRes!!.chooseSendService == 1) {
                currentStoreContractRes?.let {
                    if (currentStoreContractRes!!.realPickUpShopSeq!! != 0L) {
                        pickUpInfo!!.storeType = 2
                    } else {
                        pickUpInfo!!.storeType = 1
                    }
                    pickUpInfo!!.id = currentStoreContractRes!!.realPickUpStoreId!!
                    pickUpInfo!!.shopSeq = currentStoreContractRes!!.realPickUpShopSeq!!
                    pickUpInfo!!.storeName = currentStoreContractRes!!.realPickUpStoreName
                    pickUpInfo!!.operOrgCode = currentStoreContractRes!!.realPickUpOrgCode
                    pickUpInfo!!.deliveryServiceId = currentStoreContractRes!!.sendServiceId!!
                    pickUpInfo!!.poiName = currentStoreContractRes!!.sendPointName
                    pickUpInfo!!.poiAddress = currentStoreContractRes!!.sendPointAddress
                    if (!TextUtils.isEmpty(currentStoreContractRes!!.sendBaiduLatitude)) {
                        pickUpInfo!!.baidu_lat =
                            currentStoreContractRes!!.sendBaiduLatitude!!.toDouble()
                    }
                    if (!TextUtils.isEmpty(currentStoreContractRes!!.sendBaiduLongitude)) {
                        pickUpInfo!!.baidu_lng =
                            currentStoreContractRes!!.sendBaiduLongitude!!.toDouble()
                    }
                    chooseStoreInfo = null
                }
            } else {
                // The planned pick-up store fills this, not the real one, with planPickUpShopSeq 0
                // giving storeType 1.
                chooseStoreInfo!!.storeType =
                    if (currentStoreContractRes != null && currentStoreContractRes!!.planPickUpShopSeq == 0L) {
                        1

                    } else {
                        2
                    }
                chooseStoreInfo!!.id =
                    if (currentStoreContractRes == null) 0 else currentStoreContractRes!!.planPickUpStoreId
                chooseStoreInfo!!.shopSeq =
                    if (currentStoreContractRes == null) 0 else currentStoreContractRes!!.planPickUpShopSeq
                // When currentStoreContractRes is null this yields the string "null", because
                // toString on a null Kotlin receiver returns "null". The same applies to
                // returnStoreInfo.cityCode below.
                chooseStoreInfo!!.cityCode =
                    currentStoreContractRes?.planPickUpCityId.toString()
                chooseStoreInfo!!.cityName =
                    currentStoreContractRes?.planPickUpCityName
                chooseStoreInfo!!.operOrgCode =
                    currentStoreContractRes?.realPickUpOrgCode
                pickUpInfo = null
            }
            val returnStoreInfo = StoreBaseInfoForApp()
            // Both the delivery and store paths share this return store, built from the planned
            // return fields with the same 0 → 1, otherwise → 2 rule.
            returnStoreInfo.storeType =
                if (currentStoreContractRes != null && currentStoreContractRes!!.planReturnShopSeq == 0L) {
                    1

                } else {
                    2
                }
            returnStoreInfo.id = if (currentStoreContractRes == null) 0 else currentStoreContractRes!!.planReturnStoreId
            returnStoreInfo.shopSeq = if (currentStoreContractRes == null) 0 else currentStoreContractRes!!.planReturnShopSeq
            returnStoreInfo.cityCode = currentStoreContractRes?.planReturnCityId.toString()
            returnStoreInfo.cityName = currentStoreContractRes?.planReturnCityName
            val returnTime =
                currentStoreContractRes?.planReturnDateTime
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getStoreReturnListFragment(
                        3, chooseStoreInfo, pickUpInfo, returnStoreInfo, returnTime
                    )
                )
            )
        }
    }
}
