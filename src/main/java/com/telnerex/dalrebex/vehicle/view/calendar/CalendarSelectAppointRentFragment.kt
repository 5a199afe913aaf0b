/*
 * Lets the user choose a return day and time for extending a rental, checks that choice, then
 * moves on to package selection or an advance payment. initView reads the order and send-result
 * arguments, requests a priced calendar and shop working hours from the presenter, and wires the
 * day listener and the confirm button. The view methods showCalendarPrice and inspectionWorkTime
 * fill the calendar and build the hour-and-minute wheel. Shop hours, lastSelectDateStr and
 * mTimeWheel are shared state: each day tap or calendar load rebuilds the wheel, limited to the
 * shop's opening and closing times on that day. Confirming joins the day and the wheel time into a
 * yyyyMMddHHmmss string, which feeds checkSendPlanPickTime and then hasStock, dailyOrderPackage
 * and showAdvanceInfo; those post navigation events on the bus.
 */
package com.telnerex.dalrebex.vehicle.view.calendar

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telnerex.calendarlibrary.CalendarView
import com.telnerex.calendarlibrary.model.CalendarDay
import com.telnerex.calendarlibrary.model.CalendarSelectDay
import com.telnerex.calendarlibrary.utils.PriceConverter
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.entity.RentDayPriceCalendarInfo
import com.telnerex.dalrebex.vehicle.mvp.presenter.CalendarSelectAppointRentPresent
import com.telnerex.dalrebex.vehicle.mvp.view.CalendarSelectAppointView
import com.telnerex.dalrebex.vehicle.utils.DateUtil
import com.telnerex.dalrebex.vehicle.view.fragment.SelectPackageFragment
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.DialogNoTitleOneButton
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AdvanceInfo
import com.telnerex.module_base.entity.AppointChooseResponse
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo
import com.telnerex.module_base.entity.RequestPackageInfo
import com.telnerex.module_base.entity.SendVehicleResultInfo
import com.telnerex.module_base.event.AdvanceBillIdEvent
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.pickerview.TimeWheel
import com.telnerex.pickerview.config.PickerConfig
import com.telnerex.pickerview.data.Type
import com.telnerex.pickerview.data.WheelCalendar
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.Subscribe

/**
 * Implements the view interface and is passed to its presenter as that view, so the overridden
 * methods below handle results for the requests made here.
 */
class CalendarSelectAppointRentFragment :BaseMvpFragment<CalendarSelectAppointView, CalendarSelectAppointRentPresent>(), CalendarSelectAppointView {
    private var calendarView: CalendarView? = null //单图中的日历控件
    private var img_closed_calendar: ImageView? = null //单图中的关闭按钮，点击退回上一级界面
    private var tv_choose_title_appoint_rent: TextView? = null //单图中的选择时间前面提示信息
    private var calendarSelectDay: CalendarSelectDay<CalendarDay>? = null //自定义日历控件中需要的传入参数,可选

    private var tv_sure: TextView? = null
    private var orderInfo: OrderInfo? = null//从上一级界面传入的数据合集
    private var sendVehicleResultInfo: SendVehicleResultInfo? =
        null//从上一级界面传入的数据合集
    private var dayRent: String? = "" //可续租天数
    private var vin: String? = ""
    private var orderSeq: String? = ""
    private var vehicleModelSeq: Int? = 0
    private var rentMode: Int? = 0
    private var shopSeq: Int? = 0
    private var planPickDate: String? = "" //预计取车时间
    /**
     * Holds the selected day as yyyyMMdd after showCalendarPrice and as yyyy-MM-dd after a tap in
     * the calendar. The confirm button strips the dashes, so both forms give eight digits.
     */
    private var lastSelectDateStr = ""
    private var returnCarDate = 0 //归还时间

