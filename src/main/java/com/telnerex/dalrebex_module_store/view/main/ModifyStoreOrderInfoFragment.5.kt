package com.telnerex.dalrebex_module_store.view.main

import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.ModifyStoreOrderInfoVM
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo
import com.telnerex.mylibrary.util.ToastUtil

class ModifyStoreOrderInfoFragment : BaseFragment() {

    internal var orderInfo: SearchCurrentStoreContractRes? = null
    internal var pickShopInfo: StoreBaseInfoForApp? = null
    internal var returnShopInfo: StoreBaseInfoForApp? = null
    internal var sendPoiInfo: SendPickUpInfo? = null
    internal var takePoiInfo: SendPickUpInfo? = null
    internal var pickByStore: Boolean = false//修改取车点
    internal var returnByStore: Boolean = false//修改还车点
    private var sendAndTake: Boolean = false//修改派送取的取车点
    internal var sendVehicle: Boolean = false
    internal var takeVehicle: Boolean = false
    private var selectPlanUseDay: Int = 0//计划用车天数
    internal var returnVehicleTime = ""
    private var mViewModel: ModifyStoreOrderInfoVM? = null
    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null
    private var storePickViewModel: StorePickViewModel? = null
    private var vehicleDetailInfo: GoodsVehicleModel? = null
    /**
     * Default coordinates, kept unless the order uses send service (chooseSendService == 1).
     */
    private var currentLatitude = 31.2304153
    private var currentLongitude = 121.473701
    internal var pickVehicleTime: String = ""
    private var pickAndReturnStore: Boolean = true
    private var pickUpVehicleInfo: SendPickUpInfo = SendPickUpInfo()
    private var returnVehicleInfo: SendPickUpInfo = SendPickUpInfo()
    private var pickType = 1//取车点类型
    private var returnType = 2//还车点类型


    /**
     * Copies every field into the shared StorePickupAndReturnInfo singleton and overwrites what it
     * held, nulls included, so another screen reading it sees this fragment's last state.
     */
    private fun setCacheData() {
        StorePickupAndReturnInfo.getInstance().pickShopInfo = pickShopInfo
        StorePickupAndReturnInfo.getInstance().returnShopInfo = returnShopInfo
        StorePickupAndReturnInfo.getInstance().sendPoiInfo = sendPoiInfo
        StorePickupAndReturnInfo.getInstance().takePoiInfo = takePoiInfo
        StorePickupAndReturnInfo.getInstance().pickUpVehicleInfo = pickUpVehicleInfo
        StorePickupAndReturnInfo.getInstance().returnVehicleInfo = returnVehicleInfo
        StorePickupAndReturnInfo.getInstance().pickAndReturnStore = pickAndReturnStore
        StorePickupAndReturnInfo.getInstance().pickByStore = pickByStore
        StorePickupAndReturnInfo.getInstance().returnByStore = returnByStore
        StorePickupAndReturnInfo.getInstance().sendAndTake = sendAndTake
        StorePickupAndReturnInfo.getInstance().sendVehicle = sendVehicle
        StorePickupAndReturnInfo.getInstance().takeVehicle = takeVehicle
        StorePickupAndReturnInfo.getInstance().pickVehicleTime = pickVehicleTime// 取车时间
        StorePickupAndReturnInfo.getInstance().returnVehicleTime = returnVehicleTime// 还车时间
        StorePickupAndReturnInfo.getInstance().earliestOrderCalendarRes = earliestOrderCalendarRes
        StorePickupAndReturnInfo.getInstance().selectPlanUseDay = selectPlanUseDay
        // view!! throws if this runs while the fragment has no view, for example before
        // onCreateView or after onDestroyView.
        StorePickupAndReturnInfo.getInstance().crossStoreOpen =
            view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked

    }

