package com.telnerex.dalrebex_module_store.view.order

import android.text.TextUtils
import android.util.Log
import com.telnerex.dalrebex_module_store.view.calendar.CalendarStoreReRentFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreMainShopEvent
import com.telnerex.module_base.mqtt.MqttClient
import com.telnerex.module_base.storebean.CurrentStoreContractInfo
import com.telnerex.module_base.utils.IOUtils
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

class MainOrderPromptFragment : BaseFragment() {
 // Re-rent: fills in the pick-up or delivery details of the current contract and opens the re-rent calendar
 @Subscribe public fun cancelService(event:StoreMainShopEvent){
  // Only type 3 events are handled. The event's store becomes the return shop in both branches.
  if(event.type==3){
   event.storeBaseInfoForApp.let {
    IOUtils.getIoScope().launch(Dispatchers.Main) {
     // Waits 200 ms, then runs on the main thread, so the CommonConfig writes and the fragment
     // post both happen on the main thread.
     delay(200)
     if(currentStoreContractRes?.chooseSendService==1){//选择了送
      currentStoreContractRes?.run {
       val poi= SendPickUpInfo()
       val currentStoreContractInfo=CurrentStoreContractInfo()
       // Store type follows the shop sequence: a shopSeq of 0 gives 1, and any other value gives
       // 2.
       poi.storeType = if (realPickUpShopSeq!= 0L) 2 else 1
       poi.id = realPickUpStoreId
       poi.shopSeq = realPickUpShopSeq
       poi.storeName = realPickUpStoreName
       poi.operOrgCode = realPickUpOrgCode
       poi.deliveryServiceId = sendServiceId
       poi.poiName = sendPointName
       poi.poiAddress = sendPointAddress
       if(!TextUtils.isEmpty(sendBaiduLatitude)){
        poi.baidu_lat = sendBaiduLatitude!!.toDouble()
       }
       if(!TextUtils.isEmpty(sendBaiduLongitude)){
        poi.baidu_lng = sendBaiduLongitude!!.toDouble()
       }

       currentStoreContractInfo.contractId=contractId
       currentStoreContractInfo.goodsModelId=goodsModelId
       currentStoreContractInfo.vehicleModelId= vehicleModelId?:0
       currentStoreContractInfo.planPickUpDateTime=realPickUpTime
       // A null planReturnShopSeq is not equal to 0L, so it gives type 2, while shopSeq below
       // falls back to 0.
       currentStoreContractInfo.storeType=if(planReturnShopSeq==0L) 1 else 2
       currentStoreContractInfo.storeId=planReturnStoreId?:0
       currentStoreContractInfo.shopSeq=planReturnShopSeq?:0
       // A missing businessFree counts as 1.
       currentStoreContractInfo.businessFree= businessFree?:1
       currentStoreContractInfo.latestReturnTime=planReturnDateTime
       // Exactly one pick-up source is kept: here the delivery POI is set and pickShopInfo is
       // cleared, the reverse of the other branch. takePoiInfo is cleared in both.
       CommonConfig.sendPoiInfo=poi
       CommonConfig.pickShopInfo=null
       CommonConfig.takePoiInfo=null
       CommonConfig.returnShopInfo=it
       CommonConfig.currentStoreContractInfo=currentStoreContractInfo

       val calendarStoreReRentFragment=
        CalendarStoreReRentFragment.newInstance(2)
       BusManager.getBus().post(StartMainBrotherFragmentEvent(calendarStoreReRentFragment))
      }
     }else{//非送
      val storeBaseInfoForApp=StoreBaseInfoForApp()
      val currentStoreContractInfo=CurrentStoreContractInfo()
      // Needs a loaded contract with a pick-up store id and shopSeq; the !! throws if either is
      // null.
      storeBaseInfoForApp.id = currentStoreContractRes?.realPickUpStoreId!!
      storeBaseInfoForApp.shopSeq = currentStoreContractRes?.realPickUpShopSeq!!
      storeBaseInfoForApp.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
      val storeType = if (currentStoreContractRes?.realPickUpShopSeq!! != 0L) 2 else 1
      storeBaseInfoForApp.storeType = storeType

      currentStoreContractInfo.contractId=currentStoreContractRes?.contractId
      currentStoreContractInfo.goodsModelId=currentStoreContractRes?.goodsModelId!!
      currentStoreContractInfo.vehicleModelId= currentStoreContractRes?.vehicleModelId?:0
      currentStoreContractInfo.planPickUpDateTime=currentStoreContractRes?.realPickUpTime
      currentStoreContractInfo.storeType=if(currentStoreContractRes?.planReturnShopSeq==0L) 1 else 2
      currentStoreContractInfo.storeId=currentStoreContractRes?.planReturnStoreId?:0
      currentStoreContractInfo.shopSeq=currentStoreContractRes?.planReturnShopSeq?:0
      currentStoreContractInfo.businessFree=currentStoreContractRes?.businessFree?:1
      currentStoreContractInfo.latestReturnTime=currentStoreContractRes?.planReturnDateTime

      CommonConfig.sendPoiInfo=null
     CommonConfig. pickShopInfo=storeBaseInfoForApp
      CommonConfig.takePoiInfo=null
      CommonConfig.returnShopInfo=it
      CommonConfig.currentStoreContractInfo=currentStoreContractInfo

      val calendarStoreReRentFragment=
       CalendarStoreReRentFragment.newInstance(2)
      BusManager.getBus().post(StartMainBrotherFragmentEvent(calendarStoreReRentFragment))
     }
    }

   }
  }
 }
 override fun onResume() {
  super.onResume()
  getMainOrderViewModule().searchCurrentStoreContract()
 }
 override fun onPause() {
  super.onPause()
  // Pending requests are dropped on pause and stop; onResume queries the contract again.
  getMainOrderViewModule().clearCompositeDisposable()
 }

 override fun onStop() {
  super.onStop()
  getMainOrderViewModule().clearCompositeDisposable()
 }

 override fun onDestroy() {
  super.onDestroy()
 }

 override fun onDestroyView() {
  super.onDestroyView()
  // Disconnects MQTT before closing it, together with the view.
  MqttClient.disconnect()
  MqttClient.close()
  getMainOrderViewModule().clearCompositeDisposable()
  Log.e("订单查询","onDestroy")
 }

 private var currentStoreContractRes: SearchCurrentStoreContractRes? = null

 private var storeDetail: GetStoreDetailInfoForAppRes? = null

 private var type = 0

 private fun getStoreId(): Long {
  var id = 0L
  // Returns the detail id only when crossStoreReturnStatus is 2; otherwise it returns 0.
  if (storeDetail != null && storeDetail!!.crossStoreReturnStatus == 2) {
   id = storeDetail!!.id
  }
  return id
 }

 override fun hasToolbar(): Boolean {
  return false
 }

 override fun userEventBus(): Boolean {
  return true
 }

}
