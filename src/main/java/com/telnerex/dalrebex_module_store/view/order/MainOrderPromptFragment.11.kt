package com.telnerex.dalrebex_module_store.view.order

import android.text.TextUtils
import com.telnerex.dalrebex_module_store.view.calendar.CalendarStoreReRentFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.dialog.DialogRentChooseDoorToDoor
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.DialogDismissEvent
import com.telnerex.module_base.event.ReRentEvent
import com.telnerex.module_base.event.SendVehicleEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.storebean.CurrentStoreContractInfo
import com.telnerex.module_base.utils.IOUtils
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.Subscribe

/**
 * Reacts to bus events by filling the shared CommonConfig selection and then posting a request to
 * open CalendarStoreReRentFragment.
 */
class MainOrderPromptFragment : BaseFragment(){

    private var dialogRentChooseDoorToDoor: DialogRentChooseDoorToDoor? = null

    private var currentStoreContractRes: SearchCurrentStoreContractRes? =null

    private var type: Int = 0

    /**
     * Handles dialog confirmations. 170 re-rents directly, 171 rebuilds the selection from
     * currentStoreContractRes and opens the calendar with argument 0, and other codes are ignored.
     */
    @Subscribe
    fun dialogDismissEvent(event: DialogSureEvent) {
        if (event.operationType == 170) {
            rerentEvent(ReRentEvent(1))
        } else
            if (event.operationType == 171) {
                var pickShopInfo: StoreBaseInfoForApp? = null
                var returnShopInfo: StoreBaseInfoForApp? = null
                var takePoiInfo: SendPickUpInfo? = null
                var sendPoiInfo: SendPickUpInfo? = null
                var currentStoreContractInfo: CurrentStoreContractInfo? = null

                // A pick-up store id, shopSeq and goodsModelId, plus a return store id and
                // shopSeq, must all be present, because !! throws NullPointerException on any
                // null.
                if (currentStoreContractRes?.chooseSendService==1){
                    sendPoiInfo = SendPickUpInfo()
                    sendPoiInfo.id = currentStoreContractRes?.realPickUpStoreId!!
                    sendPoiInfo.shopSeq = currentStoreContractRes?.realPickUpShopSeq!!
                    sendPoiInfo.operOrgCode = currentStoreContractRes?.realPickUpOrgCode

                }else {
                    pickShopInfo = StoreBaseInfoForApp()
                    pickShopInfo.id = currentStoreContractRes?.realPickUpStoreId!!
                    pickShopInfo.shopSeq = currentStoreContractRes?.realPickUpShopSeq!!
                    pickShopInfo.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                }

                returnShopInfo=StoreBaseInfoForApp()
                returnShopInfo.id=currentStoreContractRes?.planReturnStoreId!!
                returnShopInfo.shopSeq=currentStoreContractRes?.planReturnShopSeq!!
                returnShopInfo.operOrgCode=currentStoreContractRes?.planReturnOrgCode
                currentStoreContractInfo = CurrentStoreContractInfo()
                currentStoreContractInfo.contractId = currentStoreContractRes?.contractId
                currentStoreContractInfo.goodsModelId = currentStoreContractRes?.goodsModelId!!
                currentStoreContractInfo.vehicleModelId =currentStoreContractRes?.vehicleModelId?:0L
                currentStoreContractInfo.planPickUpDateTime = currentStoreContractRes?.realPickUpTime
                currentStoreContractInfo.storeType = if (currentStoreContractRes!=null&&currentStoreContractRes?.planReturnShopSeq==0L) 1 else 2
                currentStoreContractInfo.storeId = currentStoreContractRes?.planReturnStoreId?:0L
                currentStoreContractInfo.shopSeq = currentStoreContractRes?.planReturnShopSeq?:0L
                currentStoreContractInfo.businessFree = currentStoreContractRes?.businessFree?:1
                currentStoreContractInfo.latestReturnTime=currentStoreContractRes?.planReturnDateTime
                // All five CommonConfig globals are written together, nulls included, so no value
                // from an earlier selection stays behind. In this branch takePoiInfo is always
                // null, and exactly one of sendPoiInfo and pickShopInfo is set.
                CommonConfig.sendPoiInfo=sendPoiInfo
                CommonConfig.pickShopInfo=pickShopInfo
                CommonConfig.takePoiInfo=takePoiInfo
                CommonConfig.returnShopInfo=returnShopInfo
                CommonConfig.currentStoreContractInfo=currentStoreContractInfo
                val fragment = CalendarStoreReRentFragment.newInstance(0) as SupportFragment
                BusManager.getBus().post(StartMainBrotherFragmentEvent(fragment))
            }
    }

