/*
 * Lets a user pick a later return date and time to renew an existing rental contract, then runs
 * the chain of server checks and pricing calls that ends in a renewal. initView reads the contract
 * and the pickup and return locations from CommonConfig and fires the store, contract and role
 * requests. LiveData observers in initData and handleHandle each react to one result and start the
 * next call: confirm, order-time validation, toGoNext, the night-fee check, sureSetDate, package
 * pricing and finally leaseRenewalContract. The chosen return moment lives in selectRentDate
 * (yyyyMMdd) plus selectRentTime (HHmm). The calendar listener and the two time wheels write these
 * fields, and every later step reads them.
 */
package com.telnerex.dalrebex_module_store.view.calendar

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.telnerex.calendarlibrary.CalendarView
import com.telnerex.calendarlibrary.model.CalendarDay
import com.telnerex.calendarlibrary.model.CalendarRestTime
import com.telnerex.calendarlibrary.model.CalendarSelectDay
import com.telnerex.calendarlibrary.model.RentDayPriceCalendar
import com.telnerex.calendarlibrary.utils.PriceConverter
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreCalendarActAdapter
import com.telnerex.dalrebex_module_store.dialog.NightServiceDialogFragment
import com.telnerex.dalrebex_module_store.dialog.StoreBuyCardDialogFragment
import com.telnerex.dalrebex_module_store.entity.DayTypeInfo
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.dalrebex_module_store.utils.DateUtil
import com.telnerex.dalrebex_module_store.utils.StoreDateUtil
import com.telnerex.dalrebex_module_store.view.order.StoreOrderFragment
import com.telnerex.dalrebex_module_store.view.order.StoreOrderRentAdvanceFragment
import com.telnerex.dalrebex_module_store.view.order.StoreRentSelectPackageFragment
import com.telnerex.dalrebex_module_store.viewmodule.CalendarStoreViewModule
import com.telnerex.dalrebex_module_store.viewmodule.StorePackageViewModule
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.dialog.CommonIvAndTvOneButtonDialogFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.dialog.VehicleModelStockDialog
import com.telnerex.module_base.entity.CalendarDayPrice
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.RefreshWaitingCarEvent
import com.telnerex.module_base.entity.RequestPackageInfo
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.CloseCalendarStoreReRentFragment
import com.telnerex.module_base.event.CloseStoreOrderRentAdvanceFragment
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.store_event.StoreRefreshOrderEvent
import com.telnerex.module_base.storebean.CalPackageRentAmount
import com.telnerex.module_base.storebean.CurrentStoreContractInfo
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.pickerview.TimePickerDialog
import com.telnerex.pickerview.TimeWheel
import com.telnerex.pickerview.config.PickerConfig
import com.telnerex.pickerview.data.Type
import com.telnerex.pickerview.data.WheelCalendar
import com.telnerex.pickerview.wheel.OnWheelChangedListener
import com.telnerex.pickerview.wheel.WheelView
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.tmall.ultraviewpager.UltraViewPager

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class CalendarStoreReRentFragment : BaseFragment() {

    /**
     * The dependency container only extends the parent container and adds no bindings of its own.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }
    /**
     * Each view model is built on first use by this fragment rather than obtained from a shared
     * provider. A new fragment instance therefore starts with fresh view models and none of an
     * earlier instance's results.
     */
    private val calendarStoreViewModule: CalendarStoreViewModule by lazy { CalendarStoreViewModule() }
    val storePackageViewModule: StorePackageViewModule by lazy { StorePackageViewModule() }
    /**
     * Lazy, so _mActivity is read on first use in initView rather than when the fragment object is
     * constructed.
     */
    private val commonVm by lazy{ CommonVm(_mActivity) }

    override val layoutId: Int
        get() = R.layout.fragment_calendar_rerent_store

    override fun hasToolbar(): Boolean = false

    override fun userEventBus(): Boolean = true

    /**
     * goodsModelId, storeType, storeId, shopSeq and contractId are copied from the contract info
     * in initView and fed into the store, night-fee and price-calendar requests.
     */
    private var goodsModelId = 0
    private var pageFrom = 0
    private var storeDetailInfoForAppRes: GetStoreDetailInfoForAppRes? = null
    private var sendPoiInfo: SendPickUpInfo? = null
    private var takePoiInfo: SendPickUpInfo? = null
    private var pickShopInfo: StoreBaseInfoForApp? = null
    private var returnShopInfo: StoreBaseInfoForApp? = null
    private var currentStoreContractInfo: CurrentStoreContractInfo? = null
    /**
     * Pickup organisation code, store id and shop sequence come from the pickup shop when one is
     * set, otherwise from the delivery point (sendPoiInfo). They are only passed on to
     * getPriceCalendar.
     */
    private var planPickUpOrgCode: String? = ""
    private var planPickUpStoreId: String? = ""
    private var planPickUpDateTime: String? = ""
    private var contractId: String? = ""
    /**
     * Raw day prices from the server. priceCalendarList and calendarRestTime hold the converted
     * forms handed to PriceConverter, and this class only ever appends to those two lists.
     */
    private var calDayPrice: List<CalendarDayPrice> = ArrayList()
    private var priceCalendarList: MutableList<RentDayPriceCalendar> = ArrayList()
    private var calendarRestTime: MutableList<CalendarRestTime> = ArrayList()
    private var maxDays = 0
    private var calendarSelectDay: CalendarSelectDay<CalendarDay>? = null
    /**
     * Last selectable calendar day as a yyyyMMdd integer, taken from the price-calendar response.
     */
    private var calendarEndDate: Int? = 0
    /**
     * Default return-shop hours as HHmm strings. initView overwrites them from takePoiInfo or
     * returnShopInfo.
     */
    private var returnShopOpenTime: String? = "0830"
    private var returnShopCloseTime: String? = "2200"
    private var shopSeq: Long = 0L
    private var storeId: Long = 0L
    private var storeType = 0
    private var planPickUpShopSeq: Long = 0L
    private var planReturnUpOrgCode: String? = ""
    /**
     * The contract's current planned return time in yyyyMMddHHmmss. The confirm button does
     * nothing while it is empty, and its first eight characters date every picker bound built in
     * the calendar listener.
     */
    private var orderPlanReturnTime = ""
    /**
     * selectRentDate is yyyyMMdd and selectRentTime is HHmm. Joined with "00" they form the
     * yyyyMMddHHmmss return time sent in validateOrderTime, the night-fee call, sureSetDate and
     * the package request.
     */
    private var selectRentDate = ""
    /**
     * Package id used for the renewal. It stays 0 until handleHandle finds a best-match package
     * and is then passed to every leaseRenewalContract call.
     */
    var chooseId: Int = 0
    /**
     * False until the first calendar tap. While false, getRentTime blanks the duration label and
     * shows the planned-return title.
     */
    private var clickCalendar = false
    private var selectRentTime = ""
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var mPickerConfig: PickerConfig? = null
    private var mTimeWheel: TimeWheel? = null
    private var planPickUpDeliveryServiceId: Long = 0L
    /**
     * Remaining renewable length in days as a decimal string, such as "2.5". toGoNext turns it
     * into the limit it checks against.
     */
    private var canReRentMaxDay = "0"
    /**
     * True unless the contract's order info reports an app version below 5.12.0. It selects
     * between the two pricing paths here and in handleHandle.
     */
    private var newVersionFlag: Boolean = true
    /**
     * Stock warning dialog, created with id 200, the same operationType that getStorePhone listens
     * for.
     */
    private var dialog: VehicleModelStockDialog? = null
    private var isSecondRent: Boolean=false
    /**
     * Only set when the role lookup reports isSeparate 2. A value of 2 switches the overlap
     * message shown after validateOrderTime.
     */
    private var currentUserRole: Int=0

    /**
     * Copies shared state, derives request parameters, fires the initial requests, then builds the
     * picker and registers observers and click handlers. The CommonConfig reads sit inside
     * arguments?.run, so they happen only when arguments exist, which both newInstance factories
     * always supply.
     */
    override fun initView() {
        arguments?.run {
            pageFrom = getInt("pageFrom")
            // Bundle.getBoolean returns false when the key is missing, so the one-argument factory
            // yields a first renewal.
            isSecondRent=getBoolean("isSecondRent")
            if (CommonConfig.sendPoiInfo!=null){
                sendPoiInfo = CommonConfig.sendPoiInfo
            }
            if (CommonConfig.takePoiInfo!=null){
                takePoiInfo = CommonConfig.takePoiInfo
                // The delivery service id of the return point is kept for both
                // renewCalContractAmountUseCardCouponAndService calls; it is 0 when takePoiInfo
                // has none.
                planPickUpDeliveryServiceId = takePoiInfo?.deliveryServiceId?:0L
            }
            if (CommonConfig.pickShopInfo!=null){
                pickShopInfo = CommonConfig.pickShopInfo
            }
            if (CommonConfig.returnShopInfo!=null){
                returnShopInfo = CommonConfig.returnShopInfo
            }
            if (CommonConfig.currentStoreContractInfo!=null){
                currentStoreContractInfo = CommonConfig.currentStoreContractInfo
            }
        }
        if (sendPoiInfo!=null){
            planPickUpOrgCode = sendPoiInfo?.operOrgCode
            planPickUpStoreId = sendPoiInfo?.id.toString()
            planPickUpShopSeq = sendPoiInfo?.shopSeq ?: 0L
        }
        // Runs after the sendPoiInfo block, so a pickup shop overrides the delivery point when
        // both are set.
        if (pickShopInfo!=null){
            planPickUpOrgCode = pickShopInfo?.operOrgCode
            planPickUpStoreId = pickShopInfo?.id.toString()
            planPickUpShopSeq = pickShopInfo?.shopSeq ?: 0L
        }
        if (takePoiInfo!=null){
            returnShopOpenTime = takePoiInfo?.businessTimeStart
            returnShopCloseTime = takePoiInfo?.businessTimeEnd
            planReturnUpOrgCode = takePoiInfo?.operOrgCode
        }
        // Likewise, returnShopInfo overrides takePoiInfo for the return hours and the return
        // organisation code.
        if (returnShopInfo!=null) {
            returnShopOpenTime = returnShopInfo?.businessStartTime
            returnShopCloseTime = returnShopInfo?.businessEndTime
            planReturnUpOrgCode = returnShopInfo?.operOrgCode
        }
        if (currentStoreContractInfo!=null){
            // The !! throws a NullPointerException when contract info is present but its
            // goodsModelId is null.
            goodsModelId = currentStoreContractInfo?.goodsModelId!!
            planPickUpDateTime = currentStoreContractInfo?.planPickUpDateTime
            contractId = currentStoreContractInfo?.contractId
            storeType = currentStoreContractInfo?.storeType ?: 0
            storeId = currentStoreContractInfo?.storeId ?: 0L
            shopSeq = currentStoreContractInfo?.shopSeq ?: 0L
        }
        //选择查询日期
        calendarSelectDay = CalendarSelectDay<CalendarDay>()
        // The night-fee message, store hours, contract order info and user role come back through
        // the observers registered in initData. The store-hours result, or its failure, is what
        // triggers the price-calendar request. The last argument here is 1, while getStorePhone
        // sends 0.
        calendarStoreViewModule.getNightServiecFeeDetailOrgCode(storeType, storeId, shopSeq, planReturnUpOrgCode)
        calendarStoreViewModule.getStoreDetailInfoForApp(storeId, storeType, shopSeq, 1)
        calendarStoreViewModule.getContractInfo(contractId)
        commonVm.getCarUserOrBuyerInfo(contractId?:"")
        // initTime must run first because initEventClick's wheel listeners read mTimeWheel. All of
        // these need the fragment view via requireView.
        initTime()
        initData()
        initEventClick()
        handleHandle()
    }

    /**
     * 可选时间
     */
    private fun initTime() {
        // Builds an hours-and-minutes picker config with minimum WheelCalendar(0) and no maximum.
        // Each calendar tap later replaces the bounds and rebuilds the TimeWheel.
        mPickerConfig = PickerConfig()
        mPickerConfig?.mType = Type.HOURS_MINS
        mPickerConfig?.cyclic = false
        mPickerConfig?.isAllTime = false
        mPickerConfig?.mMinCalendar = WheelCalendar(0)

        // Runs only when currentStoreContractRes carries a planReturnDateTime. Characters 8–10 go
        // to defaultSelectHour and characters 10–12 go to defaultSelectMinute, so a yyyyMMddHHmm
        // value yields its hour and minute digits.
        if (!TextUtils.isEmpty(currentStoreContractRes?.planReturnDateTime)) {
            var day = currentStoreContractRes?.planReturnDateTime?.substring(8, 10)?.toInt()
            var hour = currentStoreContractRes?.planReturnDateTime?.substring(10, 12)?.toInt()
            mPickerConfig?.defaultSelectHour = day!!
            mPickerConfig?.defaultSelectMinute = hour!!
        }
        //---------------选择器---------
        mPickerConfig?.mHour = "时"
        mPickerConfig?.mMinute = "分"
        mPickerConfig?.mThemeColor = 0xffe9e9e9.toInt()
        mPickerConfig?.mWheelTVNormalColor = Color.parseColor("#888888")
        mPickerConfig?.mWheelTVSelectorColor = Color.parseColor("#38B43C")
        mPickerConfig?.mWheelTVSize = 16
        // The dialog callback is empty, so selections are read through the wheel change listeners
        // in initEventClick instead.
        mPickerConfig?.mCallBack = { timePickerView: TimePickerDialog, millseconds: Long ->
        }
        // Binds the config to the hour and minute wheels inside the fragment view. Later code
        // builds a new TimeWheel rather than changing this one, so new bounds take effect.
        mTimeWheel = TimeWheel(
            requireView(),
            mPickerConfig
        )
    }



    private fun initData() {
        // The role is stored only when isSeparate is 2. A null isSeparate counts as 1 and leaves
        // currentUserRole at 0.
        commonVm.getCarUserOrBuyerInfoResLiveData.observe(this, Observer {
            it?.run {
                if ((isSeparate?:1) == 2){
                    this@CalendarStoreReRentFragment.currentUserRole = it.currentUserRole?:0
                }
            }
        })
        //获取门店电话，并调用。
        calendarStoreViewModule.storeDetailInfoLiveData.observe(this, Observer {
            // Fallback number used when the response has neither storePhone nor storeTel. A
            // comma-separated list keeps only its first entry, so "a,b" dials "a".
            var phone = "4000000000"
            it?.run {
                if (!TextUtils.isEmpty(it.storePhone)) {
                    phone = if (it.storePhone.contains(",")) {
                        it.storePhone!!.split(",")[0]
                    } else {
                        it.storePhone
                    }
                } else if (!TextUtils.isEmpty(it.storeTel)) {
                    phone = if (it.storeTel.contains(",")) {
                        it.storeTel!!.split(",")[0]
                    } else {
                        it.storeTel
                    }
                }
            }
            // Every emission of store details asks for CALL_PHONE and then opens the dialer with
            // ACTION_DIAL, which fills in the number without placing the call. If the permission
            // is denied, a toast appears and the app's settings page opens.
            RxPermissions(_mActivity!!).requestEach(Manifest.permission.CALL_PHONE)
                .subscribe {
                    if (it.granted) {
                        if (!TextUtils.isEmpty(phone)) {
                            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            // startActivity throws when no activity can handle the intent. The
                            // error is caught and only logged.
                            try {
                                startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                    } else {
                        Toast.makeText(_mActivity!!, "请授权电话权限！", Toast.LENGTH_LONG)
                            .show()
                        DeviceUtil.gotoAppDetailSetting(
                            _mActivity!!,
                            "com.renrirex.carsharing"
                        )
                    }
                }
        })
        // Store business hours arrive here. Hours carried by the contract override the store's
        // own, then the result is normalised before the price calendar is requested.
        calendarStoreViewModule.storeDetailBusinessTimeLiveData.observe(this, Observer {
            if (it != null) {
                storeDetailInfoForAppRes = it
                //合同信息带有营业时间时，选择日期用这个时间
                currentStoreContractInfo?.run {
                    if (!TextUtils.isEmpty(currentStoreContractInfo?.businessTimeStart)){
                        storeDetailInfoForAppRes?.businessStartTime = currentStoreContractInfo?.businessTimeStart
                    }
                    if (!TextUtils.isEmpty(currentStoreContractInfo?.businessTimeEnd)){
                        storeDetailInfoForAppRes?.businessEndTime = currentStoreContractInfo?.businessTimeEnd

                    }
                }
                val startTime = storeDetailInfoForAppRes?.businessStartTime
                val endTime = storeDetailInfoForAppRes?.businessEndTime
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){
                    // Handles hours that run past midnight. With start "080000" and end "020000",
                    // start is greater, so the end becomes "235900" and the close stays later than
                    // the open on the same day.
                    if (startTime?.toInt()?:0> endTime?.toInt()?:0){
                        storeDetailInfoForAppRes?.businessEndTime="235900"
                    }
                }
            }
            // Called even when the emitted value is null. The failure observer below makes the
            // same call, so the price calendar loads whether or not the store hours arrive.
            calendarStoreViewModule.getPriceCalendar(
                planPickUpOrgCode,
                planPickUpStoreId, goodsModelId, planPickUpDateTime, contractId, currentStoreContractInfo?.vehicleModelId
                    ?:0L,planPickUpShopSeq
            )
        })
        calendarStoreViewModule.storeDetailBusinessTimeLiveDataFail.observe(this, Observer {
            calendarStoreViewModule.getPriceCalendar(
                planPickUpOrgCode,
                planPickUpStoreId, goodsModelId, planPickUpDateTime, contractId, currentStoreContractInfo?.vehicleModelId?:0L
            ,planPickUpShopSeq)

        })
        // A false value means no stock for the chosen renewal. The dialog is created with id 200
        // and an analytics record of the dialog is sent first.
        calendarStoreViewModule.checkVehicleModelStockLiveData.observe(this, Observer {
            if (!it){
                ToolsAnalysysBury.dialogShow(_mActivity!!, "服务不支持提示弹窗", "续租规则提示", "已选续租事件暂无库存", "")
                dialog = VehicleModelStockDialog(_mActivity!!,200)
                dialog?.show()
            }
        })

        // Price-calendar response. Everything except the month-title callback depends on a
        // non-empty orderPlanReturnTime; without it the calendar is left unconfigured.
        calendarStoreViewModule.priceCalendarLiveData.observe(this, Observer {
            if (it != null) {
                if (it.orderPlanReturnTime != null && !TextUtils.isEmpty(it.orderPlanReturnTime)) {
                    orderPlanReturnTime = it.orderPlanReturnTime
                    // Both values are kept for toGoNext's length check and for its error toast.
                    canReRentMaxDay = it.canReRentMaxDays
                    maxDays = it.maxDays

                    //可续租时长
                    if (!TextUtils.isEmpty(it.canReRentMaxDays)) {
                        // The whole part gives days and the fraction times 24, floored, gives
                        // hours. For "2.5" that is 2 days and 12 hours, so the label reads both.
                        // For "0.25" it is 0 days and 6 hours, so only hours are shown.
                        var canReRentMaxDay = it.canReRentMaxDays.toFloat().toInt()
                        var canReRentMaxHour = Math.floor(((it.canReRentMaxDays.toFloat()
                            - it.canReRentMaxDays.toFloat().toInt()) * 24).toDouble()).toInt()
                        // When both parts are zero no branch matches, and the label keeps whatever
                        // text it already had.
                        if ((canReRentMaxDay?:0) > 0 && (canReRentMaxHour?:0) > 0) {
                            requireView().findViewById<TextView>(R.id.tv_choose_title_appoint_rent)?.text =
                                "可续租${canReRentMaxDay}天${canReRentMaxHour}小时"
                        } else if ((canReRentMaxDay?:0) > 0) {
                            requireView().findViewById<TextView>(R.id.tv_choose_title_appoint_rent)?.text =
                                "可续租${canReRentMaxDay}天"
                        } else if ((canReRentMaxHour?:0) > 0) {
                            requireView().findViewById<TextView>(R.id.tv_choose_title_appoint_rent)?.text =
                                "可续租${canReRentMaxHour}小时"
                        }
                    }
                    // The planned return yyyyMMddHHmm... is split into date and HHmm. These become
                    // the initial selection, so confirming without touching anything sends the
                    // planned return time itself.
                    selectRentDate = it.orderPlanReturnTime.substring(0, 8)
                    selectRentTime = it.orderPlanReturnTime.substring(8, 12)
                    requireView().findViewById<TextView>(R.id.return_date)?.run {
                        val month = selectRentDate.substring(4, 6)
                        val day = selectRentDate.substring(6, 8)
                        val hour = selectRentTime.substring(0, 2)
                        val minute = selectRentTime.substring(2, 4)
                        text = "${month}/${day} $hour:${minute}"
                    }
                    // Converts each server day price for the calendar. The guard skips this when
                    // the list is null or empty, and the previous PriceConverter list is left in
                    // place.
                    if (!it?.calDayPrice.isNullOrEmpty()) {
                        calDayPrice = it?.calDayPrice!!
                        var size = calDayPrice.size
                        // "199.00" strips to "199" and becomes 199; a fractional price is first
                        // rounded half up to a whole number. dayDate
                        // loses its dashes, so yyyy-MM-dd becomes yyyyMMdd.
                        for (i in 0 until size) {
                            var toBigDecimal = BigDecimal(calDayPrice[i].dayPrice)
                            var toPlainString = toBigDecimal?.setScale(0, RoundingMode.HALF_UP)?.stripTrailingZeros()?.toPlainString()
                            var toInt: Int = toPlainString!!.toInt()
                            priceCalendarList?.add(
                                RentDayPriceCalendar(
                                    calDayPrice[i].dayDate.replace("-", ""),
                                    0,
                                    toInt, calDayPrice[i].dayType
                                )
                            )
                        }
                        // The converted list is handed to the calendar library through a
                        // PriceConverter property rather than passed to the view directly.
                        PriceConverter.rentDayPriceCalendars = priceCalendarList
                    }

                    // Rest periods such as "yyyy-MM-dd HH:mm:ss" lose their dashes, colons and
                    // spaces and become yyyyMMddHHmmss strings.
                    val restTime = it?.restTime
                    if (!restTime.isNullOrEmpty()) {
                        restTime.forEach {
                            var startRestTime = it.restStartTime.replace("-", "").replace(":", "").replace(" ", "")
                            var endRestTime = it.restEndTime.replace("-", "").replace(":", "").replace(" ", "")
                            var time = CalendarRestTime(startRestTime, endRestTime)
                            calendarRestTime.add(time)
                        }
                        // The shop open and close times are handed to PriceConverter together with
                        // the rest periods, and only when rest periods exist.
                        PriceConverter.calendarRestTimes = calendarRestTime
                        PriceConverter.calendarShopOpenTime = storeDetailInfoForAppRes?.businessStartTime
                        PriceConverter.calendarShopCloseTime = storeDetailInfoForAppRes?.businessEndTime
                    }
                    // The selectable range starts at queryStartOrderDate (yyyyMMddHHmmss). It ends
                    // at midnight of calendarEndDate's day: its first eight digits plus nine zeros
                    // are parsed as yyyyMMddHHmmssSSS.
                    var rentBeginDate = DateUtil.stringToLong(it?.queryStartOrderDate, "yyyyMMddHHmmss")
                    var rentEndDate = DateUtil.stringToLong(
                        it.calendarEndDate.substring(0, 8) + "000000000",
                        "yyyyMMddHHmmssSSS"
                    )
                    // Throws if calendarEndDate has fewer than eight leading digits.
                    calendarEndDate = it.calendarEndDate.substring(0, 8).toInt()
                    var firstYear = DateUtil.getYear(it?.queryStartOrderDate)
                    var firstMonth = DateUtil.getMonth(it?.queryStartOrderDate)
                    var firstDay = DateUtil.getDay(it?.queryStartOrderDate)
                    var lastYear = DateUtil.getYear(it?.orderPlanReturnTime)
                    var lastMonth = DateUtil.getMonth(it?.orderPlanReturnTime)
                    var lastDay = DateUtil.getDay(it?.orderPlanReturnTime)
                    // CalendarDay receives month minus 1, so it takes a zero-based month while
                    // DateUtil.getMonth is treated as one-based. The select listener uses the same
                    // shift.
                    var rentFirstDate = CalendarDay(firstYear, firstMonth - 1, firstDay)
                    var rentLastDate = CalendarDay(lastYear, lastMonth - 1, lastDay)
                    // The default range runs from the query start to the planned return day. The
                    // select listener compares the tapped day with defaultLastSelectDay to tell a
                    // same-day renewal from a later day.
                    calendarSelectDay?.setDefaultFirstSelectDay(rentFirstDate)
                    calendarSelectDay?.setDefaultLastSelectDay(rentLastDate)
                    //清空日历已选日期。
                    calendarSelectDay?.setFirstSelectDay(null)
                    calendarSelectDay?.setLastSelectDay(null)
                    // All settings are applied to the view before refresh, so the redraw uses
                    // them. The view then scrolls back to the first position. The numeric
                    // arguments are modes defined by the calendar library.
                    requireView().findViewById<CalendarView>(R.id.calendar_view_store_rent)?.setRent(true)
                    requireView().findViewById<CalendarView>(R.id.calendar_view_store_rent)?.setCalendarSelectDay(
                        calendarSelectDay
                    )
                    requireView().findViewById<CalendarView>(R.id.calendar_view_store_rent)?.setStartAndEndTime(
                        rentBeginDate,
                        rentEndDate
                    )
                    requireView().findViewById<CalendarView>(R.id.calendar_view_store_rent)?.setHasPrice(2)
                    requireView().findViewById<CalendarView>(R.id.calendar_view_store_rent)?.setFirstDontSelect(false)
                    requireView().findViewById<CalendarView>(R.id.calendar_view_store_rent)?.setIsDayRent(7)
                    requireView().findViewById<CalendarView>(R.id.calendar_view_store_rent)?.canSelectLastDay(true)
                    requireView().findViewById<CalendarView>(R.id.calendar_view_store_rent)?.refresh()
                    requireView().findViewById<CalendarView>(R.id.calendar_view_store_rent)?.smoothScrollToPosition(0)
                }
                // Registered on every non-null emission. Each month header is inflated from
                // store_layout_month_title and labelled yyyy-MM.
                requireView().findViewById<CalendarView>(R.id.calendar_view_store_rent)
                    ?.setMonthTitleViewCallBack { _, date ->
                        //自定义月份View
                        val view = View.inflate(
                            context,
                            R.layout.store_layout_month_title, null
                        )
                        var tvMonthTitme = view.findViewById<TextView>(R.id.tv_month_title)
                        tvMonthTitme.text = formatDate("yyyy-MM", date)
                        view
                    }

            }
        })

        // Server messages are shown as icon-less toasts.
        calendarStoreViewModule.messageLiveData.observe(this, Observer {
            ToastNoicon.getToastView(_mActivity!!, it)
        })
        // Loading state is posted on the event bus as BaseLoadingEvent, with different constructor
        // arguments for show and hide.
        calendarStoreViewModule.showProgressDialogLiveData.observe(this, Observer {
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        })
        // Builds the renewal request and stores it in CommonConfig, where handleHandle's observers
        // and StoreRentSelectPackageFragment can read it. sureSetDate builds the same request in
        // its else branch, so changes must be made to both.
        calendarStoreViewModule.checkTimeSuccessLiveData.observe(this, Observer {
            val requestPackageInfo = RequestPackageInfo()
            requestPackageInfo.orderSeq = contractId
            // The renewal period starts at the contract's latest return time and ends at the time
            // received in this event.
            requestPackageInfo.planpickupdatetime = currentStoreContractInfo?.latestReturnTime
            requestPackageInfo.planReturnupdatetime = it  //得到的还车时间
            requestPackageInfo.pageFrom = pageFrom
            requestPackageInfo.backVehicleShopInfo = returnShopInfo
            requestPackageInfo.takePoiInfo = takePoiInfo
            requestPackageInfo.sendPoiInfo = sendPoiInfo
            requestPackageInfo.pickShopInfo = pickShopInfo
            requestPackageInfo.returnShopInfo = returnShopInfo
            requestPackageInfo.currentStoreContractInfo = currentStoreContractInfo
            requestPackageInfo.selectPickTime = orderPlanReturnTime
            requestPackageInfo.selectReturnTime = selectRentDate + selectRentTime + "00"
            CommonConfig.requestPackageInfo = requestPackageInfo
            // New pricing path: package id 0 and an empty amount. The distance is sent only for
            // door delivery (pageFrom 1) and is otherwise "0". The old path asks for the list of
            // continue-rent packages instead.
            if (newVersionFlag){
                val newPageFrom :Int = if (requestPackageInfo.pageFrom ==1 ) 1 else 2
                val distance = if (newPageFrom ==1 ) takePoiInfo?.distance?:"0" else "0"
                storePackageViewModule.renewCalContractAmountUseCardCouponAndService(0,
                    requestPackageInfo.orderSeq,
                    requestPackageInfo.planpickupdatetime,
                    requestPackageInfo.planReturnupdatetime,
                    newPageFrom,distance,2,"",planPickUpDeliveryServiceId)
            }else{
                storePackageViewModule.getContinuePackageRentAmountList(requestPackageInfo.orderSeq,
                    requestPackageInfo.planpickupdatetime,
                    requestPackageInfo.planReturnupdatetime)
            }
        })

        // An empty or zero return-car fee goes straight to sureSetDate. A positive fee shows the
        // night-service dialog first. BigDecimal.compareTo means "0.00" also counts as zero.
        calendarStoreViewModule.returnCarServiecFeeLiveData.observe(this, Observer {
            it?.run {
                if (TextUtils.isEmpty(it?.returnCarServiecFee) || BigDecimal(it?.returnCarServiecFee).compareTo(
                        BigDecimal.ZERO
                    ) == 0
                ) {
                    sureSetDate()
                } else {
                    // Passing the response to the dialog lets it show the fee and supply
                    // getRentDate for the analytics call on cancel.
                    val dialogFragment = NightServiceDialogFragment.newInstance(it)
                    dialogFragment.show(_mActivity!!.supportFragmentManager, "nightServiceDialogFragment")
                    //夜间服务费回调
                    dialogFragment.setCallBack(object : UniversalDoubleButtonCallBack {
                        override fun setUniversalDoubleButtonSureCallBack() {
                            dialogFragment.dismiss()
                            sureSetDate()
                        }

                        // Cancel only closes the dialog and records analytics. sureSetDate is not
                        // called, so the renewal stops here.
                        override fun setUniversalDoubleButtonCancelCallBack() {
                            dialogFragment.dismiss()
                            ToolsAnalysysBury.getDialog(_mActivity!!,"夜间服务费弹窗","日历还车时间","",dialogFragment.getRentDate()?:"","","","")
                        }
                    })
                }
            }
        })

        // Fills the vertical pager with the night-fee text, when present, plus one fixed notice.
        calendarStoreViewModule.showNightMessage.observe(this, Observer {
            var infoList = ArrayList<String>()
            if (!TextUtils.isEmpty(it)) {
                infoList.add(it ?: "")
            }
            infoList.add("月租周租活动节假日不可用")
            requireView().findViewById<UltraViewPager>(R.id.vpNightFee)?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
            val mCalendarActAdapter = StoreCalendarActAdapter(_mActivity!!, infoList)
            requireView().findViewById<UltraViewPager>(R.id.vpNightFee)?.adapter = mCalendarActAdapter
            // Looping and 3000 ms auto-scroll are enabled only with two or more items; a single
            // item stays still.
            if ((infoList?.size ?: 0) > 1) {
                requireView().findViewById<UltraViewPager>(R.id.vpNightFee)?.run {
                    setInfiniteLoop(true)
                    setAutoScroll(3_000)
                }
            } else {
                requireView().findViewById<UltraViewPager>(R.id.vpNightFee)?.setInfiniteLoop(false)
            }
        })
        // Only the first order's appVersion is checked. Without order info, newVersionFlag keeps
        // its default of true.
        calendarStoreViewModule.contractOrderInfo.observe(this, Observer {
            if (it!=null && !it.orderInfo.isNullOrEmpty()){
                newVersionFlag = Tools.compareToVersion(it.orderInfo[0].appVersion,"5.12.0")>=0
            }
        })

        // True continues with toGoNext. False closes this page and opens the order list fragment
        // (argument 3) for this contract through StartMainBrotherFragmentEvent.
        calendarStoreViewModule.toGoNexLiveData.observe(this, Observer {
            it?.run {
                if (it==true){
                    toGoNext()
                }else{
                    pop()
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreOrderFragment.newInstance(3,contractId?:""))) //跳转到订单列表
                }
            }
        })
        // Result of validateOrderTime. False means the chosen time does not overlap another order;
        // true shows a one-button conflict dialog.
        calendarStoreViewModule.validateOrderTimeLiveData.observe(this, Observer {
            it?.run {
                if (!it){
                    // For a second renewal, the pending renewal contract is cancelled instead of
                    // continuing straight to toGoNext.
                    if (isSecondRent){
                        calendarStoreViewModule.cancelRenewalContract(contractId)
                    }else{
                        toGoNext()
                    }
                }else{
                    // Role 2 gets a message about the car user's own orders; any other role gets
                    // the renewal-overlap message.
                    val toastStr = if (currentUserRole == 2) "用车人已有订单的用车时间，与本次订单时间重复" else "续租时间与已有订单时间重合"
                    val dialog= CommonIvAndTvOneButtonDialogFragment(toastStr) {}
                    dialog.show((context as FragmentActivity).supportFragmentManager,"CommonIvAndTvOneButtonDialogFragment")
                }
            }
        })
    }

    /**
     * 天数和小时的显示
     */
    private fun getRentTime() {
        // Rebuilds the duration label from orderPlanReturnTime to the selected yyyyMMddHHmm00
        // using StoreDateUtil.dateDiff. Type 1 shows days, type 2 shows hours and type 3 shows
        // both. The number is enlarged to 20sp and made bold, and the unit text stays normal.
        Log.e("return_date", "" + selectRentTime)
        var newRentTime = selectRentDate + selectRentTime + "00"
        var typeInfo: DayTypeInfo? = StoreDateUtil.dateDiff(orderPlanReturnTime, newRentTime)
        if (typeInfo != null && (typeInfo.type == 1)) {
            val content = "续租 ${typeInfo.day}天"
            val builder = SpannableStringBuilder(content)
            // The span starts at index 2, the space after the two-character prefix, and ends
            // before the last character. For "续租 3天" (length 5) it covers indices 2–3, the space
            // and the digit.
            builder.setSpan(
                AbsoluteSizeSpan(20, true),
                2,
                content.length - 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            builder.setSpan(
                StyleSpan(Typeface.BOLD),
                2,
                content.length - 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.tv_rent_day)?.text = builder
        } else if (typeInfo != null && (typeInfo.type == 2)) {
            if (!TextUtils.isEmpty(typeInfo?.hour)) {
                // Zero or negative hours are shown as 0 hours. A missing hour value leaves the
                // label unchanged.
                if ((typeInfo?.hour?.toInt()?:0) <= 0) {
                    val content = "续租 0小时"
                    val builder = SpannableStringBuilder(content)
                    builder.setSpan(
                        AbsoluteSizeSpan(20, true),
                        2,
                        content.length - 2,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    builder.setSpan(
                        StyleSpan(Typeface.BOLD),
                        2,
                        content.length - 2,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    requireView().findViewById<TextView>(R.id.tv_rent_day)?.text = builder
                } else {
                    val content = "续租 ${typeInfo?.hour}小时"
                    val builder = SpannableStringBuilder(content)
                    builder.setSpan(
                        AbsoluteSizeSpan(20, true),
                        2,
                        content.length - 2,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    builder.setSpan(
                        StyleSpan(Typeface.BOLD),
                        2,
                        content.length - 2,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    requireView().findViewById<TextView>(R.id.tv_rent_day)?.text = builder
                }
            }
        } else if (typeInfo != null && (typeInfo.type == 3)) {
            // Two spans skip the units. For "续租 3天5小时" (length 8, with 天 at index 4) they cover
            // [2,4) and [5,6), so only the space and the digits 3 and 5 are styled.
            val content = "续租 ${typeInfo?.day}天${typeInfo?.hour}小时"
            val index = content.indexOf("天")
            val builder = SpannableStringBuilder(content)
            builder.setSpan(
                AbsoluteSizeSpan(20, true),
                2,
                index,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            builder.setSpan(
                AbsoluteSizeSpan(20, true),
                index + 1,
                content.length - 2,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            builder.setSpan(
                StyleSpan(Typeface.BOLD),
                2,
                index,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            builder.setSpan(
                StyleSpan(Typeface.BOLD),
                index + 1,
                content.length - 2,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.tv_rent_day)?.text = builder
        }
        // Runs after the branches above, so before the first calendar tap the label is cleared
        // whatever dateDiff returned.
        if (!clickCalendar) {
            requireView().findViewById<TextView>(R.id.tv_rent_day).text = ""
            requireView().findViewById<TextView>(R.id.return_rerent_date_title).text = "计划还车时间"
        } else {
            requireView().findViewById<TextView>(R.id.return_rerent_date_title).text = "续租还车时间"
        }
    }

    /**
     * 各种点击事件
     */
    private fun initEventClick() {
        // Hour wheel: the label and selectRentTime are rebuilt from the wheel state read when the
        // delayed task runs.
        requireView().findViewById<WheelView>(R.id.hour)?.run {
            addChangingListener(object : OnWheelChangedListener {
                override fun onChanged(view: WheelView?, oldValue: Int, newValue: Int) {
                    // The work runs 100 ms later and reads mTimeWheel's current hour and minute at
                    // that moment rather than the values passed to onChanged.
                    Handler().postDelayed({
                        var day = 0
                        var minute = 0
                        if (mTimeWheel != null) {
                            var hour = mTimeWheel!!.currentHour
                            try {
                                // The minute comes from the first two characters of the displayed
                                // minute item. If that lookup fails, the minute stays 0.
                                minute = requireView().findViewById<WheelView>(R.id.minute)?.viewAdapter?.getItemValue(
                                    mTimeWheel!!.currentMinute
                                )
                                    ?.substring(0, 2)?.toInt() ?: 0

                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }

                            day = hour
                        }
                        // Values are zero-padded to two digits, so hour 9 and minute 5 give
                        // "0905". The names yue and tian hold the hour and minute here.
                        var yue = if (day < 10) "0$day" else day.toString()
                        var tian = if (minute < 10) "0$minute" else minute.toString()
                        selectRentTime = "$yue" + "$tian"
                        requireView().findViewById<TextView>(R.id.return_date)?.run {
                            var month = selectRentDate.substring(4, 6)
                            var day = selectRentDate.substring(6, 8)
                            text = "${month}/${day} $yue:${tian}"
                        }
                        getRentTime()
                    }, 100)
                }
            })
        }
        //分的点击
        requireView().findViewById<WheelView>(R.id.minute)?.run {
            addChangingListener(object : OnWheelChangedListener {
                override fun onChanged(view: WheelView?, oldValue: Int, newValue: Int) {
                    Handler().postDelayed({

                        var day = 0
                        var minute = ""
                        if (mTimeWheel != null) {
                            var hour = mTimeWheel!!.currentHour
                            try {

                                // Reads the minute item at newValue. Its first two characters are
                                // used as-is, without the padding applied to the hour.
                                minute =
                                    requireView().findViewById<WheelView>(R.id.minute)?.viewAdapter?.getItemValue(
                                        newValue
                                    )!!.substring(0, 2)


                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }

                            day = hour
                        }
                        // Only the hour is padded here; the minute is already two characters from
                        // the item text.
                        var yue = if (day < 10) "0$day" else day.toString()
                        selectRentTime = "$yue" + "$minute"
                        requireView().findViewById<TextView>(R.id.return_date)?.run {
                            var month = selectRentDate.substring(4, 6)
                            var day = selectRentDate.substring(6, 8)
                            text = "${month}/${day} $yue:${minute}"
                        }
                        getRentTime()
                    }, 100)
                }
            })

        }
        requireView().findViewById<CalendarView>(R.id.calendar_view_store_rent)?.run {
            // Calendar tap: decides the selected range, updates the date label and enables
            // confirm, then rebuilds the time picker bounds for the tapped day.
            setOnCalendarSelectDayListener {
                // Set before the null check, so any callback switches getRentTime to show the
                // duration.
                clickCalendar = true
                it ?: return@setOnCalendarSelectDayListener
                var beginDay = it.lastSelectDay
                var rentDay = it.defaultLastSelectDay
                if (rentDay == null || beginDay == null) return@setOnCalendarSelectDayListener
                var isRent: Boolean = false
                // When the planned return day itself is tapped, a one-day range is selected and
                // isRent is true, which limits times to after the planned return time.
                if (beginDay.year == rentDay.year && beginDay.month == rentDay.month && beginDay.day == rentDay.day) {
                    it.setFirstSelectDay(CalendarDay(beginDay.year, beginDay.month, beginDay.day))
                    it.setLastSelectDay(CalendarDay(beginDay.year, beginDay.month, beginDay.day))
                    isRent = true
                } else {
                    // Any other day selects a range from the day after the planned return to the
                    // tapped day, using the same month-minus-1 shift as the defaults.
                    var nextDay = DateNewUtil.afterDayByStr(orderPlanReturnTime, 1, "yyyyMMddHHmmss")
                    var year = DateUtil.getYear(nextDay)
                    var month = DateUtil.getMonth(nextDay)
                    var day = DateUtil.getDay(nextDay)
                    it.setFirstSelectDay(CalendarDay(year, month - 1, day))
                    it.setLastSelectDay(CalendarDay(beginDay.year, beginDay.month, beginDay.day))
                    isRent = false
                }
                // The tapped day becomes selectRentDate, while selectRentTime keeps the last wheel
                // value until the rebuilt wheel changes it.
                selectRentDate = formatDate(
                    "yyyyMMdd", beginDay.toDate()
                )

                if (!TextUtils.isEmpty(selectRentDate) && selectRentDate.length >= 8) {
                    requireView().findViewById<TextView>(R.id.return_date)?.run {
                        var month = selectRentDate.substring(4, 6)
                        var day = selectRentDate.substring(6, 8)
                        var hour = selectRentTime.substring(0, 2)
                        var minute = selectRentTime.substring(2, 4)
                        text = "${month}/${day} ${hour}:${minute}"
                    }

                }
                // Confirm is made fully opaque and enabled only after a day has been tapped.
                requireView().findViewById<TextView>(R.id.tv_sure)?.run {
                    alpha = 1.0f
                }
                requireView().findViewById<TextView>(R.id.tv_sure)?.run {
                    isEnabled = true
                }
                requireView().findViewById<TextView>(R.id.tv_sure).text = "确定"
                mPickerConfig?.isAllTime = false
                // Bounds are rebuilt only when store hours have arrived. Otherwise the previous
                // picker config and wheel stay in place.
                storeDetailInfoForAppRes?.run {
                    var orderTime = orderPlanReturnTime
                    if (isRent) {
                        if (!TextUtils.isEmpty(orderTime)) {
                            // The planned return minute is rounded up to a quarter: 0 stays 00,
                            // 1–15 becomes 15, 16–30 becomes 30, and anything above 30 becomes 45.
                            // A planned return at 1820 gives a minimum of 1830.
                            var dayString = orderTime?.substring(8, 10)
                            var minute = orderTime?.substring(10, 12)!!.toInt()
                            var minuteString = if (minute == 0) "00" else if (minute <= 15) {
                                "15"
                            } else if (minute <= 30) {
                                "30"
                            } else {
                                "45"
                            }
                            var minVal = "${orderTime.substring(0, 8)}" + dayString + minuteString + "00"
                            mPickerConfig?.mMinCalendar =
                                WheelCalendar(DateUtil.stringToLong(minVal, "yyyyMMddHHmmss"))
                            mPickerConfig?.defaultSelectHour = minVal?.substring(8, 10)?.toInt()!!
                            mPickerConfig?.defaultSelectMinute = minVal?.substring(10, 12)?.toInt()!!
                            //计划时间当天选择最大值
                            var maxTime = ""
                            if (!TextUtils.isEmpty(storeDetailInfoForAppRes?.businessEndTime)) {
                                var hour = storeDetailInfoForAppRes?.businessEndTime?.substring(0, 2)
                                var minute =
                                    storeDetailInfoForAppRes?.businessEndTime?.substring(2, 4)?.toInt() ?: 0
                                // The close time is rounded down to a quarter so the maximum never
                                // passes closing. 2200 stays 2200, and 2150 becomes 2145.
                                maxTime = if (minute > 45) {
                                    "45"
                                } else if (minute > 30) {
                                    "30"
                                } else if (minute > 15) {
                                    "15"
                                } else {
                                    "00"
                                }
                                var maxVal = "${orderTime.substring(0, 8)}" + hour + maxTime + "00"
                                var maxLong = DateUtil.stringToLong(maxVal, "yyyyMMddHHmmss")
                                // The default selection is one hour after the minimum when that
                                // fits before the maximum. With a minimum of 1830 and a close of
                                // 2200, the wheel opens at 1930 and the maximum is 2200.
                                var hourLong =
                                    DateUtil.stringToLong(minVal, "yyyyMMddHHmmss") + 60 * 60 * 1000
                                if (hourLong <= maxLong) {
                                    var time = DateUtil.transferLongToDate("yyyyMMddHHmmss", hourLong)
                                    if (!TextUtils.isEmpty(time) && time.length >= 12) {
                                        mPickerConfig?.defaultSelectHour =
                                            time?.substring(8, 10)?.toInt()!!
                                        mPickerConfig?.defaultSelectMinute =
                                            time?.substring(10, 12)?.toInt()!!
                                    }
                                }
                                // A new TimeWheel is built on the current view so the new minimum,
                                // maximum and defaults take effect.
                                mPickerConfig?.mMaxCalendar = WheelCalendar(maxLong)
                                mTimeWheel = TimeWheel(
                                    requireView(),
                                    mPickerConfig
                                )
                            } else {
                                // Without a close time, the planned return day's selection runs
                                // until 23:59.
                                var maxVal = "${orderTime?.substring(0, 8)}" + "235900"
                                var maxLong = DateUtil.stringToLong(maxVal, "yyyyMMddHHmmss")
                                mPickerConfig?.mMaxCalendar = WheelCalendar(maxLong)
                                mTimeWheel = TimeWheel(
                                    requireView(),
                                    mPickerConfig
                                )
                            }

                        }
                    } else {
                        //非计划还车日
                        if (!TextUtils.isEmpty(storeDetailInfoForAppRes?.businessStartTime) && !
                            TextUtils.isEmpty(storeDetailInfoForAppRes?.businessEndTime)
                        ) {
                            // On a later day, the minimum is the opening time rounded up to a
                            // quarter, the same way the planned time is rounded above. All bounds
                            // are built on the first eight characters of orderPlanReturnTime.
                            var hour = storeDetailInfoForAppRes?.businessStartTime?.substring(0, 2)
                            var minute =
                                storeDetailInfoForAppRes?.businessStartTime?.substring(2, 4)?.toInt() ?: 0
                            var minuteString = if (minute == 0) "00" else if (minute <= 15) {
                                "15"
                            } else if (minute <= 30) {
                                "30"
                            } else {
                                "45"
                            }
                            var minVal = "${orderTime.substring(0, 8)}" + hour + minuteString + "00"
                            mPickerConfig?.mMinCalendar =
                                WheelCalendar(DateUtil.stringToLong(minVal, "yyyyMMddHHmmss"))

                            var dayString = ""
                            var maxval = ""
                            var hours = storeDetailInfoForAppRes?.businessEndTime?.substring(0, 2)
                            var minutes =
                                storeDetailInfoForAppRes?.businessEndTime?.substring(2, 4)?.toInt() ?: 0
                            // The close time is again rounded down to a quarter, so a close at
                            // 2150 gives a maximum of 2145.
                            if (minutes > 45) {
                                dayString = "45"
                            } else if (minutes > 30) {
                                dayString = "30"
                            } else if (minutes > 15) {
                                dayString = "15"
                            } else {
                                dayString = "00"
                            }
                            maxval = "${orderTime.substring(0, 8)}" + hours + dayString + "00"
                            var maxLong = DateUtil.stringToLong(maxval, "yyyyMMddHHmmss")

                            // The default selection is the planned return time rounded to a
                            // quarter (>30 gives 45, 16–30 gives 30). It is applied only when it
                            // does not pass the maximum.
                            var day = orderTime.substring(8, 10)
                            minute = orderTime.substring(10, 12).toInt()
                            var returnTime = if (minute == 0) {
                                "00"
                            } else if (minute <= 15) {
                                "15"
                            } else if (minute > 30) {
                                "45"
                            } else {
                                "30"
                            }

                            var minVal1 = "${orderTime.substring(0, 8)}" + day + returnTime + "00"
                            var minValLong = DateUtil.stringToLong(minVal1, "yyyyMMddHHmmss")
                            if (minValLong <= maxLong) {
                                var time = DateUtil.transferLongToDate("yyyyMMddHHmmss", minValLong)
                                if (!TextUtils.isEmpty(time) && time.length >= 12) {
                                    mPickerConfig?.defaultSelectHour = time?.substring(8, 10)?.toInt()!!
                                    mPickerConfig?.defaultSelectMinute = time?.substring(10, 12)?.toInt()!!
                                }
                            }
                            mPickerConfig?.mMaxCalendar = WheelCalendar(maxLong)
                            mTimeWheel = TimeWheel(
                                requireView(),
                                mPickerConfig
                            )

                        } else {
                            // Without store hours, the whole day from 00:00 to 23:59 is allowed.
                            var minVal = "${orderTime.substring(0, 8)}" + "000000"
                            var maxVal = "${orderTime.substring(0, 8)}" + "235900"
                            mPickerConfig?.mMinCalendar = WheelCalendar(DateUtil.stringToLong(minVal, "yyyyMMddHHmmss"))
                            mPickerConfig?.mMaxCalendar = WheelCalendar(DateUtil.stringToLong(maxVal, "yyyyMMddHHmmss"))
                            mTimeWheel = TimeWheel(
                                requireView(),
                                mPickerConfig
                            )
                        }
                    }
                }
            }
        }
        // Closing the calendar simply pops this fragment; no request is sent.
        requireView().findViewById<ImageView>(R.id.img_closed_calendar)?.run {
            setOnClickListener {
                pop()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_sure)?.run {
            setOnClickListener {
                if (!TextUtils.isEmpty(orderPlanReturnTime)){
                    // Does nothing until the price calendar has supplied orderPlanReturnTime.
                    // Validation runs from the latest return time to the chosen yyyyMMddHHmm00,
                    // and its result arrives in validateOrderTimeLiveData.
                    calendarStoreViewModule.validateOrderTime(2,currentStoreContractInfo?.contractId,currentStoreContractInfo?.latestReturnTime?:"",selectRentDate + selectRentTime + "00")
                }
            }
        }
    }

    /**
     * Checks the chosen length against the renewable maximum, then asks for the night-service fee
     * at the chosen time of day. The answer arrives in returnCarServiecFeeLiveData.
     */
    private fun toGoNext() {
        var newRentTime = selectRentDate + selectRentTime + "00"
        var typeInfo: DayTypeInfo? = StoreDateUtil.dateDiff(orderPlanReturnTime, newRentTime)
        var day = if (typeInfo?.day?.isEmpty() == false && typeInfo?.day != null) typeInfo?.day?.toInt()!! else 0
        var hour = if (typeInfo?.hour?.isEmpty() == false && typeInfo?.hour?.toInt() != null) typeInfo?.hour?.toInt()!! else 0
        // Both sides of the comparison use days times 60 plus hours, so they stay comparable. With
        // canReRentMaxDay "2.5", the limit is 2*60+12 = 132, and a choice of 2 days 13 hours gives
        // 133, which shows the error toast.
        var minutes = day * 60 + hour
        var canRentHours = canReRentMaxDay.toFloat().toInt() * 60 + Math.floor(((canReRentMaxDay.toFloat() - (canReRentMaxDay.toFloat()?.toInt() ?: 0)) * 24).toDouble()).toInt()
        if (minutes>  canRentHours){
            ToastNoicon.getToastView(_mActivity!!,"最长租期为${maxDays}天，请重新选择还车时间")
            return
        }
        var newRentTimes = (selectRentDate + selectRentTime + "00").toLong()
        // The fee is looked up for the return delivery point first, then the return shop. Without
        // either, the organisation code is null.
        var orgCode = if (takePoiInfo != null)takePoiInfo?.operOrgCode else if (returnShopInfo != null) returnShopInfo?.operOrgCode else null
        // The time of day is converted to minutes since midnight, so a return at 1930 sends
        // "1170".
        var hour1 = newRentTimes.toString().substring(8,10).toInt() * 60
        var minute1 = newRentTimes.toString().substring(10,12).toInt()
        var minutes1 = (hour1+minute1).toString()
        calendarStoreViewModule.getNightServiecFeeOrgCode(orgCode, minutes1, contractId,newRentTimes.toString())

    }

    //判断还车时间能不能让车送过去
    fun sureSetDate() {
            // Door delivery (pageFrom 1) checks whether the car can be collected after the new
            // time. A return shop with a non-zero shopSeq checks the shop's delivery ability.
            // Otherwise pricing starts at once with the same request built by
            // checkTimeSuccessLiveData.
            if (pageFrom == 1) {
                var newTime = selectRentDate + selectRentTime + "00"
                calendarStoreViewModule.getAfterContractCanPickUp(takePoiInfo,newTime, contractId)
            } else {
                //校验还车门店送车能力
                var newTime = selectRentDate + selectRentTime + "00"
                if (returnShopInfo != null && (returnShopInfo?.shopSeq?:0L) != 0L){
                    // The !! throws if the return shop has a shopSeq but no id.
                    calendarStoreViewModule.checkReturnStoreSendAbility(returnShopInfo?.id!!, newTime)
                }else {
                    val requestPackageInfo = RequestPackageInfo()
                    requestPackageInfo.orderSeq = contractId
                    requestPackageInfo.planpickupdatetime = currentStoreContractInfo?.latestReturnTime
                    requestPackageInfo.planReturnupdatetime = newTime  //得到的还车时间
                    requestPackageInfo.pageFrom = pageFrom
                    requestPackageInfo.backVehicleShopInfo = returnShopInfo
                    requestPackageInfo.takePoiInfo = takePoiInfo
                    requestPackageInfo.sendPoiInfo = sendPoiInfo
                    requestPackageInfo.pickShopInfo = pickShopInfo
                    requestPackageInfo.returnShopInfo = returnShopInfo
                    requestPackageInfo.currentStoreContractInfo = currentStoreContractInfo
                    requestPackageInfo.selectPickTime = orderPlanReturnTime
                    requestPackageInfo.selectReturnTime = selectRentDate + selectRentTime + "00"
                    CommonConfig.requestPackageInfo = requestPackageInfo
                    if (newVersionFlag){
                        val newPageFrom :Int = if (requestPackageInfo.pageFrom ==1 ) 1 else 2
                        val distance = if (newPageFrom ==1 ) takePoiInfo?.distance?:"0" else "0"
                        storePackageViewModule.renewCalContractAmountUseCardCouponAndService(0,
                            requestPackageInfo.orderSeq,
                            requestPackageInfo.planpickupdatetime,
                            requestPackageInfo.planReturnupdatetime,
                            newPageFrom,distance,2,"",planPickUpDeliveryServiceId)
                    }else{
                        storePackageViewModule.getContinuePackageRentAmountList(requestPackageInfo.orderSeq,
                            requestPackageInfo.planpickupdatetime,
                            requestPackageInfo.planReturnupdatetime)
                    }
                }
            }
    }

    private fun formatDate(format: String, date: Date): String {
        // SimpleDateFormat is built on each call using the default locale.
        val simpleDateFormat = SimpleDateFormat(format)
        return simpleDateFormat.format(date)
    }
    /**
     * Handles the stock dialog's event (operationType 200, the same id given to
     * VehicleModelStockDialog) by reloading store details with 0 as the last argument.
     */
    @Subscribe
    fun getStorePhone(event: DialogSureEvent) {
        if (event.operationType == 200) {
            // The local storeType is based on shopSeq before the next two lines overwrite it from
            // the contract, so this order must be kept.
            var storeType =if ( shopSeq>0L)2 else 1
            storeId =currentStoreContractInfo?.storeId?:0L
            shopSeq= currentStoreContractInfo?.shopSeq?:0L
            calendarStoreViewModule.getStoreDetailInfoForApp(storeId, storeType, shopSeq,0)
        }
    }

    /**
     * Lets other screens close this fragment by posting CloseCalendarStoreReRentFragment.
     */
    @Subscribe
    fun closeCalendarStoreReRentFragment(event: CloseCalendarStoreReRentFragment) {
        pop()
    }

    /**
     * Registers the pricing and renewal observers. They all read the RequestPackageInfo stored in
     * CommonConfig by checkTimeSuccessLiveData or sureSetDate.
     */
    private fun handleHandle() {
        // A local captured by the lambdas below. It is reset on every pricing result, and only the
        // paths that go through the card or new-version logic set it. The success observer reads
        // it to choose the follow-up screen.
        var isEnterRenewalRePay = false

        storePackageViewModule.packageRentAmountListResCalendarLiveData.observe(this, Observer {
            it?.run {
                // When several packages have bestMatch 1, the last one in the list wins.
                var bestMatchBean: CalPackageRentAmount? = null
                if (!canUsePackageCal.isNullOrEmpty()) {
                    for (bean in canUsePackageCal) {
                        if (bean.bestMatch == 1) {
                            bestMatchBean = bean
                        }
                    }
                }
                if (bestMatchBean != null) {
                    val requestPackageInfo = CommonConfig.requestPackageInfo
                    // The best match's id and total amount are sent back for a priced quote with
                    // card, coupon and service applied, and chooseId keeps the id for the renewal.
                    chooseId = bestMatchBean.packageId
                    val bestMatchAmount = bestMatchBean.totalAmount
                    //默认套餐
                    val newPageFrom : Int = if (requestPackageInfo?.pageFrom ==1 ) 1 else 2
                    val distance = if (newPageFrom ==1 ) takePoiInfo?.distance?:"0" else "0"
                    storePackageViewModule.renewCalContractAmountUseCardCouponAndService(chooseId,
                        requestPackageInfo?.orderSeq,
                        requestPackageInfo?.planpickupdatetime,
                        requestPackageInfo?.planReturnupdatetime,
                        newPageFrom,distance,2,bestMatchAmount,planPickUpDeliveryServiceId)
                } else {
                    //去选套餐，跳转到选套餐页时不置空requestPackageInfo
                    if (findFragment(StoreRentSelectPackageFragment::class.java) == null) {
                        // With no best match, the package picker opens, but only if one is not
                        // already on the fragment stack.
                        start(StoreRentSelectPackageFragment())
                    }

                }
            }
         })

        storePackageViewModule.packageCardCouponAndServiceResCalendarLiveData.observe(this, Observer {
            isEnterRenewalRePay=false
            it?.run {
                // A zero real amount with no companion-card exemption, a non-null activity
                // deduction and no card deduction renews immediately. In that path
                // isEnterRenewalRePay stays false, so success shows the plain success toast.
                if (accompanyingCardInfoExemptionAmount.isNullOrEmpty() && (realAmount?:"0").toFloat() == 0f && activityDeduction!=null && (activityDeduction.userCardDeductibleAmount?:"0").toFloat()<=0f){
                    //传入参数，去续租
                    val requestPackageInfo = CommonConfig.requestPackageInfo
                    storePackageViewModule.leaseRenewalContract(
                        requestPackageInfo?.orderSeq,
                        requestPackageInfo?.planpickupdatetime,
                        requestPackageInfo?.planReturnupdatetime,
                        chooseId,
                        requestPackageInfo?.takePoiInfo,
                        requestPackageInfo?.returnShopInfo,
                        -1,2
                        , selfOperatedDiscountId = selfOperatedDiscountId
                    )
                    return@Observer
                }
                if (newVersionFlag){
                    if (accompanyingCardInfo!=null){
                        // The price after the card discount is realAmount minus discountPrice, or
                        // 0 when either value is empty. For realAmount "100" and discount "30",
                        // dealprice is 70, which is below 100, so the card offer dialog appears if
                        // a card activity id is set.
                        var dealprice =if (!TextUtils.isEmpty(accompanyingCardInfo.discountPrice) && !TextUtils.isEmpty(realAmount))Tools.sub(realAmount.toFloat(),accompanyingCardInfo?.discountPrice?.toFloat() ?: 0f) else 0f
                        if (accompanyingCardInfo.buyAccompanyingCardActivityId > 0 && dealprice < realAmount.toFloat()){
                            var fragment = StoreBuyCardDialogFragment.newInstance(accompanyingCardInfo,realAmount ?: "")
                            fragment.show(_mActivity!!.supportFragmentManager, "storeBuyCardDialogFragment")
                            fragment.setCallBack(object : UniversalDoubleButtonCallBack {
                                // Both dialog buttons renew with the same arguments and mark the
                                // flow for the post-payment path.
                                override fun setUniversalDoubleButtonSureCallBack() {
                                    isEnterRenewalRePay=true
                                    val requestPackageInfo = CommonConfig.requestPackageInfo
                                    storePackageViewModule.leaseRenewalContract(
                                        requestPackageInfo?.orderSeq,
                                        requestPackageInfo?.planpickupdatetime,
                                        requestPackageInfo?.planReturnupdatetime,
                                        chooseId,
                                        requestPackageInfo?.takePoiInfo,
                                        requestPackageInfo?.returnShopInfo,
                                        -1,2
                                        , selfOperatedDiscountId = selfOperatedDiscountId)
                                }

                                override fun setUniversalDoubleButtonCancelCallBack() {
                                    isEnterRenewalRePay=true
                                    val requestPackageInfo = CommonConfig.requestPackageInfo
                                    storePackageViewModule.leaseRenewalContract(
                                        requestPackageInfo?.orderSeq,
                                        requestPackageInfo?.planpickupdatetime,
                                        requestPackageInfo?.planReturnupdatetime,
                                        chooseId,
                                        requestPackageInfo?.takePoiInfo,
                                        requestPackageInfo?.returnShopInfo,
                                        -1,2
                                        , selfOperatedDiscountId = selfOperatedDiscountId)
                                }
                            })
                            // Records analytics for the card offer dialog, including realAmount in
                            // its text.
                            ToolsAnalysysBury.dialogShow(_mActivity as Context,"随享卡使用提示弹窗","续租规则提示","用随享卡续租，可再帮您多省"+realAmount+"元","")
                        }else{
                            isEnterRenewalRePay=true
                            val requestPackageInfo = CommonConfig.requestPackageInfo
                            storePackageViewModule.leaseRenewalContract(
                                requestPackageInfo?.orderSeq,
                                requestPackageInfo?.planpickupdatetime,
                                requestPackageInfo?.planReturnupdatetime,
                                chooseId,
                                requestPackageInfo?.takePoiInfo,
                                requestPackageInfo?.returnShopInfo,
                                -1,2
                                , selfOperatedDiscountId = selfOperatedDiscountId)
                        }
                    }else{
                        isEnterRenewalRePay=true
                        //传入参数，去续租
                        val requestPackageInfo = CommonConfig.requestPackageInfo
                        storePackageViewModule.leaseRenewalContract(
                            requestPackageInfo?.orderSeq,
                            requestPackageInfo?.planpickupdatetime,
                            requestPackageInfo?.planReturnupdatetime,
                            chooseId,
                            requestPackageInfo?.takePoiInfo,
                            requestPackageInfo?.returnShopInfo,
                            -1,2
                            , selfOperatedDiscountId = selfOperatedDiscountId)
                    }
                }else{
                    // On the old pricing path, a renewal of one day or more goes to the package
                    // picker, and a shorter one renews straight away.
                    if ((this?.packageRentAmount?.rentDay?:0)>=1){
                        if (findFragment(StoreRentSelectPackageFragment::class.java) == null) {
                            start(StoreRentSelectPackageFragment())
                        }

                    }else{
                        isEnterRenewalRePay=true
                        //传入参数，去续租
                        val requestPackageInfo = CommonConfig.requestPackageInfo
                        storePackageViewModule.leaseRenewalContract(
                            requestPackageInfo?.orderSeq,
                            requestPackageInfo?.planpickupdatetime,
                            requestPackageInfo?.planReturnupdatetime,
                            chooseId,
                            requestPackageInfo?.takePoiInfo,
                            requestPackageInfo?.returnShopInfo,
                            -1,2
                            , selfOperatedDiscountId = selfOperatedDiscountId)
                    }
                }
            }

         })
        storePackageViewModule.rentSuccessCalendarLiveData.observe(this, Observer {
            // Both branches refresh the order and waiting-car lists. A "skipPage" result closes
            // with a success toast; any other result opens StoreOrderRentAdvanceFragment for this
            // contract.
            if (isEnterRenewalRePay){
                BusManager.getBus().post(StoreRefreshOrderEvent())
                BusManager.getBus().post(RefreshWaitingCarEvent())
                if (!TextUtils.isEmpty(it) && TextUtils.equals(it,"skipPage")){
                    pop()
                    ToastNoicon.getToastView(_mActivity!!, "续租成功")
                    if (findFragment(StoreOrderRentAdvanceFragment::class.java) != null) {
                        BusManager.getBus().post(CloseStoreOrderRentAdvanceFragment())
                    }
                }else{
                    pop()
                    // Any existing advance-payment screen is asked to close before a new one
                    // starts, so only one stays open.
                    if (findFragment(StoreOrderRentAdvanceFragment::class.java) != null) {
                        BusManager.getBus().post(CloseStoreOrderRentAdvanceFragment())
                    }
                    start(StoreOrderRentAdvanceFragment.newInstance(contractId))
                }

            }else{
                // The free-renewal path closes this page, shows the image toast and refreshes the
                // order lists.
                pop()
                ToastNoicon.getToastImageView(_mActivity!!)
                BusManager.getBus().post(StoreRefreshOrderEvent())
                BusManager.getBus().post(RefreshWaitingCarEvent())
                if (findFragment(StoreOrderRentAdvanceFragment::class.java) != null) {
                    BusManager.getBus().post(CloseStoreOrderRentAdvanceFragment())
                }
            }
        })

        // A failed free renewal is shown as a toast. On the old pricing path, the package picker
        // is opened as a fallback.
        storePackageViewModule.freeRenewalFailLiveData.observe(this, Observer {
            ToastNoicon.getToastView(_mActivity!!, it)
            if (!newVersionFlag){
                if (findFragment(StoreRentSelectPackageFragment::class.java) == null) {
                    start(StoreRentSelectPackageFragment())
                }
            }
        })
    }

    companion object {
        /**
         * Without isSecondRent, the renewal is treated as a first renewal.
         */
        fun newInstance(pageFrom: Int): CalendarStoreReRentFragment {
            val fragment = CalendarStoreReRentFragment()
            val bundle = Bundle()
            bundle.putInt("pageFrom", pageFrom)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * isSecondRent makes a successful time validation cancel the pending renewal contract
         * instead of calling toGoNext.
         */
        fun newInstance(pageFrom: Int, isSecondRent: Boolean): CalendarStoreReRentFragment {
            val fragment = CalendarStoreReRentFragment()
            val bundle = Bundle()
            bundle.putInt("pageFrom", pageFrom)
            bundle.putBoolean("isSecondRent", isSecondRent)
            fragment.arguments = bundle
            return fragment
        }
    }
}
