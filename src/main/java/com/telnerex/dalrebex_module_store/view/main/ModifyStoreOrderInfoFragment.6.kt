package com.telnerex.dalrebex_module_store.view.main

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.widget.MediumBoldTextView

/**
 * Holds the pick and return choices for changing a store order and keeps the pick, return and
 * cross-point views in step with them.
 */
class ModifyStoreOrderInfoFragment : BaseFragment() {

    var orderInfo: SearchCurrentStoreContractRes? = null

    var pickByStore: Boolean = false

    var returnByStore: Boolean = false
    var sendVehicle: Boolean = false
    var takeVehicle: Boolean = false

    private var sendAndTake: Boolean = false

    var sendPoiInfo: SendPickUpInfo? = null

    var pickShopInfo: StoreBaseInfoForApp? = null
    var returnShopInfo: StoreBaseInfoForApp? = null

    /**
     * Default position until a pick store's detail arrives. The pick store's Baidu coordinates
     * replace it, or 0.0 when they are missing.
     */
    private var currentLatitude = 31.2304153
    private var currentLongitude = 121.473701

    var pickVehicleTime = ""
    var returnVehicleTime = ""

    /**
     * Replaced in initShowTime. Whole days, with a part day counted as one more day.
     */
    private var planUseDay = 1
    private var selectPlanUseDay = 0


    private var pickAndReturnStore = true

    /**
     * setStoreDetailInfo matches pickOrReturnType against these two values. Any other value copies
     * nothing but still refreshes the buttons.
     */
    private var pickType = 1
    private var returnType = 2


    /**
     * Copies the store detail into the pick or return slot, then rebuilds the mode buttons from
     * the new state.
     */
    fun setStoreDetailInfo(pickOrReturnType: Int, info: GetStoreDetailInfoForAppRes) {
        when (pickOrReturnType) {
            pickType -> {
                pickShopInfo = StoreBaseInfoForApp().apply {
                    storeType = info.storeType
                    id = info.id
                    shopSeq = info.shopSeq
                    storeName = info.storeName
                    operOrgCode = info.operOrgCode
                    businessStartTime = info.businessStartTime
                    businessEndTime = info.businessEndTime
                    cityCode = info.cityCode
                    cityName = info.cityName
                    areaCode = info.areaCode
                    areaName = info.areaName
                    detailAddress = info.detailAddress
                    navigationAddress = info.navigationAddress
                    locationDes = info.locationDes
                    baiduLongitude = info.baiduLongitude
                    baiduLatitude = info.baiduLatitude
                    deliveryServiceStatus = info.deliveryServiceStatus
                    crossStoreReturnStatus = info.crossStoreReturnStatus
                    storePhone = info.storePhone
                    storeTel = info.storeTel
                    crossRegionReturnCar = info.crossRegionReturnCar
                    crossStoreReturnCar = info.crossStoreReturnCar
                }
                // Only the pick store moves the current position. A return store leaves it as it
                // was.
                currentLatitude = info?.baiduLatitude?.toDouble() ?: 0.toDouble()
                currentLongitude = info?.baiduLongitude?.toDouble() ?: 0.toDouble()
            }
            returnType -> {
                returnShopInfo = StoreBaseInfoForApp().apply {
                    storeType = info.storeType
                    id = info.id
                    shopSeq = info.shopSeq
                    storeName = info.storeName
                    operOrgCode = info.operOrgCode
                    businessStartTime = info.businessStartTime
                    businessEndTime = info.businessEndTime
                    cityCode = info.cityCode
                    cityName = info.cityName
                    areaCode = info.areaCode
                    areaName = info.areaName
                    detailAddress = info.detailAddress
                    navigationAddress = info.navigationAddress
                    locationDes = info.locationDes
                    baiduLongitude = info.baiduLongitude
                    baiduLatitude = info.baiduLatitude
                    deliveryServiceStatus = info.deliveryServiceStatus
                    crossStoreReturnStatus = info.crossStoreReturnStatus
                    storePhone = info.storePhone
                    storeTel = info.storeTel
                    crossRegionReturnCar = info.crossRegionReturnCar
                    crossStoreReturnCar = info.crossStoreReturnCar
                }
            }
        }

        // Runs for both slots, so the cross-return rules see the newest store.
        initButtonState()
    }

