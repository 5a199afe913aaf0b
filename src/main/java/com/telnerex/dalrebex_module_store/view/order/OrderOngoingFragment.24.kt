package com.telnerex.dalrebex_module_store.view.order

import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.calendar.CalendarStoreReRentFragment
import com.telnerex.dalrebex_module_store.viewmodule.OnGoingViewModule
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.UpdateContractReturnStoreReq
import com.telnerex.module_base.event.EvaluationClickEvent
import com.telnerex.module_base.event.RobotEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreGuaranteeSuccess
import com.telnerex.module_base.event.StoreMainShopEvent
import com.telnerex.module_base.store_event.PayStoreOrderSuccessEvent
import com.telnerex.module_base.store_event.StoreRefreshOrderEvent
import com.telnerex.module_base.storebean.CurrentStoreContractInfo
import com.telnerex.module_base.utils.IOUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

// This file shows part 24 of the OrderOngoingFragment class: its event handlers for store
// orders, cancellation, contract lookup, deposit state and the robot contact click.
// Members used here but declared in other parts:
//   companion object
class OrderOngoingFragment : BaseFragment() {
    private var mOnGoingViewModule: OnGoingViewModule? = null
    private var commonVM: CommonVm? = null
    private var depositVM: DepositVM? = null
    private var currentStoreContractRes //当前单个订单信息合约信息
            : SearchCurrentStoreContractRes? = null
    private var storeDetail: GetStoreDetailInfoForAppRes? = null //当前详情

    private var contractId: String? = null


    private val storeId: Long
        /**
         * 支持主动跨店还车
         */
        get() = if (storeDetail != null && storeDetail?.crossStoreReturnStatus == 2) {
            storeDetail?.id ?: 0L
        } else 0L


