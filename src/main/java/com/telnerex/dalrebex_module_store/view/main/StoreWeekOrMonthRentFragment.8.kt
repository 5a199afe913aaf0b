package com.telnerex.dalrebex_module_store.view.main

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.fragment.app.FragmentManager
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.dialog.ModifyReturnStoreDialogFragment
import com.telnerex.dalrebex_module_store.dialog.UniversalDoubleButtonDialogFragment
import com.telnerex.dalrebex_module_store.interfaces.ModifyReturnStoreCallBack
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo
import com.telnerex.module_base.event.AppointReturnDateEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoreWeekOrMonthRentFragment : BaseFragment() {
    private var enterType: String? = ""
    /**
     * Stays 0 until a time is chosen through the event or showTime.
     */
    private var selectPlanUseDay: Int = 0
    /**
     * Default day count, used by showTime when enterType is neither week nor month rent.
     */
    private var planUseDay: Int = 1
    //取车地点信息
    internal var pickShopInfo: StoreBaseInfoForApp? = null
    //还车地点信息
    internal var returnShopInfo: StoreBaseInfoForApp? = null
    //选定的取车地点信息
    internal var sendPoiInfo: SendPickUpInfo? = null
    //选定的还车地点信息
    internal var takePoiInfo: SendPickUpInfo? = null
    //取车车辆信息
    private var pickUpVehicleInfo: SendPickUpInfo = SendPickUpInfo()
    //还车车辆信息
    private var returnVehicleInfo: SendPickUpInfo = SendPickUpInfo()
    //开始时间
    internal var pickVehicleTime: String = ""
    //结束时间
    internal var returnVehicleTime: String = ""
    /**
     * Priority 1 makes this run before default-priority subscribers, so the cancel at the end
     * keeps those subscribers from receiving the same event. EventBus only lets a subscriber
     * cancel delivery from a POSTING-mode handler, so the thread mode must stay POSTING.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    fun getPickTime(event: AppointReturnDateEvent?) {
        if (event != null) {
            isSelectTime = true
            pickVehicleTime = event.appointStartTime
            returnVehicleTime = event.appointEndTime
            requireView().findViewById<MediumBoldTextView>(R.id.tv_month)?.text = DateNewUtil.getMonthDay(pickVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_time)?.text= DateNewUtil.getTimeMin(pickVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_week)?.text = DateNewUtil.dateToWeek(pickVehicleTime)
            requireView().findViewById<MediumBoldTextView>(R.id.tv_end_data)?.text = DateNewUtil.getMonthDay(returnVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_end_time)?.text = DateNewUtil.getTimeMin(returnVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_end_week)?.text = DateNewUtil.dateToWeek(returnVehicleTime)
            // If the two times give no difference text, the day count carried by the event is
            // shown instead, e.g. "7天".
            val datediff = Tools.dateDiff(pickVehicleTime, returnVehicleTime)
            if (TextUtils.isEmpty(datediff)) {
                requireView().findViewById<TextView>(R.id.tv_total_days)?.text = event.dailyNum.toString() + "天"
            } else {
                requireView().findViewById<TextView>(R.id.tv_total_days).text = datediff ?: ""
            }
            // The favor icon is grayed while the span is under 30 days for month rent, or under 7
            // days for week rent.
            if (enterType == "MonthRent") {
                if (Tools.isLessThanGivenTime(
                        pickVehicleTime,
                        returnVehicleTime,
                        30
                    )
                ) {
                    requireView().findViewById<ImageView>(R.id.ivWeekOrMonthFavor).setBackgroundResource(R.mipmap.icon_month_favor_gray)
                } else {
                    requireView().findViewById<ImageView>(R.id.ivWeekOrMonthFavor).setBackgroundResource(R.mipmap.icon_month_favor)
                }
            } else if (enterType == "WeekRent") {
                if (Tools.isLessThanGivenTime(
                        pickVehicleTime,
                        returnVehicleTime,
                        7
                    )
                ) {
                    requireView().findViewById<ImageView>(R.id.ivWeekOrMonthFavor).setBackgroundResource(R.mipmap.icon_week_favor_gray)
                } else {
                    requireView().findViewById<ImageView>(R.id.ivWeekOrMonthFavor).setBackgroundResource(R.mipmap.icon_week_favor)
                }
            }
            // The plan day count always comes from the event, even when the label above shows the
            // computed difference.
            selectPlanUseDay = event.dailyNum.toInt()
        }
        //终止该事件的后续分发
        EventBus.getDefault().cancelEventDelivery(event)
    }

    //缓存持久化
    private var pickAndReturnStore: Boolean= true
    internal var pickByStore:Boolean = false
    internal var returnByStore:Boolean = false //是否为门店还车
    internal var sendVehicle:Boolean= false
    internal var takeVehicle:Boolean= false
    private var sendAndTake: Boolean = false
    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null //最早下单时间
    private var isSelectTime = false//是否选择了时间


    /**
     * This copies the current choices into the shared StorePickupAndReturnInfo instance. The
     * cross-store flag is read straight from the toggle, so the fragment's view must exist or
     * requireView throws.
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

        StorePickupAndReturnInfo.getInstance().pickVehicleTime = pickVehicleTime

        StorePickupAndReturnInfo.getInstance().returnVehicleTime = returnVehicleTime

        StorePickupAndReturnInfo.getInstance().earliestOrderCalendarRes = earliestOrderCalendarRes

        StorePickupAndReturnInfo.getInstance().selectPlanUseDay = selectPlanUseDay

        StorePickupAndReturnInfo.getInstance().crossStoreOpen = requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked

    }

    /**
     * 取车车辆不可用时
     */
    fun noCanUseVehicle(pickUpVehicleInfo: SendPickUpInfo) {
        //(车辆所属门店上门取车营业时间)
        var businessTimeStart = if(TextUtils.isEmpty(pickUpVehicleInfo?.businessTimeStart) || pickUpVehicleInfo?.businessTimeStart == "000000" ) {
            "00:00"
        } else{
            // Times arrive as HHmmss, so "083000" becomes "08:30". An empty value or "000000"
            // shows as "00:00", and any other value needs at least four characters for substring.
            pickUpVehicleInfo?.businessTimeStart?.substring(0, 2) + ":" + pickUpVehicleInfo?.businessTimeStart?.substring(2, 4)
        }
        // An empty value or "235959" shows as "23:59" rather than being truncated to minutes.
        var businessTimeEnd = if(TextUtils.isEmpty(pickUpVehicleInfo?.businessTimeEnd) || pickUpVehicleInfo?.businessTimeEnd == "235959" ) {
            "23:59"
        }else {
            pickUpVehicleInfo?.businessTimeEnd?.substring(0, 2) + ":" + pickUpVehicleInfo?.businessTimeEnd?.substring(2, 4)
        }
        val time = "门店营业时间 " + businessTimeStart + "-" + businessTimeEnd
        val modifyGSDF: ModifyReturnStoreDialogFragment = ModifyReturnStoreDialogFragment.newInstance(
            "您所选时间过于火爆，\n请联系门店预定",
            time,
            true,
            "联系门店"
        )
        // The dialog is only shown when a FragmentManager is attached. The callback is set either
        // way.
        val manager: FragmentManager? = fragmentManager
        if (manager != null)
            modifyGSDF.show(
                manager,
                "ModifyReturnStoreDialogFragment"
            )
        modifyGSDF.setCallBack(object : ModifyReturnStoreCallBack {
            override fun close() {
                modifyGSDF.dismiss()
            }

            override fun goToLink() {
                modifyGSDF.dismiss()
            }

            override fun goToModify() {

            }
        })
    }

    /**
     * 跳转车辆列表
     */
    fun gotoVehicleList() {
        // This navigates with the current pickup and return info, times and plan day count.
        // selectPlanUseDay is 0 until a time has been chosen.
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                RouteUtils.getAppointCarListQinluStoreFragment(
                    pickUpVehicleInfo,
                    returnVehicleInfo,
                    pickVehicleTime,
                    returnVehicleTime,
                    selectPlanUseDay,
                    true,
                    pickShopInfo
                )
            )
        )

    }

    /**
     * 取还车时间不可用
     * takeReturnTimeStatus：取还车时间不可用的状态标识，对应显示不同的提示
     */
    fun noTakeReturnTime(takeReturnTimeStatus: Int) {
        var dialogTitle = ""
        var confirmBtnText = ""
        // Statuses 1 and 2 concern the pickup time and 3 and 4 the return time. Any other value
        // leaves the title and button text empty.
        when (takeReturnTimeStatus) {
            1 -> {
                dialogTitle = "已选取车时间不在送车上门服务时间范围内"
                confirmBtnText = "修改取车时间"
            }
            2 -> {
                dialogTitle = "已选取车时间不在取车门店服务时间范围内"
                confirmBtnText = "修改取车时间"
            }
            3 -> {
                dialogTitle = "已选还车时间不在上门取车服务时间范围内"
                confirmBtnText = "修改还车时间"
            }
            4 -> {
                dialogTitle = "已选还车时间不在还车门店服务时间范围内"
                confirmBtnText = "修改还车时间"
            }
        }
        val UniversalGSDF = UniversalDoubleButtonDialogFragment.newInstance(
            false,
            dialogTitle,
            confirmBtnText,
            "取消",
            false
        )
        val manager = fragmentManager
        if(manager != null) UniversalGSDF.show(manager,"UniversalDoubleButtonDialogFragment")
        UniversalGSDF.setCallBack(object : UniversalDoubleButtonCallBack {
            override fun onConfirm() {
                UniversalGSDF.dismiss()
            }

            override fun onCancel() {
                UniversalGSDF.dismiss()
            }

        })
    }

    /**
     * 还车门店车辆暂不支持
     */
    fun noCanReturnVehicle() {
        val modifyGSDF: ModifyReturnStoreDialogFragment = ModifyReturnStoreDialogFragment.newInstance(
            "取车门店车辆暂不支持此\n门店还车",
            "",
            false,
            "修改还车门店"
        )
        val manager: FragmentManager? = fragmentManager
        if (manager != null)
            modifyGSDF.show(
                manager,
                "ModifyReturnStoreDialogFragment"
            )
        modifyGSDF.setCallBack(object : ModifyReturnStoreCallBack {
            override fun close() {
                modifyGSDF.dismiss()
            }

            override fun goToLink() {

            }

            override fun goToModify() {
                modifyGSDF.dismiss()
            }
        })
    }

    /**
     * 登录
     */
    fun toLogin() {
        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false,false)))
    }

    /**
     * type  0:取还同一地点；1: “取车”地址；其他: “还车”地址
     */
    fun showLocalPoiInfo(localPoiInfo: SendPickUpInfo?, type: Int) {
        // Type 0 applies one location to both pickup and return, then refreshes both displays.
        when (type) {
            0 -> {
                sendPoiInfo = localPoiInfo
                takePoiInfo = localPoiInfo
                showPickPoi()
                showReturnPoi()
            }
            1 -> {
                sendPoiInfo = localPoiInfo
                showPickPoi()
            }
            else -> {
                takePoiInfo = localPoiInfo
                showReturnPoi()
            }
        }

    }

    /**
     * 选择周/月租时间，天数默认
     */
    fun showTime(info: EarliestOrderCalendarRes) {
            isSelectTime = true
            // The default is 30 days for month rent and 7 for week rent, raised to info.minDays
            // when that is larger. For example, minDays 45 gives 45 days and minDays 20 gives 30.
            // Any other enterType keeps the previous planUseDay, which starts at 1.
            if (enterType == "MonthRent") {
                planUseDay = 30
                if(info.minDays > 30)
                    planUseDay = info.minDays
            } else if (enterType == "WeekRent") {
                planUseDay = 7
                if(info.minDays > 7)
                    planUseDay = info.minDays
            }
            this.selectPlanUseDay = planUseDay
            requireView().findViewById<TextView>(R.id.tv_total_days)?.text = "${planUseDay}天"

            //月租只需要显示开始时间，结束时间根据默认天数 推算
            info.startTime = pickVehicleTime
            if (info.startTime != null) {
                requireView().findViewById<MediumBoldTextView>(R.id.tv_month)?.text = DateNewUtil.getMonthDay(info.startTime)
                requireView().findViewById<TextView>(R.id.tv_time)?.text = DateNewUtil.getTimeMin(info.startTime)
                requireView().findViewById<TextView>(R.id.tv_week)?.text = DateNewUtil.dateToWeek(info.startTime)
                returnVehicleTime = DateNewUtil.afterDayByStr(
                    info.startTime,
                    planUseDay!!,"yyyyMMddHHmmss"
                )
                requireView().findViewById<MediumBoldTextView>(R.id.tv_end_data)?.text = DateNewUtil.getMonthDay(returnVehicleTime)
                requireView().findViewById<TextView>(R.id.tv_end_time)?.text = DateNewUtil.getTimeMin(returnVehicleTime)
                requireView().findViewById<TextView>(R.id.tv_end_week)?.text = DateNewUtil.dateToWeek(returnVehicleTime)
            }
            // Kept both here and in CommonConfig, so later screens read the same calendar.
            this.earliestOrderCalendarRes = info
            CommonConfig.earliestOrderCalendarRes = info
    }

}