    /**
     * Starts at -1 until initView reads the argument. Bundle.getLong yields 0 for a missing key,
     * and setBillId can replace the value later.
     */
    private var billId: Long? = -1
    private var calendarEndDate: Int? = 0
    private var startHourAndMinute = ""
    /**
     * Holds the selected day as an int in yyyyMMdd form; both the day listener and
     * showCalendarPrice set it.
     */
    private var startTime = 0
    private var planReturnDate: String? = ""
    private var shopOpenTime = ""
    private var shopCloseTime = ""
    private var cityName: String? = ""
    private var dialogOneButton: DialogNoTitleOneButton? = null
    private var tv_idsStockDesc: TextView? = null
    /**
     * Built by the confirm button as yyyyMMddHHmmss and reused as planReturnupdatetime in
     * hasStock.
     */
    private var returnVehicle = ""  //新归还时间
    private var returnCarTime = "" //归还时间 时分
    private var mTimeWheel: TimeWheel? = null
    private var mPickerConfig: PickerConfig? = null
    override fun initPresenter(): CalendarSelectAppointRentPresent? {
        return CalendarSelectAppointRentPresent(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_calendar_select_appoint_rent
    }

    override fun initView(view: View?) {
        // Both serializable arguments are cast without a null check, so a bundle that has
        // arguments but lacks either one throws here.
        if (arguments != null) {
            orderInfo = arguments?.getSerializable("orderInfo") as OrderInfo
            billId = arguments?.getLong("billId")
            sendVehicleResultInfo =
                arguments?.getSerializable("resultInfo") as SendVehicleResultInfo
        }
        if (orderInfo != null) {
            dayRent = Tools.formatDaysTime(orderInfo!!.reRentTime)
            vin = orderInfo!!.vehicleInfoDto.vin
            orderSeq = orderInfo!!.orderSeq
            vehicleModelSeq = orderInfo!!.vehicleInfoDto.vehicleModelSeq
            rentMode = orderInfo!!.rentMethod
            shopSeq = orderInfo!!.pickupVehicleInfoDto.pickupStoreSeq
            planPickDate = orderInfo!!.pickupVehicleInfoDto.planPickupDateTime
            if (orderInfo!!.returnVehicleInfoDto.latestReturnTime.length > 12) {
                startHourAndMinute =
                    orderInfo!!.returnVehicleInfoDto.latestReturnTime.substring(8, 12)
            }
            planReturnDate = orderInfo?.reRentReturnCarTime

        }
        if (sendVehicleResultInfo != null) {
            cityName = sendVehicleResultInfo!!.city
        }
        calendarView = view?.findViewById(R.id.calendar_view_rent)
        img_closed_calendar = view?.findViewById(R.id.img_closed_calendar)
        tv_sure = view?.findViewById(R.id.tv_sure)
        tv_choose_title_appoint_rent = view?.findViewById(R.id.tv_choose_title_appoint_rent)
        tv_idsStockDesc = view?.findViewById(R.id.tv_idsStockDesc)
        //单图中的关闭点击事件,退回上一级界面
        img_closed_calendar?.setOnClickListener {
            pop()
        }
        // A single CalendarSelectDay is kept and filled in showCalendarPrice before it is handed
        // to the calendar.
        calendarSelectDay = CalendarSelectDay()
        //设置月份头
        calendarView?.setMonthTitleViewCallBack { type, date ->
            val tittleTime = View.inflate(context, R.layout.main_module_layout_month_title, null)
            // Inflates a fresh title view for each month and labels it with that month as yyyy-MM.
            val tv_month_title = tittleTime.findViewById<TextView>(R.id.tv_month_title)
            tv_month_title.text = formatDate("yyyy-MM", date)

            tittleTime
        }
        // Runs when the user picks a day. It stores the day, enables the confirm button and
        // rebuilds the time wheel, limited to shop hours on that day.
        calendarView?.setOnCalendarSelectDayListener { day ->
            val lastSelectDay = day.lastSelectDay
            if (lastSelectDay != null) {
                val lastSelectDate = formatDate("yyyy-MM-dd", lastSelectDay.toDate())
                lastSelectDateStr = lastSelectDate
                // This local shadows the field of the same name. It is the yyyyMMdd form used for
                // the wheel bounds, while the field keeps the yyyy-MM-dd form.
                val lastSelectDateStr =
                    formatDate("yyyyMMdd", lastSelectDay.toDate()).toString()
                tv_sure?.alpha = 1f
                tv_sure?.isEnabled = true
                startTime = lastSelectDate.replace("-", "").toInt()
                // Falls back to the whole day when shop hours are not known yet. Both values must
                // be HH:mm, because the substrings below read fixed positions.
                if (shopOpenTime.isEmpty() || shopCloseTime.isEmpty()
                ) {
                    shopOpenTime = "00:00"
                    shopCloseTime = "23:59"
                }

                // For an opening time of 09:30, characters 0–1 give 09 and characters 3–4 give 30,
                // so startTime becomes the eight day digits followed by 093000.
                val startHour: String = shopOpenTime.substring(0, 2)
                val startMinute: String = shopOpenTime.substring(3, 5)

                val startTime = lastSelectDateStr + startHour + startMinute + "00"
                val startCalendar = DateUtil.stringToLong(startTime, "yyyyMMddHHmmss")


                val endHour: String = shopCloseTime.substring(0, 2)
                val endMinute: String = shopCloseTime.substring(3, 5)

                val endTime = lastSelectDateStr + endHour + endMinute + "00"
                val endCalendar = DateUtil.stringToLong(endTime, "yyyyMMddHHmmss")
                // The bounds are written into the shared config before a new TimeWheel is built
                // from it. Until initTime has created mPickerConfig, these assignments do nothing.
                mPickerConfig?.mMinCalendar = WheelCalendar(startCalendar)
                mPickerConfig?.mMaxCalendar = WheelCalendar(endCalendar)
                mTimeWheel = TimeWheel(
                    view, mPickerConfig
                )
                getView()!!.findViewById<View>(R.id.picker_view).visibility =
                    View.VISIBLE
            }
        }
        tv_choose_title_appoint_rent?.text = "可续租" + dayRent
        //传入必要的参数，查询出此时间范围内的日历上的每天价格并显示
        presenter.queryRentDayPriceCalendar(
            vin,
            orderSeq,
            vehicleModelSeq,
            rentMode,
            shopSeq,
            planPickDate
        )
        // sendVehicleResultInfo and its shopSeq must be non-null here, or the !! throws.
        presenter.getInspectionWorkTime(
            (sendVehicleResultInfo?.shopSeq)!!, 0, 0, 1,
            cityName
        )
        initEvent()
    }

    /**
     * Builds the hour-and-minute picker config and a first TimeWheel. The minimum bound starts at
     * 0L and is narrowed later, when a day is chosen or the calendar loads. When shopOpenTime is
     * set, its HH and mm preselect the wheel: 08:15 selects hour 8, minute 15.
     */
    fun initTime() {
        mPickerConfig = PickerConfig()
        mPickerConfig?.mType = Type.HOURS_MINS
        mPickerConfig?.cyclic = false
        mPickerConfig?.mMinCalendar = WheelCalendar(0L)
        if (!TextUtils.isEmpty(this.shopOpenTime)) {
            val startHour: String = shopOpenTime.substring(0, 2)
            val hour: Int = startHour.toInt()
            val startMinute: String = shopOpenTime.substring(3, 5)
            val minute: Int = startMinute.toInt()
            mPickerConfig?.defaultSelectHour = hour
            mPickerConfig?.defaultSelectMinute = minute
        }

        mPickerConfig?.mHour = "点"
        mPickerConfig?.mMinute = "分"
        mPickerConfig?.mThemeColor = -0x161617
        mPickerConfig?.mWheelTVNormalColor = Color.parseColor("#888888")
        mPickerConfig?.mWheelTVSelectorColor = Color.parseColor("#38B43C")
        mPickerConfig?.mWheelTVSize = 16
        // The wheel's own callback does nothing. The chosen hour and minute are read from
        // mTimeWheel when the confirm button is pressed.
        mPickerConfig?.mCallBack = { pickerView, startLong ->
        }
        mTimeWheel = TimeWheel(
            view, mPickerConfig
        )
    }


    /**
     * Shows the work-time text only when it is non-empty. It then stores the shop hours before
     * calling initTime, which takes the wheel's default selection from them.
     */
    override fun inspectionWorkTime(appointChooseResponse: AppointChooseResponse) {
        if (appointChooseResponse.sendVehicleWorkTimeDesc.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.tv_appoint_work_time)?.text =
                appointChooseResponse.sendVehicleWorkTimeDesc
            view!!.findViewById<TextView>(R.id.tv_appoint_work_time)?.visibility =
                View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tv_appoint_work_time)?.visibility =
                View.GONE
        }
        this.shopOpenTime = appointChooseResponse.shopOpenTime
        this.shopCloseTime = appointChooseResponse.shopCloseTime