    //还车时 ，更新合约
    @Subscribe
    fun cancelService(event: StoreMainShopEvent) {
        if (event.type == 5) {
            val storeBaseInfoForApp = event.storeBaseInfoForApp
            // Type 5 moves the current contract's return store to the store carried by the event,
            // sending its id, shopSeq and operOrgCode. If no contract is loaded, the contract id
            // sent is null.
            mOnGoingViewModule?.updateContractReturnStore(
                UpdateContractReturnStoreReq(
                    currentStoreContractRes?.contractId, storeBaseInfoForApp.id,
                    storeBaseInfoForApp.shopSeq, storeBaseInfoForApp.operOrgCode
                )
            )
        }else  if(event.type == 3){

            var storeBaseInfoForApp = event.storeBaseInfoForApp
            // The handler resumes on the main dispatcher after 200 ms. currentStoreContractRes is
            // read only after that delay, so the branch uses whatever contract is loaded by then,
            // not the one present when the event arrived.
            IOUtils.ioScope.launch(Dispatchers.Main) {
                delay(200)
                val sendFlag = currentStoreContractRes?.chooseSendService == 1
                if (sendFlag) {
                    if (currentStoreContractRes != null) {
                        val sendPoiInfo = SendPickUpInfo()
                        val currentStoreContractInfo = CurrentStoreContractInfo()
                        // storeType is 2 when the real pick-up shopSeq is nonzero and 1 when it is
                        // 0. The return store below follows the same rule using planReturnShopSeq.
                        if (currentStoreContractRes!!.realPickUpShopSeq != 0L) {
                            sendPoiInfo.storeType = 2
                        } else {
                            sendPoiInfo.storeType = 1
                        }
                        sendPoiInfo.id = currentStoreContractRes!!.realPickUpStoreId
                        sendPoiInfo.shopSeq = currentStoreContractRes!!.realPickUpShopSeq
                        sendPoiInfo.storeName = currentStoreContractRes?.realPickUpStoreName
                        sendPoiInfo.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                        sendPoiInfo.deliveryServiceId = currentStoreContractRes!!.sendServiceId
                        sendPoiInfo.poiName = currentStoreContractRes?.sendPointName
                        sendPoiInfo.poiAddress = currentStoreContractRes?.sendPointAddress
                        val latitude = currentStoreContractRes?.sendBaiduLatitude
                        if (!TextUtils.isEmpty(latitude)) {
                            sendPoiInfo.baidu_lat = latitude!!.toDouble()
                        }
                        val longitude = currentStoreContractRes?.sendBaiduLongitude
                        if (!TextUtils.isEmpty(longitude)) {
                            sendPoiInfo.baidu_lng = longitude!!.toDouble()
                        }
                        currentStoreContractInfo.contractId = currentStoreContractRes?.contractId
                        currentStoreContractInfo.goodsModelId = currentStoreContractRes!!.goodsModelId
                        currentStoreContractInfo.vehicleModelId =
                            currentStoreContractRes?.vehicleModelId ?: 0L
                        currentStoreContractInfo.planPickUpDateTime =
                            currentStoreContractRes?.realPickUpTime
                        currentStoreContractInfo.storeType =
                            if (currentStoreContractRes != null && currentStoreContractRes!!.planReturnShopSeq == 0L) 1 else 2
                        currentStoreContractInfo.storeId =
                            currentStoreContractRes?.planReturnStoreId ?: 0L
                        currentStoreContractInfo.shopSeq =
                            currentStoreContractRes?.planReturnShopSeq ?: 0L
                        // businessFree falls back to 1 when the contract gives no value.
                        currentStoreContractInfo.businessFree =
                            currentStoreContractRes?.businessFree ?: 1
                        currentStoreContractInfo.latestReturnTime =
                            currentStoreContractRes?.planReturnDateTime
                        // This branch sets the delivery point and clears pickShopInfo and
                        // takePoiInfo. The other branch sets pickShopInfo and clears sendPoiInfo,
                        // so only one of the two is non-null. All globals are written before the
                        // navigation event is posted.
                        CommonConfig.sendPoiInfo = sendPoiInfo
                        CommonConfig.pickShopInfo = null
                        CommonConfig.takePoiInfo = null
                        // In both branches the return store is the store from the event, not the
                        // contract's planned return store.
                        CommonConfig.returnShopInfo = storeBaseInfoForApp
                        CommonConfig.currentStoreContractInfo = currentStoreContractInfo
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                CalendarStoreReRentFragment.Companion.newInstance(
                                    2
                                )
                            )
                        )
                    }
                } else {
                    val pickStoreInfo = StoreBaseInfoForApp()
                    val currentStoreContractInfo = CurrentStoreContractInfo()
                    pickStoreInfo.id = currentStoreContractRes!!.realPickUpStoreId
                    pickStoreInfo.shopSeq = currentStoreContractRes!!.realPickUpShopSeq
                    pickStoreInfo.operOrgCode = currentStoreContractRes?.realPickUpOrgCode
                    // Same shopSeq rule as the delivery branch: 2 for a nonzero real pick-up
                    // shopSeq, 1 for 0.
                    if (currentStoreContractRes!!.realPickUpShopSeq != 0L) {
                        pickStoreInfo.storeType = 2
                    } else {
                        pickStoreInfo.storeType = 1
                    }
                    currentStoreContractInfo.contractId = currentStoreContractRes?.contractId
                    currentStoreContractInfo.goodsModelId = currentStoreContractRes!!.goodsModelId
                    currentStoreContractInfo.vehicleModelId =
                        currentStoreContractRes?.vehicleModelId ?: 0L
                    currentStoreContractInfo.planPickUpDateTime =
                        currentStoreContractRes?.realPickUpTime
                    currentStoreContractInfo.storeType =
                        if (currentStoreContractRes != null && currentStoreContractRes!!.planReturnShopSeq == 0L) 1 else 2
                    currentStoreContractInfo.storeId =
                        currentStoreContractRes?.planReturnStoreId ?: 0L
                    currentStoreContractInfo.shopSeq =
                        currentStoreContractRes?.planReturnShopSeq ?: 0L
                    currentStoreContractInfo.businessFree =
                        currentStoreContractRes?.businessFree ?: 1
                    currentStoreContractInfo.latestReturnTime =
                        currentStoreContractRes?.planReturnDateTime
                    CommonConfig.sendPoiInfo = null
                    CommonConfig.pickShopInfo = pickStoreInfo
                    CommonConfig.takePoiInfo = null
                    CommonConfig.returnShopInfo = storeBaseInfoForApp
                    CommonConfig.currentStoreContractInfo = currentStoreContractInfo
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            CalendarStoreReRentFragment.Companion.newInstance(
                                2
                            )
                        )
                    )
                }
            }
        }
    }


    private fun getContactVersion() {
        // The contract id is passed as-is and may be null when no contract is loaded.
        mOnGoingViewModule?.getContractInfo(currentStoreContractRes?.contractId)
    }

    //刷新订单
    @Subscribe
    fun refreshStoreOrder(event: StoreRefreshOrderEvent) {
        // This uses the contractId field, not the id inside currentStoreContractRes.
        commonVM?.getCarUserOrBuyerInfo(contractId)
    }

    @Subscribe
    fun payStoreOrderSuccess(event: PayStoreOrderSuccessEvent) {
        // This reloads the contract by the contractId field after payment, replacing the data the
        // other handlers read.
        mOnGoingViewModule?.searchCurrentStoreContract(contractId) //重新刷新数据
    }


    @Subscribe
    fun onEvaluationClickEvent(mEvaluationClickEvent: EvaluationClickEvent) {
        // The evaluation page gets the type from the event, a fixed 2 and the current contract id,
        // which may be null.
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                RouteUtils.getSubmitEvaluationFragment(
                    mEvaluationClickEvent.type,
                    2,
                    currentStoreContractRes?.contractId
                )
            )
        )
    }


    /**
     * 机器人事件类型为3时，触发联系卡片的点击
     */
    @Subscribe
    fun setRobotEvent(event: RobotEvent) {
        if (event.type == 3) {
            // This requires the fragment's view to exist, because view!! throws otherwise. It runs
            // the contact card's own click handler rather than repeating its logic.
            view!!.findViewById<ConstraintLayout>(R.id.cl_oof_card_contact).callOnClick()
        }
    }


    /**
     * 担保成功后，查询合约保证金状态
     */
    @Subscribe
    fun getGuaranteeSuccess(event: StoreGuaranteeSuccess) {
        // When no contract is loaded, an empty string is passed instead of null.
        depositVM?.queryContractDepositState(currentStoreContractRes?.contractId?:"")
    }
}