    /**
     * initDateAll runs first. Then the pick store's rule is applied, then the send point's. When
     * both are set, the send point's call runs last and overrides the views it touches.
     */
    private fun initButtonState() {

        initDateAll()

        /**是否可以交叉*/
        if (pickShopInfo != null) {
            // A missing status becomes 0, which takes the cross-allowed branch, since only 2
            // blocks crossing.
            initButtonState1(pickShopInfo?.crossStoreReturnStatus ?: 0)
        }
        if (sendPoiInfo != null) {
            initButtonState1(sendPoiInfo?.crossStoreReturnStatus ?: 0)
        }


    }

    /**
     * Status 2 blocks cross return, so the return view is hidden and both ends follow the order's
     * send choice. Any other value shows the return view with the cross point checked.
     */
    private fun initButtonState1(crossStoreReturnStatus: Int) {
        /**不可以交叉*/
        if (crossStoreReturnStatus == 2) {
            val clReturnView = requireView().findViewById<ConstraintLayout>(R.id.clReturnView)
            val btnCrossPoint = requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)


            //不可交叉
            btnCrossPoint.isChecked = false
            gone(clReturnView)

            //判断送取车
            if (orderInfo != null && orderInfo!!.chooseSendService == 1) {


                sendAndTake = true

                //显示送取车界面
                setWidgetSelect(requireView().findViewById(R.id.cbSAT));

                showPickPoi();


                showReturnPoi();

            } else {
                pickAndReturnStore = true

                //显示门店界面
                setWidgetSelect(requireView().findViewById(R.id.tvPointDesc));

                showPickShop();


                showReturnShop();
            }


        } else {
            val clReturnView = requireView().findViewById<ConstraintLayout>(R.id.clReturnView)
            val btnCrossPoint = requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)

            visible(clReturnView)
            btnCrossPoint.isChecked = true

            gone(requireView().findViewById<TextView>(R.id.tvPointDesc))

            gone(requireView().findViewById<TextView>(R.id.cbSAT))

            visible(requireView().findViewById<TextView>(R.id.tvPickByStore))

            visible(requireView().findViewById<TextView>(R.id.cbSendCar))

            visible(requireView().findViewById<TextView>(R.id.cbTakeCar))

            // chooseSendService and choosePickUpService pair as 1 for door service and 2 for
            // store. The three pairs that use the door return early after the hint. The
            // store-and-store pair, and any unmatched pair, fall through to the hint at the end,
            // so the hint runs once either way.
            when {
                orderInfo != null && orderInfo!!.chooseSendService == 1 && orderInfo != null && orderInfo!!.choosePickUpService == 1 -> {

                    sendVehicle = true
                    takeVehicle = true

                    //显示送取车界面
                    setWidgetSelect(requireView().findViewById(R.id.cbSendCar));
                    setWidgetSelect(requireView().findViewById(R.id.cbTakeCar));

                    showPickPoi();


                    showReturnPoi();

                    // The return city is set only in the branches that involve door service.
                    CommonNewUtils.setTvReturnCityUI(_mActivity as Context, requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity))
                    showViewPagerReturnHint();
                    return
                }