    private fun setWidgetSelect(textView: TextView?) {
        //选中
        textView?.setBackgroundResource(R.drawable.appoint_tab_selected)
        textView?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_2c4155))
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    private fun initData() {
        // A new view model is built on each call, so calling this twice adds a second set of
        // observers and requests.
        mViewModel =
            ModifyStoreOrderInfoVM(_mActivity, this)
        storePickViewModel =
            StorePickViewModel(_mActivity)
        mViewModel?.searchCurrentStoreContract()
        // Runs again on each new order emission and sends all the requests below again.
        mViewModel?.storeOrderLiveData?.observe(this, Observer {
            orderInfo = it
            // The vehicle detail request is sent for every order, whichever service mix follows.
            storePickViewModel?.getVehicleDetailInfoForApp(it.goodsModelId, it.planPickUpOrgCode ?: "", it.billingType, it.vehicleModelId)
            if (orderInfo?.chooseSendService == 1) {
                currentLatitude = orderInfo?.sendBaiduLongitude?.toDouble() ?: 0.0
                currentLongitude = orderInfo?.pickUpBaiduLongitude?.toDouble() ?: 0.0
            }
            // Here 1 means door-to-door and 2 means store (see the branch notes). Any other pair
            // of values only fetches vehicle details. Missing coordinates are passed on as 0.0,
            // not skipped.
            if (orderInfo?.chooseSendService == 1 && orderInfo?.choosePickUpService == 1) {
                //派送与取车都是上门的，检查我的送还地址是否在取还车点的服务范围内
                mViewModel?.isSendOrPickUpArea(it, orderInfo?.sendBaiduLongitude?.toDouble() ?: 0.0, orderInfo?.sendBaiduLatitude?.toDouble() ?: 0.0, 1)
                // The last argument tells the check which side it is for: 1 is the send address
                // and 2 is the pick-up address.
                mViewModel?.isSendOrPickUpArea(it, orderInfo?.pickUpBaiduLongitude?.toDouble() ?: 0.0, orderInfo?.pickUpBaiduLatitude?.toDouble() ?: 0.0, 2)
            } else if (orderInfo?.chooseSendService == 1 && orderInfo?.choosePickUpService == 2) {
                //派送为上门，取车为还门店取车,需要检查我的送还地址是否在原来门店的服务范围内；
                mViewModel?.isSendOrPickUpArea(it, orderInfo?.sendBaiduLongitude?.toDouble() ?: 0.0, orderInfo?.sendBaiduLatitude?.toDouble() ?: 0.0, 1)
                // 获取门店详情(还车)
                val isStore = if ((orderInfo?.planReturnShopSeq == 0L)) 1 else 2
                // isStore is 1 only when the shop seq is exactly 0. A null seq compares unequal,
                // so it gives 2, yet 0L is still sent as the seq.
                mViewModel?.getStoreDetailInfo(returnType, isStore, orderInfo?.planReturnStoreId
                        ?: 0, orderInfo?.planReturnShopSeq ?: 0L)

            } else if (orderInfo?.chooseSendService == 2 && orderInfo?.choosePickUpService == 1) {
                //派送为门店送车，取车为上门; 需要检查获取取车端的位置是否在原来门店的服务范围内
                // 获取门店详情(取车)
                val isStore = if ((orderInfo?.planPickUpShopSeq == 0L)) 1 else 2
                // pickType and returnType tell the responses apart, since both can be in flight at
                // once in the store/store branch.
                mViewModel?.getStoreDetailInfo(pickType, isStore, orderInfo?.planPickUpStoreId
                        ?: 0, orderInfo?.planPickUpShopSeq ?: 0L)
                mViewModel?.isSendOrPickUpArea(it, orderInfo?.pickUpBaiduLongitude?.toDouble() ?: 0.0, orderInfo?.pickUpBaiduLatitude?.toDouble() ?: 0.0, 2)
            } else if (orderInfo?.chooseSendService == 2 && orderInfo?.choosePickUpService == 2) {
                //派送取车都是门店送车取车
                //获取门店详情(取车)
                val isStore2 = if ((orderInfo?.planPickUpShopSeq == 0L)) 1 else 2
                mViewModel?.getStoreDetailInfo(pickType, isStore2, orderInfo?.planPickUpStoreId
                        ?: 0, orderInfo?.planPickUpShopSeq ?: 0L)
                // 获取门店详情(还车)
                val isStore = if ((orderInfo?.planReturnShopSeq == 0L)) 1 else 2
                mViewModel?.getStoreDetailInfo(returnType, isStore, orderInfo?.planReturnStoreId
                        ?: 0, orderInfo?.planReturnShopSeq ?: 0L)
            }
        })
        storePickViewModel?.getVehicleDetailInfoForApp?.observe(this, Observer {
            // A null emission is ignored, so the previous vehicleDetailInfo is kept.
            if (it != null) {
                val vo = GoodsVehicleModel().apply {
                    this.goodsModelId = it.goodsModelId
                    this.goodsModelName = it.goodsModelName
                    this.approvedSeats = it.approvedSeats
                    this.doorsNum = it.doorsNum
                    this.mileage = it.mileage
                    this.oilType = it.oilType
                    this.grade = it.grade
                    this.iosPicUrl = it.iosPicUrl
                    this.androidPicUrl = it.androidPicUrl
                    this.vehicleModelType = it.vehicleModelType
                    this.vehicleModelZhiMaIntegral = it.vehicleModelZhiMaIntegral
                    this.vehicleHelpUrl = it.vehicleHelpUrl
                    this.isCrvalier = it.isCrvalier
                    this.vehicleTag = it.vehicleTag
                    this.vehicleCapacity = it.vehicleCapacity
                    this.modelYear = it.modelYear
                    // vehicleCapacityqinlu takes the same source value as vehicleCapacity.
                    this.vehicleCapacityqinlu = it.vehicleCapacity
                    this.licensePlateType = it.licensePlateType.toString()
                }
                vehicleDetailInfo = vo
            }

        })

        storePickViewModel?.errorMsg?.observe(this, Observer {
            // Null or empty messages are dropped, so no blank toast is shown.
            if (!TextUtils.isEmpty(it)) {
                ToastUtil.showToast(it)
            }
        })
    }


}