        initTime()
    }

    /**
     * Wires the confirm button, which turns the chosen day and wheel time into returnVehicle and
     * sends it to the presenter for checking.
     */
    fun initEvent() {
        tv_sure?.setOnClickListener {

            var currentHour = 0
            var currentMinute = 0
            // Without a wheel, the time defaults to 00:00.
            if (mTimeWheel != null) {
                currentHour = mTimeWheel!!.currentHour
                currentMinute = mTimeWheel!!.currentMinute
            }
            // Pads each part to two digits. Hour 9 and minute 5 give 0905, so returnVehicle
            // becomes the eight day digits plus 090500.
            val hour = if (currentHour < 10) {
                "0$currentHour"
            } else {
                "$currentHour"
            }
            val minute = if (currentMinute < 10) {
                "0$currentMinute"
            } else {
                "$currentMinute"
            }
            val time = "$hour$minute"
            // The replace handles both forms of lastSelectDateStr, so returnVehicle stays fourteen
            // characters long to fit yyyyMMddHHmmss.
            returnVehicle =
                lastSelectDateStr.replace("-", "") + time + "00"
            // The check is sent only when both argument objects exist. planReturnStoreSeq and
            // shopSeq are forced non-null.
            if (sendVehicleResultInfo != null && orderInfo != null) {


                presenter.checkSendPlanPickTime(
                    orderInfo?.orderSeq,
                    (orderInfo?.returnVehicleInfoDto?.planReturnStoreSeq)!!,
                    (sendVehicleResultInfo?.shopSeq)!!,
                    orderInfo?.pickupVehicleInfoDto?.planPickupDateTime,
                    returnVehicle,
                    sendVehicleResultInfo?.city
                )

            }
        }
    }

    /**
     * Builds the package request from the order: model, stores and vin come from the order,
     * latestReturnTime is used as the pickup time, and the newly chosen returnVehicle is the
     * return time. The request is kept in requestPackageInfo because dailyOrderPackage and
     * showAdvanceInfo read it later.
     */
    override fun hasStock() {
        requestPackageInfo = RequestPackageInfo()
        requestPackageInfo?.vin = vin
        requestPackageInfo?.planreturnstoreseq = orderInfo!!.returnVehicleInfoDto.planReturnStoreSeq
        requestPackageInfo?.rentMode = 3
        requestPackageInfo?.vehicleModelSeq = orderInfo!!.vehicleInfoDto.vehicleModelSeq
        requestPackageInfo?.pickUpShopSeq = orderInfo!!.pickupVehicleInfoDto.pickupStoreSeq
        requestPackageInfo?.planpickupdatetime = orderInfo!!.returnVehicleInfoDto.latestReturnTime
        requestPackageInfo?.carModel = orderInfo!!.vehicleInfoDto.vehicleModelInfo
        requestPackageInfo?.shopName = orderInfo!!.pickupVehicleInfoDto.pickupStoreName
        requestPackageInfo?.planReturnupdatetime = returnVehicle
        requestPackageInfo?.id = 0L
        requestPackageInfo?.orderSeq = orderInfo?.orderSeq
        presenter.queryDailyOrderPackage(requestPackageInfo)
    }

    private var noStockMsg: String? = null

    override fun hasNoStock(msg: String) {
        // Built once and reused on later calls with the same message.
        if (dialogOneButton == null || noStockMsg != msg) {
            noStockMsg = msg
            dialogOneButton = DialogNoTitleOneButton(
                _mActivity,
                msg,
                "我知道了",
                41
            )
        }
        dialogOneButton?.show()
    }

    /**
     * Fills the calendar from the price response. The visible range runs from calendarStartDate to
     * midnight of the calendarEndDate day, and the selection starts at reRentDate. It finishes by
     * limiting the time wheel to shop hours on the reRentDate day.
     */
    override fun showCalendarPrice(priceCalendarInfo: RentDayPriceCalendarInfo) {
        // The price list goes into a static field of PriceConverter rather than being passed to
        // this calendar view, so any reader of that converter sees it.
        PriceConverter.rentDayPriceCalendars = priceCalendarInfo.priceCalendarList
        if (priceCalendarInfo.idsStockDesc.isNotEmpty()) {
            tv_idsStockDesc?.text = priceCalendarInfo.idsStockDesc
            tv_idsStockDesc?.visibility = View.VISIBLE
        } else {
            tv_idsStockDesc?.visibility = View.GONE
        }
        // Keeps the first eight characters of the end date and appends nine zeros. This gives the
        // 17 characters that yyyyMMddHHmmssSSS expects, meaning 00:00:00.000 on that day.
        val sdate =
            priceCalendarInfo.calendarEndDate!!.substring(0, 8) + "000000000"
        val startCalendar =
            DateUtil.stringToLong(priceCalendarInfo.calendarStartDate, "yyyyMMddHHmmssSSS")
        val endCalendar = DateUtil.stringToLong(sdate, "yyyyMMddHHmmssSSS")
        this.calendarEndDate = priceCalendarInfo.calendarEndDate!!.substring(0, 8).toInt()
        val firstStartYear =
            DateUtil.getYear(priceCalendarInfo.calendarStartDate)
        val firstStartMonth =
            DateUtil.getMonth(priceCalendarInfo.calendarStartDate)
        val firstStartDay = DateUtil.getDay(priceCalendarInfo.calendarStartDate)
        val firstEndYear =
            DateUtil.getYear(priceCalendarInfo.latestReturnTime)
        val firstEndMonth =
            DateUtil.getMonth(priceCalendarInfo.latestReturnTime)
        val firstEndDay =
            DateUtil.getDay(priceCalendarInfo.latestReturnTime)
        // The month from DateUtil is lowered by one for every CalendarDay built in this method, so
        // all of them use the same month numbering.
        val startCalendarDay = CalendarDay(firstStartYear, firstStartMonth - 1, firstStartDay)
        val endCalendarDay = CalendarDay(firstEndYear, firstEndMonth - 1, firstEndDay)
        val allDay: Double =
            DateNewUtil.getTotalDay(priceCalendarInfo.reRentDate, priceCalendarInfo.latestReturnTime)
        returnCarDate = priceCalendarInfo.reRentDate!!.substring(0, 8).toInt()
        startTime = returnCarDate
        returnCarTime = priceCalendarInfo.reRentDate!!.substring(8, 12)
        // When getTotalDay returns more than 1, a view-only span is set. It runs from the day
        // after latestReturnTime to the day before reRentDate.
        if (allDay > 1) {
            val afterStart =
                DateNewUtil.afterDayByStr(priceCalendarInfo.latestReturnTime, 1, "yyyyMMddHHmmssSSS")
            val firstStartYearAfter =
                DateUtil.getYear(afterStart)
            val firstStartMonthAfter =
                DateUtil.getMonth(afterStart)
            val firstStartDayAfter =
                DateUtil.getDay(afterStart)
            val startCalendarDayAfter = CalendarDay(
                firstStartYearAfter, firstStartMonthAfter - 1,
                firstStartDayAfter
            )
            val beforeStart = DateNewUtil.afterDayByStr(priceCalendarInfo.reRentDate, -1, "yyyyMMddHHmmssSSS")
            val firstEndYearBefore =
                DateUtil.getYear(beforeStart)
            val firstEndMonthBefore =
                DateUtil.getMonth(beforeStart)
            val firstEndDayBefore =
                DateUtil.getDay(beforeStart)
            val endCalendarDayBefore = CalendarDay(
                firstEndYearBefore, firstEndMonthBefore - 1,
                firstEndDayBefore
            )
            calendarSelectDay?.onlySeeFirstSelectDay = startCalendarDayAfter
            calendarSelectDay?.setOnlyseeLastSelectDay(endCalendarDayBefore)
        }
        //传入连续日期的开始和结束日期
        val startYear = DateUtil.getYear(priceCalendarInfo.reRentDate)
        val startMonth = DateUtil.getMonth(priceCalendarInfo.reRentDate)
        val startDay = DateUtil.getDay(priceCalendarInfo.reRentDate)
        val beforeDay = CalendarDay(startYear, startMonth - 1, startDay)
        // From here on, lastSelectDateStr is in the eight-digit form, so confirming without
        // tapping a day uses reRentDate's day.
        lastSelectDateStr = priceCalendarInfo.reRentDate!!.substring(0, 8)
        calendarSelectDay?.firstSelectDay = beforeDay
        // With a planned return date, the selection spans reRentDate to that date and calls
        // setRent(false). Without one, it stays on the single reRentDate day and calls
        // setRent(true).
        if (!TextUtils.isEmpty(planReturnDate)) {
            val firstEndYear = DateUtil.getYear(planReturnDate)
            val firstEndMonth = DateUtil.getMonth(planReturnDate)
            val firstEndDay = DateUtil.getDay(planReturnDate)
            val endCalendarDay = CalendarDay(firstEndYear, firstEndMonth - 1, firstEndDay)
            calendarSelectDay?.setLastSelectDay(endCalendarDay)
            calendarView?.setRent(false)
        } else {
            calendarSelectDay?.setLastSelectDay(beforeDay)
            calendarView?.setRent(true)
        }
        // The default selection runs from calendarStartDate's day to latestReturnTime's day. It is
        // set apart from firstSelectDay and lastSelectDay above.
        calendarSelectDay?.defaultFirstSelectDay = startCalendarDay
        calendarSelectDay?.defaultLastSelectDay = endCalendarDay
        calendarView?.setCalendarSelectDay(calendarSelectDay)
        // All calendar settings are applied before refresh, and the list is scrolled to its first
        // position only after it.
        calendarView?.setStartAndEndTime(startCalendar, endCalendar)
        calendarView?.setHasPrice(2)
        calendarView?.setFirstDontSelect(false)
        calendarView?.setIsDayRent(7)
        calendarView?.refresh()
        calendarView?.smoothScrollToPosition(0)
        // Expects shopOpenTime and shopCloseTime in HH:mm form, as set by inspectionWorkTime.
        // Like the day listener, the whole day is allowed when shop hours are not known yet.
        if (shopOpenTime.isEmpty() || shopCloseTime.isEmpty()
        ) {
            shopOpenTime = "00:00"
            shopCloseTime = "23:59"
        }
        val startHour: String = shopOpenTime.substring(0, 2)
        val startMinute: String = shopOpenTime.substring(3, 5)

        val startTime = lastSelectDateStr + startHour + startMinute + "00"
        val startDate = DateUtil.stringToLong(startTime, "yyyyMMddHHmmss")


        val endHour: String = shopCloseTime.substring(0, 2)
        val endMinute: String = shopCloseTime.substring(3, 5)

        val endTime = lastSelectDateStr + endHour + endMinute + "00"
        val endDate = DateUtil.stringToLong(endTime, "yyyyMMddHHmmss")
        mPickerConfig?.mMinCalendar = WheelCalendar(startDate)
        mPickerConfig?.mMaxCalendar = WheelCalendar(endDate)
        // Uses the same bound calculation as the day listener, here for the reRentDate day, so the
        // wheel is limited to shop hours before the user taps anything.
        mTimeWheel = TimeWheel(
            view, mPickerConfig
        )
        view!!.findViewById<View>(R.id.picker_view).visibility =
            View.VISIBLE
        view!!.findViewById<View>(R.id.picker_view).visibility =
            View.VISIBLE
    }

    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    /**
     * msg is not used; the loading state is posted on the bus with fixed arguments.
     */
    override fun showProgressDialog(msg: String?) {
        BusManager.getBus().post(
            BaseLoadingEvent(
                "",
                3,
                1
            )
        )
    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 1))
    }

    private var requestPackageInfo: RequestPackageInfo? = null
    /**
     * If any usable or long-term package config exists, the user is sent to SelectPackageFragment
     * with the request and the chosen return time. With none, the flow goes straight to the
     * advance-amount query for the same return time.
     */
    override fun dailyOrderPackage(dailyOrderPackage: QueryDailyPackAgeInfo) {
        if (dailyOrderPackage.canUseConfig.size > 0 || dailyOrderPackage.longTimeConfig.size > 0) {
            hideProgressDialog()
            // billId!! needs a non-null value. It holds -1 by default, the argument value once
            // initView runs, or the value from setBillId.
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    SelectPackageFragment.newInstance(
                        requestPackageInfo,
                        dailyOrderPackage, 4,
                        requestPackageInfo?.planReturnupdatetime, orderInfo, billId!!, sendVehicleResultInfo
                    )
                )
            )
        } else {
            presenter.getOrderAdvanceAmount(
                orderSeq,
                requestPackageInfo?.planReturnupdatetime,
                1,
                sendVehicleResultInfo
            )
        }
    }

    /**
     * Opens the advance-payment screen with the bill id from this response, not the billId field,
     * and with the same return time as the package request.
     */
    override fun showAdvanceInfo(advanceInfo: AdvanceInfo) {

        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                RouteUtils.getDailyRentAdvanceFragment(
                    orderInfo, sendVehicleResultInfo,
                    requestPackageInfo?.planReturnupdatetime, advanceInfo.billId
                    , 1,  0L
                )
            )
        )
    }

    /**
     * Builds a new SimpleDateFormat in the default locale on each call; it is used for month
     * titles and day strings.
     */
    private fun formatDate(format: String, date: Date): String {
        val formatter = SimpleDateFormat(format)

        return formatter.format(date)
    }

    /**
     * Replaces billId, which dailyOrderPackage later passes to SelectPackageFragment.
     */
    @Subscribe
    fun setBillId(event: AdvanceBillIdEvent) {
        this.billId = event.BillId
    }

    @Subscribe
    fun getDialogEvent(event: DialogSureEvent) {
    }

    override fun userEventBus(): Boolean {
        return true
    }
}
