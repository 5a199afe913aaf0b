/*
 * Prepares shared booking state for re-renting the current contract, then asks for the re-rent
 * calendar to be shown. After a 200 ms suspension it reads the fragment's currentStoreContractRes.
 * Depending on chooseSendService, it builds either a send-point SendPickUpInfo or a pickup-store
 * StoreBaseInfoForApp, plus a CurrentStoreContractInfo copied from the contract. These objects are
 * written into CommonConfig, with the unused pickup slots set to null. Only after that is a
 * StartMainBrotherFragmentEvent posted on the bus carrying a new CalendarStoreReRentFragment.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.text.TextUtils
import com.telnerex.dalrebex_module_store.view.calendar.CalendarStoreReRentFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.storebean.CurrentStoreContractInfo
import com.telnerex.mylibrary.event.BusManager
import kotlinx.coroutines.delay

suspend fun redirectToRentCalendar(fragment: StoreOrderRentAdvanceFragment, store: StoreBaseInfoForApp) {
    // Suspends for 200 ms, so every field below is read from the fragment as it stands after the
    // pause, not at call time.
    delay(200L)
    // Only value 1 takes the send-point branch; any other value, or a null contract, goes to the
    // store-pickup branch below.
    if (fragment.currentStoreContractRes?.chooseSendService == 1
    ) {
        // If the contract is null here, nothing is stored and no event is posted.
        if (fragment.currentStoreContractRes != null) {
            val sendPickUpInfo = SendPickUpInfo()
            val currentStoreContractInfo = CurrentStoreContractInfo()
            sendPickUpInfo.apply {
                // A nonzero pickup shop sequence gives type 2, and zero gives type 1; for example,
                // a sequence of 5 gives 2.
                storeType = if (fragment.currentStoreContractRes?.realPickUpShopSeq!! != 0L) 2 else 1
                id = fragment.currentStoreContractRes?.realPickUpStoreId!!
                shopSeq = fragment.currentStoreContractRes?.realPickUpShopSeq!!
                storeName = fragment.currentStoreContractRes?.realPickUpStoreName
                operOrgCode = fragment.currentStoreContractRes?.realPickUpOrgCode
                deliveryServiceId = fragment.currentStoreContractRes?.sendServiceId!!
                poiName = fragment.currentStoreContractRes?.sendPointName
                poiAddress = fragment.currentStoreContractRes?.sendPointAddress
                // Coordinates are parsed only from non-empty strings; otherwise baidu_lat and
                // baidu_lng keep their default values.
                if (!TextUtils.isEmpty(fragment.currentStoreContractRes?.sendBaiduLatitude)){
                    baidu_lat = fragment.currentStoreContractRes!!.sendBaiduLatitude!!.toDouble()
                }
                if (!TextUtils.isEmpty(fragment.currentStoreContractRes?.sendBaiduLongitude)){
                    baidu_lng = fragment.currentStoreContractRes!!.sendBaiduLongitude!!.toDouble()
                }
            }
            currentStoreContractInfo.apply {
                contractId = fragment.currentStoreContractRes?.contractId
                goodsModelId = fragment.currentStoreContractRes!!.goodsModelId!!
                vehicleModelId = fragment.currentStoreContractRes?.vehicleModelId?:0L
                planPickUpDateTime = fragment.currentStoreContractRes?.realPickUpTime
                // The return side inverts the test: only an exact 0 gives type 1, so a null
                // planReturnShopSeq also gives type 2.
                storeType = if (fragment.currentStoreContractRes?.planReturnShopSeq == 0L) 1 else 2
                storeId = fragment.currentStoreContractRes?.planReturnStoreId?:0L
                shopSeq = fragment.currentStoreContractRes?.planReturnShopSeq?:0L
                // Missing values fall back to defaults: businessFree to 1, and vehicleModelId,
                // storeId and shopSeq to 0.
                businessFree = fragment.currentStoreContractRes?.businessFree?:1
                latestReturnTime = fragment.currentStoreContractRes?.planReturnDateTime
            }
            // Exactly one of sendPoiInfo and pickShopInfo is non-null after either branch,
            // takePoiInfo is always cleared, and returnShopInfo is always the passed store. All of
            // these are assigned before the event is posted.
            CommonConfig.sendPoiInfo = sendPickUpInfo
            CommonConfig.pickShopInfo = null
            CommonConfig.takePoiInfo = null
            CommonConfig.returnShopInfo = store
            CommonConfig.currentStoreContractInfo = currentStoreContractInfo
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(CalendarStoreReRentFragment.newInstance(2,true))
            )
        }
    } else {
        // This branch fills the pickup store from the same contract fields that the send branch
        // uses, instead of a send point.
        val pickStoreBaseInfoForApp = StoreBaseInfoForApp()
        val currentStoreContractInfo = CurrentStoreContractInfo()
        pickStoreBaseInfoForApp.apply {
            id = fragment.currentStoreContractRes?.realPickUpStoreId!!
            shopSeq = fragment.currentStoreContractRes?.realPickUpShopSeq!!
            operOrgCode = fragment.currentStoreContractRes?.realPickUpOrgCode
                storeType = if (fragment.currentStoreContractRes?.realPickUpShopSeq!! != 0L) 2 else 1
        }
        currentStoreContractInfo.apply {
            contractId = fragment.currentStoreContractRes?.contractId
            goodsModelId = fragment.currentStoreContractRes!!.goodsModelId!!
            vehicleModelId = fragment.currentStoreContractRes?.vehicleModelId?:0L
            planPickUpDateTime = fragment.currentStoreContractRes?.realPickUpTime
            storeType = if (fragment.currentStoreContractRes?.planReturnShopSeq == 0L) 1 else 2
            storeId = fragment.currentStoreContractRes?.planReturnStoreId?:0L
            shopSeq = fragment.currentStoreContractRes?.planReturnShopSeq?:0L
            businessFree = fragment.currentStoreContractRes?.businessFree?:1
            latestReturnTime = fragment.currentStoreContractRes?.planReturnDateTime
        }
        CommonConfig.sendPoiInfo = null
        CommonConfig.pickShopInfo = pickStoreBaseInfoForApp
        CommonConfig.takePoiInfo = null
        CommonConfig.returnShopInfo = store
        CommonConfig.currentStoreContractInfo = currentStoreContractInfo
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(CalendarStoreReRentFragment.newInstance(2,true))
        )
    }
}