    @Subscribe
    fun dialogDismiss(event: DialogDismissEvent){
        // Dismisses at most once and drops the reference, so repeated dismiss events do nothing.
        if (dialogRentChooseDoorToDoor!=null){
            if (dialogRentChooseDoorToDoor!=null)
                dialogRentChooseDoorToDoor?.dismiss()
            dialogRentChooseDoorToDoor=null
        }
    }

    /**
     * 选择送取车网点信息
     */
    @Subscribe
    fun chooseSendCarPoi(event: SendVehicleEvent) {
            // Events without a point and events whose type is not 3 are ignored.
            val sendPickUpInfo = event.sendPickUpInfo ?: return
            if (event.type == 3) {
                // This runs on the main dispatcher after 200 ms. currentStoreContractRes is read
                // after the delay, so its value at that moment is the one used, not its value when
                // the event arrived.
                IOUtils.ioScope.launch(Dispatchers.Main) {
                    delay(200)
                    if (currentStoreContractRes!=null&&currentStoreContractRes?.chooseSendService == 1) {
                        if (currentStoreContractRes != null) {
                            val sendPoiInfo = SendPickUpInfo()
                            val currentStoreContractInfo = CurrentStoreContractInfo()
                            // A non-zero realPickUpShopSeq gives storeType 2 and zero gives 1.
                            // This is the same mapping as in the contract info.
                            if (currentStoreContractRes?.realPickUpShopSeq!! != 0L) {
                                sendPoiInfo.storeType = 2
                            } else {
                                sendPoiInfo.storeType = 1
                            }
                            //送车上门

                            sendPoiInfo.id= currentStoreContractRes?.realPickUpStoreId!!
                            sendPoiInfo.shopSeq= currentStoreContractRes?.realPickUpShopSeq!!
                            sendPoiInfo.storeName= currentStoreContractRes?.realPickUpStoreName
                            sendPoiInfo.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                            sendPoiInfo.deliveryServiceId = currentStoreContractRes?.sendServiceId!!
                            sendPoiInfo.poiName = currentStoreContractRes?.sendPointName
                            sendPoiInfo.poiAddress = currentStoreContractRes?.sendPointAddress
                            if (!TextUtils.isEmpty(currentStoreContractRes?.sendBaiduLatitude)) {
                                sendPoiInfo.baidu_lat = currentStoreContractRes?.sendBaiduLatitude!!.toDouble()
                            }
                            if (!TextUtils.isEmpty(currentStoreContractRes?.sendBaiduLongitude)) {
                                sendPoiInfo.baidu_lng = currentStoreContractRes?.sendBaiduLongitude!!.toDouble()
                            }
                            currentStoreContractInfo.contractId = currentStoreContractRes?.contractId
                            currentStoreContractInfo.goodsModelId = currentStoreContractRes?.goodsModelId!!
                            currentStoreContractInfo.vehicleModelId =currentStoreContractRes?.vehicleModelId?:0L
                            currentStoreContractInfo.planPickUpDateTime = currentStoreContractRes?.realPickUpTime
                            // Here the store fields come from the point carried by the event, not
                            // from the contract's planned return store as in dialogDismissEvent.
                            // shopSeq 0 gives storeType 1.
                            currentStoreContractInfo.storeType = if (sendPickUpInfo.shopSeq == 0L) 1 else 2
                            currentStoreContractInfo.storeId = sendPickUpInfo.id
                            currentStoreContractInfo.shopSeq = sendPickUpInfo.shopSeq
                            currentStoreContractInfo.businessFree = currentStoreContractRes?.businessFree?:1
                            currentStoreContractInfo.latestReturnTime=currentStoreContractRes?.planReturnDateTime

                            //上下门服务的服务网点配送服务开放时间
                            currentStoreContractInfo.businessTimeStart = if (TextUtils.isEmpty(sendPickUpInfo.deliveryServiceOpenTime)) "" else sendPickUpInfo.deliveryServiceOpenTime
                            // TextUtils.isEmpty is true for null as well as "", so a missing open
                            // or close time is stored as "".
                            currentStoreContractInfo.businessTimeEnd = if (TextUtils.isEmpty(sendPickUpInfo.deliveryServiceCloseTime)) "" else sendPickUpInfo.deliveryServiceCloseTime
                            CommonConfig.sendPoiInfo=sendPoiInfo
                            // The pick-up store and return store are cleared, and the selected
                            // point replaces takePoiInfo.
                            CommonConfig.pickShopInfo=null
                            CommonConfig.takePoiInfo=sendPickUpInfo
                            CommonConfig.returnShopInfo=null
                            CommonConfig.currentStoreContractInfo=currentStoreContractInfo
                            // Here the calendar is opened with argument 1, while the 171
                            // confirmation path uses 0.
                            val fragment = CalendarStoreReRentFragment.newInstance(1) as SupportFragment
                            BusManager.getBus().post(StartMainBrotherFragmentEvent(fragment))
                        }

                    } else {
                        // This branch is also taken when currentStoreContractRes is null, and the
                        // !! on the next lines then throws NullPointerException.
                        val pickShopInfo = StoreBaseInfoForApp()
                        val currentStoreContractInfo = CurrentStoreContractInfo()
                        pickShopInfo.id = currentStoreContractRes?.realPickUpStoreId!!
                        pickShopInfo.shopSeq = currentStoreContractRes?.realPickUpShopSeq!!
                        pickShopInfo.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                        if (currentStoreContractRes?.realPickUpShopSeq!! != 0L) {
                            pickShopInfo.storeType = 2
                        } else {
                            pickShopInfo.storeType = 1
                        }
                        currentStoreContractInfo.contractId = currentStoreContractRes?.contractId
                        currentStoreContractInfo.goodsModelId = currentStoreContractRes?.goodsModelId!!
                        currentStoreContractInfo.vehicleModelId =currentStoreContractRes?.vehicleModelId?:0L
                        currentStoreContractInfo.planPickUpDateTime = currentStoreContractRes?.realPickUpTime
                        currentStoreContractInfo.storeType = if (sendPickUpInfo.shopSeq == 0L) 1 else 2
                        currentStoreContractInfo.storeId = sendPickUpInfo.id
                        currentStoreContractInfo.shopSeq = sendPickUpInfo.shopSeq
                        currentStoreContractInfo.businessFree = currentStoreContractRes?.businessFree?:1
                        currentStoreContractInfo.latestReturnTime=currentStoreContractRes?.planReturnDateTime

                        //上下门服务的服务网点配送服务开放时间
                        currentStoreContractInfo.businessTimeStart = if (TextUtils.isEmpty(sendPickUpInfo.deliveryServiceOpenTime)) "" else sendPickUpInfo.deliveryServiceOpenTime
                        currentStoreContractInfo.businessTimeEnd = if (TextUtils.isEmpty(sendPickUpInfo.deliveryServiceCloseTime)) "" else sendPickUpInfo.deliveryServiceCloseTime
                        CommonConfig.sendPoiInfo=null
                        CommonConfig.pickShopInfo=pickShopInfo
                        CommonConfig.takePoiInfo=sendPickUpInfo
                        CommonConfig.returnShopInfo=null
                        CommonConfig.currentStoreContractInfo=currentStoreContractInfo
                        val fragment = CalendarStoreReRentFragment.newInstance(1) as SupportFragment
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(fragment))
                    }
                }
            }
    }

}
