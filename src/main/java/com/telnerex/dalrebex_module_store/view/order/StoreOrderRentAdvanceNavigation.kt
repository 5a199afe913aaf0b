/*
 * Hands a store order off to the re-rent calendar screen after a short pause. It chooses between
 * two branches by the contract's delivery choice: door delivery or picking up at the store. It
 * copies the current contract and the pick-up point passed in into new SendPickUpInfo or
 * StoreBaseInfoForApp and CurrentStoreContractInfo objects. It stores them in the shared
 * CommonConfig fields. It then posts an event on BusManager carrying a new
 * CalendarStoreReRentFragment.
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

import me.yokeyword.fragmentation.SupportFragment

suspend fun StoreOrderRentAdvanceFragment.navigateAfterDelay(takePoiInfo: SendPickUpInfo) {
    val DELAY_TIME: Long = 200
    // Suspends the calling coroutine for 200 ms before the contract fields are read, so the values
    // used are the ones current after the pause.
    delay(DELAY_TIME);
    // The door-delivery branch runs only when chooseSendService is exactly 1; any other value
    // takes the store pick-up branch further down.
    if (currentStoreContractRes != null && currentStoreContractRes?.chooseSendService == 1) {
        //上门取送
        if (currentStoreContractRes != null) {
            var sendPoiInfo = SendPickUpInfo()
            var currentStoreContractInfo = CurrentStoreContractInfo()
            // A non-zero shop sequence gives store type 2 and zero gives 1; for example,
            // realPickUpShopSeq 8 gives 2, matching the self-run/franchise codes used below.
            if (currentStoreContractRes?.realPickUpShopSeq!! != 0L) {//门店
                sendPoiInfo.storeType = 2
            } else {
                sendPoiInfo.storeType = 1
            }
            sendPoiInfo.id = currentStoreContractRes?.realPickUpStoreId!!
            sendPoiInfo.shopSeq = currentStoreContractRes?.realPickUpShopSeq!!
            sendPoiInfo.storeName = currentStoreContractRes?.realPickUpStoreName
            sendPoiInfo.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
            sendPoiInfo.deliveryServiceId = currentStoreContractRes?.sendServiceId!!
            sendPoiInfo.poiName = currentStoreContractRes?.sendPointName
            sendPoiInfo.poiAddress = currentStoreContractRes?.sendPointAddress

            if (!TextUtils.isEmpty(currentStoreContractRes?.sendBaiduLatitude)) sendPoiInfo.baidu_lat =
                currentStoreContractRes?.sendBaiduLatitude!!.toDouble()
            if (!TextUtils.isEmpty(currentStoreContractRes?.sendBaiduLongitude)) sendPoiInfo.baidu_lng =
                currentStoreContractRes?.sendBaiduLongitude!!.toDouble()

            currentStoreContractInfo.contractId = currentStoreContractRes?.contractId
            currentStoreContractInfo.goodsModelId = currentStoreContractRes?.goodsModelId!!
            // A missing vehicle model becomes 0L; further down, a missing businessFree becomes 1,
            // which the existing comment marks as open.
            currentStoreContractInfo.vehicleModelId = currentStoreContractRes?.vehicleModelId?:0L
            currentStoreContractInfo.planPickUpDateTime = currentStoreContractRes?.realPickUpTime
            // Unlike sendPoiInfo.storeType, this type, storeId and shopSeq come from the
            // takePoiInfo argument, not from the contract's pick-up store.
            currentStoreContractInfo.storeType =
                if (takePoiInfo.shopSeq == 0L) 1 else 2//门店类型（1：自营网点 2：加盟网点）
            currentStoreContractInfo.storeId = takePoiInfo.id
            currentStoreContractInfo.shopSeq = takePoiInfo.shopSeq//网点编号
            currentStoreContractInfo.businessFree = currentStoreContractRes?.businessFree?:1//营业 : 1是, 0否
            currentStoreContractInfo.latestReturnTime =
                currentStoreContractRes?.planReturnDateTime

            // Missing open or close times become empty strings rather than null.
            currentStoreContractInfo.businessTimeStart =
                if (!TextUtils.isEmpty(takePoiInfo.deliveryServiceOpenTime)) takePoiInfo.deliveryServiceOpenTime else ""//营业开始时间
            currentStoreContractInfo.businessTimeEnd =
                if (!TextUtils.isEmpty(takePoiInfo.deliveryServiceCloseTime)) takePoiInfo.deliveryServiceCloseTime else ""//营业结束时间

            // Door delivery fills sendPoiInfo and clears pickShopInfo, the mirror of the pick-up
            // branch. returnShopInfo is cleared in both branches. All of these shared fields are
            // written before the event is posted.
            CommonConfig.sendPoiInfo = sendPoiInfo
            CommonConfig.pickShopInfo = null
            CommonConfig.takePoiInfo = takePoiInfo
            CommonConfig.returnShopInfo = null
            CommonConfig.currentStoreContractInfo = currentStoreContractInfo
            // The same CalendarStoreReRentFragment.newInstance(1, true) is posted from both
            // branches; only the CommonConfig contents differ.
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    CalendarStoreReRentFragment.newInstance(
                        1,
                        true
                    ) as SupportFragment?
                )
            )
        }
    } else {
        //门店自取
        var store = StoreBaseInfoForApp()
        // For store pick-up, the contract's real pick-up store becomes a StoreBaseInfoForApp
        // instead of a SendPickUpInfo, typed by the same shop-sequence rule as above.
        var currentStoreContractInfo = CurrentStoreContractInfo()
        store.id = currentStoreContractRes?.realPickUpStoreId!!
        store.shopSeq = currentStoreContractRes?.realPickUpShopSeq!!
        store.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
        if (currentStoreContractRes?.realPickUpShopSeq!! != 0L) {//门店
            store.storeType = 2
        } else {
            store.storeType = 1
        }

        currentStoreContractInfo.contractId = currentStoreContractRes?.contractId
        currentStoreContractInfo.goodsModelId = currentStoreContractRes?.goodsModelId!!
        currentStoreContractInfo.vehicleModelId = currentStoreContractRes?.vehicleModelId?:0L
        currentStoreContractInfo.planPickUpDateTime = currentStoreContractRes?.realPickUpTime
        currentStoreContractInfo.storeType = if (takePoiInfo.shopSeq == 0L) 1 else 2//门店类型（1：自营网点 2：加盟网点）
        currentStoreContractInfo.storeId = takePoiInfo.id
        currentStoreContractInfo.shopSeq = takePoiInfo.shopSeq//网点编号
        currentStoreContractInfo.businessFree = currentStoreContractRes?.businessFree?:1//营业 : 1是, 0否
        currentStoreContractInfo.latestReturnTime =
            currentStoreContractRes?.planReturnDateTime
        currentStoreContractInfo.businessTimeStart =
            if (!TextUtils.isEmpty(takePoiInfo.deliveryServiceOpenTime)) takePoiInfo.deliveryServiceOpenTime else ""//营业开始时间
        currentStoreContractInfo.businessTimeEnd =
            if (!TextUtils.isEmpty(takePoiInfo.deliveryServiceCloseTime)) takePoiInfo.deliveryServiceCloseTime else ""//营业结束时间
        // With sendPoiInfo set to null and pickShopInfo filled, exactly one of the two is non-null
        // after either branch.
        CommonConfig.sendPoiInfo = null
        CommonConfig.pickShopInfo = store
        CommonConfig.takePoiInfo = takePoiInfo
        CommonConfig.returnShopInfo = null
        CommonConfig.currentStoreContractInfo = currentStoreContractInfo
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                CalendarStoreReRentFragment.newInstance(
                    1,
                    true
                ) as SupportFragment?
            )
        )
    }
}