                orderInfo != null && orderInfo!!.chooseSendService == 1 && orderInfo != null && orderInfo!!.choosePickUpService == 2 -> {

                    sendVehicle = true
                    returnByStore = true
                    //送车上门 门店还车
                    setWidgetSelect(requireView().findViewById(R.id.cbSendCar));
                    setWidgetSelect(requireView().findViewById(R.id.tvReturnPointDesc));

                    showPickPoi();
                    showReturnShop();

                    CommonNewUtils.setTvReturnCityUI(_mActivity as Context, requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity))
                    showViewPagerReturnHint()
                    return

                }

                orderInfo != null && orderInfo!!.chooseSendService == 2 && orderInfo != null && orderInfo!!.choosePickUpService == 1 -> {

                    pickByStore = true
                    takeVehicle = true

                    //门店取车 上门取车
                    setWidgetSelect(requireView().findViewById(R.id.tvPickByStore));
                    setWidgetSelect(requireView().findViewById(R.id.cbTakeCar));

                    showPickShop();
                    showReturnPoi();

                    CommonNewUtils.setTvReturnCityUI(_mActivity as Context, requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity))
                    showViewPagerReturnHint()
                    return

                }

                orderInfo != null && orderInfo!!.chooseSendService == 2 && orderInfo != null && orderInfo!!.choosePickUpService == 2 -> {

                    pickByStore = true
                    returnByStore = true

                    //门店取还
                    setWidgetSelect(requireView().findViewById(R.id.tvPickByStore));
                    setWidgetSelect(requireView().findViewById(R.id.tvReturnPointDesc));

                    showPickShop();
                    showReturnShop();

                    // The send and take options were made visible above. With store pick-up and
                    // return they are hidden again when the global delivery status is 2.
                    when (CommonConfig.deliveryServiceStatus) {
                        2 -> {
                            /**送取车服务状态为2 隐藏送取车选项*/
                            requireView().findViewById<TextView>(R.id.cbSendCar)?.let { gone(it) }
                            requireView().findViewById<TextView>(R.id.cbTakeCar)?.let { gone(it) }
                        }

                        else -> {
                            requireView().findViewById<TextView>(R.id.cbSendCar)?.let { visible(it) }
                            requireView().findViewById<TextView>(R.id.cbTakeCar)?.let { visible(it) }
                        }

                    }


                }
            }
        }

        showViewPagerReturnHint()
    }

    /**
     * Worked numbers: 2 days and 5 hours give planUseDay 3 and the text "2天5小时". 0 days and 3
     * hours give 1 and "3小时". 4 days and 0 hours give 4 and "4天". A missing order gives 0 and
     * "0天".
     */
    fun initShowTime(info: EarliestOrderCalendarRes) {
        if ((orderInfo?.planUseHoursNew ?: 0) > 0) {
            /**有小时的*/
            planUseDay = (orderInfo?.planUseDaysNew ?: 0) + 1
            if ((orderInfo?.planUseDaysNew ?: 0) > 0) {
                /**有天有小时*/
                requireView().findViewById<TextView>(com.telnerex.dalrebex_module_store.R.id.tv_total_days)
                    ?.text = "${orderInfo?.planUseDaysNew ?: 0}天${orderInfo?.planUseHoursNew ?: 0}小时"
            } else {
                /**只有小时*/
                requireView().findViewById<TextView>(com.telnerex.dalrebex_module_store.R.id.tv_total_days)
                    ?.text = "${orderInfo?.planUseHoursNew ?: 0}小时"
            }

        } else {
            /**有天+0小时*/
            planUseDay = orderInfo?.planUseDaysNew ?: 0
            requireView().findViewById<TextView>(com.telnerex.dalrebex_module_store.R.id.tv_total_days)
                ?.text = "${orderInfo?.planUseDaysNew ?: 0}天"
        }
        // The selected length starts equal to the planned length.
        selectPlanUseDay = planUseDay

        //取车时间
        if (!TextUtils.isEmpty(orderInfo?.planPickUpDateTime)) {
            pickVehicleTime = orderInfo?.planPickUpDateTime!!
            requireView().findViewById<MediumBoldTextView>(com.telnerex.dalrebex_module_store.R.id.tv_month)?.text = DateNewUtil.getMonthDay(pickVehicleTime)
            requireView().findViewById<TextView>(com.telnerex.dalrebex_module_store.R.id.tv_time)?.text = DateNewUtil.getTimeMin(pickVehicleTime)
            requireView().findViewById<TextView>(com.telnerex.dalrebex_module_store.R.id.tv_week)?.text = DateNewUtil.dateToWeek(pickVehicleTime)
        }
        //还车时间
        if (!TextUtils.isEmpty(orderInfo?.planReturnDateTime)) {
            returnVehicleTime = orderInfo?.planReturnDateTime!!
            requireView().findViewById<MediumBoldTextView>(com.telnerex.dalrebex_module_store.R.id.tv_end_data)?.text = DateNewUtil.getMonthDay(returnVehicleTime)
            requireView().findViewById<TextView>(com.telnerex.dalrebex_module_store.R.id.tv_end_time)?.text = DateNewUtil.getTimeMin(returnVehicleTime)
            requireView().findViewById<TextView>(com.telnerex.dalrebex_module_store.R.id.tv_end_week)?.text = DateNewUtil.dateToWeek(returnVehicleTime)
        }


    }


}
