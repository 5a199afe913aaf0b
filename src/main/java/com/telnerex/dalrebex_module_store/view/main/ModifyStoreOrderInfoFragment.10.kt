package com.telnerex.dalrebex_module_store.view.main

import android.text.TextUtils
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.dialog.ModifyReturnStoreDialogFragment
import com.telnerex.dalrebex_module_store.dialog.UniversalDoubleButtonDialogFragment
import com.telnerex.dalrebex_module_store.interfaces.ModifyReturnStoreCallBack
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.AppointReturnDateEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreMainShopEvent
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ModifyStoreOrderInfoFragment : BaseFragment() {

    //是否需要带车反回
    var takeVehicle: Boolean = false

    var orderInfo: SearchCurrentStoreContractRes? = null
    var pickShopInfo: StoreBaseInfoForApp? = null
    var returnShopInfo: StoreBaseInfoForApp? = null
    var takePoiInfo: SendPickUpInfo? = null
    private var vehicleDetailInfo: GoodsVehicleModel? = null
    var pickVehicleTime = ""
    var returnVehicleTime = ""
    private var pickUpVehicleInfo = SendPickUpInfo()
    private var returnVehicleInfo = SendPickUpInfo()

    //是否为时间选择
    private var isSelectTime = false


    private fun initView1() {
        initDateView()


    }


    //打开登录页面
    fun toLogin() {
        // The login page opens with isForwardMain false and isLogin false.
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                RouteUtils.showLoginFragment(
                    isForwardMain = false,
                    isLogin = false
                )
            )
        )
    }

    //该门店暂不支持还车
    fun noCanReturnVehicle() {
        var storeReturnDialog = ModifyReturnStoreDialogFragment.newInstance(
            "取车门店车辆暂不支持此\n门店还车",
            "", false, "修改还车门店"
        )
        // The dialog is shown only while a fragmentManager exists. dismissAllowingStateLoss avoids
        // a crash if state was already saved.
        fragmentManager?.let { storeReturnDialog.show(it, "ModifyReturnStoreDialogFragment") }
        storeReturnDialog.setCallBack(
            object : ModifyReturnStoreCallBack {
                override fun enter() {
                    storeReturnDialog.dismissAllowingStateLoss()
                }

                override fun cancel() {
                    storeReturnDialog.dismissAllowingStateLoss()
                }

            }
        )
    }

    //取还车时间不在上下门店服务时间范围内
    fun noTakeReturnTime(takeReturnTimeStatus: Int) {
        var title = ""
        var rightTitle = ""
        // Status values 1 and 2 concern pick-up time and 3 and 4 concern return time. Any other
        // value leaves both titles empty.
        when (takeReturnTimeStatus) {
            1 -> {
                title = "已选取车时间不在送车上门服务时间范围内"
                rightTitle = "修改取车时间"
            }
            2 -> {
                title = "已选取车时间不在取车门店服务时间范围内"
                rightTitle = "修改取车时间"
            }
            3 -> {
                title = "已选还车时间不在上门取车服务时间范围内"
                rightTitle = "修改还车时间"
            }
            4 -> {
                title = "已选还车时间不在还车门店服务时间范围内"
                rightTitle = "修改还车时间"
            }
        }
        var storeReturnDialog = UniversalDoubleButtonDialogFragment.newInstance(
            false,
            title, rightTitle, "取消", false
        )
        fragmentManager?.let { storeReturnDialog.show(it, "UniversalDoubleButtonDialogFragment") }
        storeReturnDialog.setCallBack(
            object : UniversalDoubleButtonCallBack {

                // Both buttons only dismiss the dialog.
                override fun leftClick() {
                    storeReturnDialog.dismissAllowingStateLoss()
                }

                override fun rightClick() {
                    storeReturnDialog.dismissAllowingStateLoss()
                }

            }
        )
    }

    //所选时间过于火爆
    fun noCanUseVehicle(pickUpVehicleInfo: SendPickUpInfo) {
        // Times arrive as HHmmss and are cut to HH:mm, e.g. "083000" becomes "08:30". An empty,
        // null or "000000" start shows "00:00".
        var businessTimeStart = if (pickUpVehicleInfo.businessTimeStart.isNullOrEmpty()
            || pickUpVehicleInfo.businessTimeStart == "000000"
        ) {
            "00:00"
        } else {
            pickUpVehicleInfo.businessTimeStart?.substring(0, 2) + ":" + pickUpVehicleInfo.businessTimeStart?.substring(
                2,
                4
            )
        }
        // An empty, null or "235959" end shows "23:59". A non-empty value shorter than four
        // characters makes substring throw.
        var businessTimeEnd = if (pickUpVehicleInfo.businessTimeEnd.isNullOrEmpty()
            || pickUpVehicleInfo.businessTimeEnd == "235959"
        ) {
            "23:59"
        } else {
            pickUpVehicleInfo.businessTimeEnd?.substring(0, 2) + ":" + pickUpVehicleInfo.businessTimeEnd?.substring(
                2,
                4
            )
        }
        var subTitle = "门店营业时间 $businessTimeStart-$businessTimeEnd"
        var storeReturnDialog = ModifyReturnStoreDialogFragment.newInstance(
            "您所选时间过于火爆，\n请联系门店预定",
            subTitle, true, "联系门店"
        )
        fragmentManager?.let { storeReturnDialog.show(it, "ModifyReturnStoreDialogFragment") }
        storeReturnDialog.setCallBack(
            object : ModifyReturnStoreCallBack {
                override fun enter() {
                    Tools.dial(
                        this@ModifyStoreOrderInfoFragment.pickUpVehicleInfo.phone,
                        requireActivity()
                    )
                    storeReturnDialog.dismissAllowingStateLoss()
                }

                override fun cancel() {
                    storeReturnDialog.dismissAllowingStateLoss()
                }

            }
        )
    }

    //跳转到用车页面
    fun gotoStoreVehicleDetailModifyOrder() {
        // For billingType 1 the model id and duplicate flag are copied from the order. A duplicate
        // model also blanks year, capacity and plate type. Nothing changes while vehicleDetailInfo
        // is null.
        if (orderInfo?.billingType == 1) {
            vehicleDetailInfo?.qinluType = 0
            vehicleDetailInfo?.storeVehicleModelId = orderInfo?.vehicleModelId ?: 0
            vehicleDetailInfo?.isDuplicate = orderInfo?.mdModelIsDuplicate ?: 0
            if (orderInfo?.mdModelIsDuplicate == 1) {
                vehicleDetailInfo?.modelYear = ""
                vehicleDetailInfo?.vehicleCapacityqinlu = ""
                vehicleDetailInfo?.licensePlateType = ""
            }
        }else{
            vehicleDetailInfo?.qinluType = 1
        }
        BusManager.getBus()
            .post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getStoreVehicleDetailModifyOrderFragment(
                        vehicleDetailInfo, pickUpVehicleInfo, returnVehicleInfo,
                        pickVehicleTime, returnVehicleTime, selectPlanUseDay, orderInfo?.contractId,
                        orderInfo?.chooseServiceIds as java.util.ArrayList<*>?,
                        orderInfo
                    )
                )
            )
    }

    //选择的用车天数
    private var selectPlanUseDay = 0

    private fun initDateView() {
        val timeStamp: String? = DateNewUtil.getFormatDateStr(Date(), "yyyyMMddHHmmss")
        pickVehicleTime = DateNewUtil.getFormatTime(timeStamp)
        // The return time defaults to exactly one day after pick-up, e.g. 10:00 today gives 10:00
        // tomorrow. The `!!` throws if afterDayByStr returns null.
        returnVehicleTime =
            DateNewUtil.afterDayByStr(pickVehicleTime, 1, "yyyyMMddHHmmss")!!//加一天
        //设置取还车时间的显示
        requireView().findViewById<MediumBoldTextView>(R.id.tv_month)?.text =
            DateNewUtil.getMonthDay(pickVehicleTime)
        requireView().findViewById<TextView>(R.id.tv_time)?.text =
            DateNewUtil.getTimeMin(pickVehicleTime)
        requireView().findViewById<TextView>(R.id.tv_week)?.text =
            DateNewUtil.dateToWeek(pickVehicleTime)
        requireView().findViewById<MediumBoldTextView>(R.id.tv_end_data)?.text =
            DateNewUtil.getMonthDay(returnVehicleTime)
        requireView().findViewById<TextView>(R.id.tv_end_time)?.text =
            DateNewUtil.getTimeMin(returnVehicleTime)
        requireView().findViewById<TextView>(R.id.tv_end_week)?.text =
            DateNewUtil.dateToWeek(returnVehicleTime)
        requireView().findViewById<TextView>(R.id.tv_total_days)?.text = "1天起租"
    }

    //是否为初始时间
    private var isInitTime = true

    /**
     * Priority 1 runs this before subscribers at the default priority 0. Those subscribers never
     * get the event because it is cancelled below.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun getPickTime(event: AppointReturnDateEvent?) {
        if (event != null) {
            isSelectTime = true
            pickVehicleTime = event.appointStartTime
            returnVehicleTime = event.appointEndTime
            requireView().findViewById<MediumBoldTextView>(R.id.tv_month)?.text =
                DateNewUtil.getMonthDay(pickVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_time)?.text =
                DateNewUtil.getTimeMin(pickVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_week)?.text =
                DateNewUtil.dateToWeek(pickVehicleTime)
            requireView().findViewById<MediumBoldTextView>(R.id.tv_end_data)?.text =
                DateNewUtil.getMonthDay(returnVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_end_time)?.text =
                DateNewUtil.getTimeMin(returnVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_end_week)?.text =
                DateNewUtil.dateToWeek(returnVehicleTime)
            // When dateDiff gives an empty text, the label falls back to the event's day count,
            // e.g. 3 shows "3天".
            var totalDayStr = Tools.dateDiff(pickVehicleTime, returnVehicleTime)
            if (TextUtils.isEmpty(totalDayStr)) {
                requireView().findViewById<TextView>(R.id.tv_total_days)?.text =
                    event.dailyNum + "天"
            } else {
                requireView().findViewById<TextView>(R.id.tv_total_days).text = totalDayStr ?: ""
            }
            // The day count is forwarded to the detail page in gotoStoreVehicleDetailModifyOrder.
            selectPlanUseDay = event.dailyNum.toInt()
        }
        // EventBus allows cancelEventDelivery only from a POSTING subscriber on the posting
        // thread, so the thread mode must stay POSTING. Cancelling here keeps the event from
        // subscribers of lower priority.
        EventBus.getDefault().cancelEventDelivery(event)
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun chooseShop(event: StoreMainShopEvent) {
        // This is cleared on every shop event, including one without a store.
        isInitTime = false
        if (event.storeBaseInfoForApp != null) {
            when (event.type) {
                // Type 0 sets one store as both pick-up and return store. Type 1 changes only
                // pick-up, and type 2 changes only return.
                0 -> {
                    pickShopInfo = event.storeBaseInfoForApp
                    returnShopInfo = event.storeBaseInfoForApp as StoreBaseInfoForApp
                    showPickShop()
                    showReturnShop()
                }
                1 -> {
                    pickShopInfo = event.storeBaseInfoForApp

                    showPickShop()
                    if (takeVehicle) {
                        if (takePoiInfo != null) {
                            if (takePoiInfo == null) {
                                EventBus.getDefault().cancelEventDelivery(event)
                                return
                            }
                            // If the existing delivery point is in the same city as the new
                            // pick-up store, it is kept and the rest of the reset is skipped. The
                            // event is still cancelled.
                            if (takePoiInfo?.cityId.equals(pickShopInfo?.cityCode)) {
                                EventBus.getDefault().cancelEventDelivery(event)
                                return
                            }
                        }
                        //初始化还车点
                        takePoiInfo = null
                        showReturnPoi()
                        requireView().findViewById<MediumBoldTextView>(
                            R.id.tvReturnCity
                        )?.text = CommonNewUtils.getFormatCity(
                            pickShopInfo?.cityName ?: ""
                        )
                        CommonNewUtils.setSelectCityData(
                            pickShopInfo,
                            null
                        )
                    }
                }
                2 -> {
                    returnShopInfo = event.storeBaseInfoForApp as StoreBaseInfoForApp
                    showReturnShop()
                }
            }
        }
        // The event is cancelled for every type, even when no store is attached or the type is not
        // handled.
        EventBus.getDefault().cancelEventDelivery(event)
    }

}
