package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.dalrebex_module_store.view.calendar.CalendarStoreReRentFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.dialog.DialogRentChooseDoorToDoor
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.DialogDismissEvent
import com.telnerex.module_base.event.ReRentEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.storebean.CurrentStoreContractInfo
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import org.greenrobot.eventbus.Subscribe

class OrderOngoingFragment : BaseFragment() {
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null // 当前营业合同

    private var dialogRentChooseDoorToDoor: DialogRentChooseDoorToDoor? = null

    @Subscribe
    fun dialogDismissEvent(event: DialogSureEvent) {
        // Only operation types 170 and 171 are handled; other dialog confirmations are ignored.
        if (event.operationType == 170) {//营业续租
            rerentEvent(ReRentEvent(1))
        } else if (event.operationType == 171) {//营业改约
            var sendPickUpInfo: SendPickUpInfo? = null
            var pickShopInfo: StoreBaseInfoForApp? = null
            val returnShopInfo: StoreBaseInfoForApp
            pickShopInfo = StoreBaseInfoForApp()
            returnShopInfo = StoreBaseInfoForApp()
            val currentStoreContractInfo = CurrentStoreContractInfo()
            // Door-to-door delivery uses the send info; otherwise the pick-up shop info
            if (currentStoreContractRes != null && currentStoreContractRes!!.getChooseSendService() == 1) {
                sendPickUpInfo = SendPickUpInfo()
                // The store id, shop sequence and goods model id are asserted non-null and throw
                // if the contract lacks them.
                sendPickUpInfo.setId(currentStoreContractRes!!.getRealPickUpStoreId()!!)
                sendPickUpInfo.setShopSeq(currentStoreContractRes!!.getRealPickUpShopSeq()!!)
                sendPickUpInfo.setOperOrgCode(currentStoreContractRes!!.getRealPickUpOrgCode())
                // Only one of sendPoiInfo and pickShopInfo ends up non-null.
                pickShopInfo = null
            } else {
                pickShopInfo.setId(currentStoreContractRes!!.getRealPickUpStoreId()!!)
                pickShopInfo.setShopSeq(currentStoreContractRes!!.getRealPickUpShopSeq()!!)
                pickShopInfo.setOperOrgCode(currentStoreContractRes!!.getRealPickUpOrgCode())
            }
            returnShopInfo.setId(currentStoreContractRes!!.getPlanReturnStoreId()!!)
            returnShopInfo.setShopSeq(currentStoreContractRes!!.getPlanReturnShopSeq()!!)
            returnShopInfo.setOperOrgCode(currentStoreContractRes!!.getPlanReturnOrgCode())
            currentStoreContractInfo.setContractId(currentStoreContractRes!!.getContractId())
            currentStoreContractInfo.setGoodsModelId(currentStoreContractRes!!.getGoodsModelId()!!)
            currentStoreContractInfo.setVehicleModelId(currentStoreContractRes!!.getVehicleModelId())
            // The planned pick-up time is filled from the real pick-up time, since the car has
            // already been collected.
            currentStoreContractInfo.setPlanPickUpDateTime(currentStoreContractRes!!.getRealPickUpTime())
            // A planned return shop sequence of 0 gives store type 1; any other value gives type
            // 2.
            currentStoreContractInfo.setStoreType(if (currentStoreContractRes!!.getPlanReturnShopSeq() == 0L) 1 else 2)
            currentStoreContractInfo.setStoreId(currentStoreContractRes!!.getPlanReturnStoreId()!!)
            currentStoreContractInfo.setShopSeq(currentStoreContractRes!!.getPlanReturnShopSeq()!!)
            currentStoreContractInfo.setBusinessFree(currentStoreContractRes!!.getBusinessFree())
            currentStoreContractInfo.setLatestReturnTime(currentStoreContractRes!!.getPlanReturnDateTime()) //最晚还车时间
            // All shared CommonConfig fields are written before the event is posted, so the opened
            // calendar fragment sees this contract's data rather than leftovers from an earlier
            // flow.
            CommonConfig.sendPoiInfo = sendPickUpInfo
            CommonConfig.pickShopInfo = pickShopInfo
            // The take-car POI is always cleared here, whichever pick-up mode applies.
            CommonConfig.takePoiInfo = null
            CommonConfig.returnShopInfo = returnShopInfo
            CommonConfig.currentStoreContractInfo = currentStoreContractInfo
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    CalendarStoreReRentFragment.newInstance(0)
                )
            )
        }
    }

    @Subscribe
    fun dialogDismiss(event: DialogDismissEvent) {
        if (dialogRentChooseDoorToDoor != null) {
            if (dialogRentChooseDoorToDoor != null) {
                dialogRentChooseDoorToDoor!!.dismiss()
            }
            // Clearing the reference makes repeated dismiss events do nothing.
            dialogRentChooseDoorToDoor = null
        }
    }
}
