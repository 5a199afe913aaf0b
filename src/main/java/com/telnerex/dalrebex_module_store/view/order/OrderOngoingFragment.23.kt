package com.telnerex.dalrebex_module_store.view.order

import android.text.TextUtils
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.telnerex.dalrebex_module_store.view.calendar.CalendarStoreReRentFragment
import com.telnerex.dalrebex_module_store.viewmodule.OnGoingViewModule
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.UpdateContractPickUpReq
import com.telnerex.module_base.event.SendVehicleEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.storebean.CurrentStoreContractInfo
import com.telnerex.module_base.utils.IOUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

/**
 * Screen for an ongoing order. It listens for SendVehicleEvent and reacts only to types 5 and 3;
 * events of any other type, or with no sendPickUpInfo, are ignored.
 */
class OrderOngoingFragment : BaseFragment() {

    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var mOnGoingViewModule: OnGoingViewModule? = null
    private var baiduLatitude: String? = null
    private var baiduLongitude: String? = null

    /**
     * 选择接车点弹起 派车点
     */
    @Subscribe
    fun chooseSendCarPoi(event: SendVehicleEvent) {
        val sendPickUpInfo = event.sendPickUpInfo
        if (null != sendPickUpInfo) {

            // Type 5 sends the new pickup point with a recomputed distance to the view model. Type
            // 3 fills CommonConfig and opens the re-rent calendar.
            if (event.type == 5) {

                //更换派车点接车点
                var distance = "0"
                if (!TextUtils.isEmpty(sendPickUpInfo?.baiduLatitude) && !TextUtils.isEmpty(sendPickUpInfo?.baiduLongitude)) {
                    val latlng = LatLng(sendPickUpInfo?.baiduLatitude!!.toDouble(), sendPickUpInfo?.baiduLongitude!!.toDouble())
                    if (sendPickUpInfo?.baidu_lat != 0.toDouble() && sendPickUpInfo?.baidu_lng != 0.toDouble()) {
                        try {
                            // DistanceUtil returns meters, truncated to Int before
                            // Tools.getKilometres. The "0.0" pattern keeps one decimal, for
                            // example 1.26 becomes "1.3".
                            val kilometres = Tools.getKilometres(DistanceUtil.getDistance(latlng, LatLng(sendPickUpInfo?.baidu_lat!!,
                                    sendPickUpInfo?.baidu_lng!!)).toInt())
                            val df = DecimalFormat("0.0")
                            distance = df.format(kilometres)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
                // With no view model the update is dropped without notice.
                if (null != mOnGoingViewModule) {
                    val body = UpdateContractPickUpReq(
                            contractId = currentStoreContractRes?.contractId,
                            pickUpStoreId = sendPickUpInfo?.id,

                            pickUpShopSeq = sendPickUpInfo?.shopSeq,
                            deliveryServiceID = sendPickUpInfo?.deliveryServiceId,
                            poiName = sendPickUpInfo?.poiName,
                            poiAddress = sendPickUpInfo?.poiAddress,
                            baidu_lng = sendPickUpInfo?.baidu_lng.toString(),
                            baidu_lat = sendPickUpInfo?.baidu_lat.toString(),
                            distance = distance
                    )
                    mOnGoingViewModule?.updateContractPickUp(body)
                }

            } else if (event.type == 3) {//更换派车点
                // Runs on the main dispatcher after 200 ms. currentStoreContractRes is read after
                // the delay, so any value assigned meanwhile is the one used.
                IOUtils.ioScope.launch(Dispatchers.Main) {//延迟加载
                    delay(200)

                    //合同包含派车服务
                    if (currentStoreContractRes != null && currentStoreContractRes?.chooseSendService == 1) {
                        if (null != currentStoreContractRes) {
                            // 签约点



                            val sendPointInfo = SendPickUpInfo()
                            val storeBaseInfo: CurrentStoreContractInfo //门店信息
                            storeBaseInfo = CurrentStoreContractInfo()

                            // 实际取车点
                            sendPointInfo.storeType = if (currentStoreContractRes?.realPickUpShopSeq!! != 0L) 2 else 1
                            sendPointInfo.id = currentStoreContractRes?.realPickUpStoreId!!
                            sendPointInfo.shopSeq = currentStoreContractRes?.realPickUpShopSeq!!
                            sendPointInfo.storeName = currentStoreContractRes?.realPickUpStoreName
                            sendPointInfo.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                            //派车点
                            sendPointInfo.deliveryServiceId = currentStoreContractRes?.sendServiceId!!
                            sendPointInfo.poiName = currentStoreContractRes?.sendPointName
                            sendPointInfo.poiAddress = currentStoreContractRes?.sendPointAddress

                            // Coordinates are set only from non-empty strings. Otherwise
                            // SendPickUpInfo keeps its own defaults.
                            if (!TextUtils.isEmpty(currentStoreContractRes?.sendBaiduLatitude)) {
                                sendPointInfo.baidu_lat = currentStoreContractRes?.sendBaiduLatitude!!.toDouble()

                            }
                            if (!TextUtils.isEmpty(currentStoreContractRes?.sendBaiduLongitude)) {
                                sendPointInfo.baidu_lng = currentStoreContractRes?.sendBaiduLongitude!!.toDouble()

                            }
                            storeBaseInfo.contractId = currentStoreContractRes?.contractId
                            storeBaseInfo.goodsModelId = currentStoreContractRes?.goodsModelId!!
                            storeBaseInfo.vehicleModelId = currentStoreContractRes?.vehicleModelId ?: 0L
                            storeBaseInfo.planPickUpDateTime = currentStoreContractRes?.realPickUpTime
                            storeBaseInfo.storeType = if (sendPickUpInfo!!.shopSeq == 0L) 1 else 2
                            storeBaseInfo.storeId = sendPickUpInfo?.id
                            storeBaseInfo.shopSeq = sendPickUpInfo.shopSeq
                            // A missing businessFree counts as 1.
                            storeBaseInfo.businessFree = currentStoreContractRes?.businessFree ?: 1
                            storeBaseInfo.latestReturnTime = currentStoreContractRes?.planReturnDateTime
                            // Blank open and close times become "" rather than null.
                            storeBaseInfo.businessTimeStart = if (!TextUtils.isEmpty(sendPickUpInfo?.deliveryServiceOpenTime)) sendPickUpInfo?.deliveryServiceOpenTime else ""
                            storeBaseInfo.businessTimeEnd = if (!TextUtils.isEmpty(sendPickUpInfo?.deliveryServiceCloseTime)) sendPickUpInfo?.deliveryServiceCloseTime else ""
                            // The shared state is set before the post. Exactly one of sendPoiInfo
                            // and pickShopInfo is non-null, and returnShopInfo is always cleared.
                            // The else branch keeps this in the opposite order, so change both
                            // branches together.
                            CommonConfig.sendPoiInfo = sendPointInfo
                            CommonConfig.pickShopInfo = null
                            CommonConfig.takePoiInfo = sendPickUpInfo
                            CommonConfig.returnShopInfo = null
                            CommonConfig.currentStoreContractInfo = storeBaseInfo
                            BusManager.getBus().post(StartMainBrotherFragmentEvent(CalendarStoreReRentFragment.newInstance(1)))
                        }
                    } else {
                        val pickShopInfo = StoreBaseInfoForApp()
                        val storeBaseInfo: CurrentStoreContractInfo//门店信息
                        storeBaseInfo = CurrentStoreContractInfo()
                        // 签约取车点
                        pickShopInfo.id = currentStoreContractRes?.realPickUpStoreId!!
                        pickShopInfo.shopSeq = currentStoreContractRes?.realPickUpShopSeq!!
                        pickShopInfo.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                        pickShopInfo.storeType = if (currentStoreContractRes?.realPickUpShopSeq!! != 0L) 2 else 1
                        storeBaseInfo.contractId = currentStoreContractRes?.contractId
                        storeBaseInfo.goodsModelId = currentStoreContractRes?.goodsModelId!!
                        storeBaseInfo.vehicleModelId = currentStoreContractRes?.vehicleModelId ?: 0L
                        storeBaseInfo.planPickUpDateTime = currentStoreContractRes?.realPickUpTime
                        storeBaseInfo.storeType = if (sendPickUpInfo!!.shopSeq == 0L) 1 else 2
                        storeBaseInfo.storeId = sendPickUpInfo?.id
                        storeBaseInfo.shopSeq = sendPickUpInfo.shopSeq
                        storeBaseInfo.businessFree = currentStoreContractRes?.businessFree ?: 1
                        storeBaseInfo.latestReturnTime = currentStoreContractRes?.planReturnDateTime
                        storeBaseInfo.businessTimeStart = if (!TextUtils.isEmpty(sendPickUpInfo?.deliveryServiceOpenTime)) sendPickUpInfo?.deliveryServiceOpenTime else ""
                        storeBaseInfo.businessTimeEnd = if (!TextUtils.isEmpty(sendPickUpInfo?.deliveryServiceCloseTime)) sendPickUpInfo?.deliveryServiceCloseTime else ""
                        CommonConfig.sendPoiInfo = null
                        CommonConfig.pickShopInfo = pickShopInfo
                        CommonConfig.takePoiInfo = sendPickUpInfo
                        CommonConfig.returnShopInfo = null
                        CommonConfig.currentStoreContractInfo = storeBaseInfo
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(CalendarStoreReRentFragment.newInstance(1)))
                    }
                }
            }
        }
    }


}
