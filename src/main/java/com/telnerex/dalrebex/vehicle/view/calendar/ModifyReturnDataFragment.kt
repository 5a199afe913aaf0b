/*
 * Lets the user move an order's return to a new day and time, using a calendar for the day and an
 * hour/minute wheel for the time, then hands off to package selection or to a payment screen.
 * initView reads the OrderInfo argument, attaches the calendar listeners, builds the picker config
 * in initData and asks the presenter for the rent-day price calendar. The answer arrives in
 * showCalendarPrice, which sets the selectable day range, the default first and last days, the
 * picker's time bounds and the header texts. Day taps and wheel changes share lastSelectDateStr,
 * startHourAndMinute and isChooseTime, and each one recomputes the total-day label. Confirming
 * calls presenter.queryOrder: backOrder either closes the screen or builds a RequestPackageInfo
 * for queryDailyOrderPackage, and dailyOrderPackage then picks the next screen.
 */
package com.telnerex.dalrebex.vehicle.view.calendar

import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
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
import com.telnerex.dalrebex.vehicle.mvp.presenter.ModifyReturnDataPresent
import com.telnerex.dalrebex.vehicle.mvp.view.ModifyReturnDataView
import com.telnerex.dalrebex.vehicle.utils.DateUtil
import com.telnerex.dalrebex.vehicle.view.fragment.SelectPackageFragment
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo
import com.telnerex.module_base.entity.RequestPackageInfo
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.MainPageRefreshEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.pickerview.TimeWheel
import com.telnerex.pickerview.config.PickerConfig
import com.telnerex.pickerview.data.Type
import com.telnerex.pickerview.data.WheelCalendar
import com.telnerex.pickerview.wheel.OnWheelChangedListener
import com.telnerex.pickerview.wheel.WheelView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Acts as its own ModifyReturnDataView. The presenter built in initPresenter calls back
 * showCalendarPrice, backOrder and dailyOrderPackage, and those callbacks share the mutable fields
 * below with the calendar and wheel listeners.
 */
class ModifyReturnDataFragment : BaseMvpFragment<ModifyReturnDataView, ModifyReturnDataPresent>(), ModifyReturnDataView {
    private var displayProgress = 0

    private var calendarView: CalendarView? = null
    private var tv_month: TextView? = null
    private var tv_week: TextView? = null
    private var tv_time: TextView? = null
    private var tv_total_day: TextView? = null
    private var tv_end_data: TextView? = null
    private var blodTypeFace: Typeface? = null
    private var tv_end_week: TextView? = null
    private var tv_end_time: TextView? = null
    private var img_back: ImageView? = null
    private var tv_sure: TextView? = null
    /**
     * Return time as HHmm, taken either from the computed return date or from planReturnDate in
     * showCalendarPrice. It is used only to place the picker's lower bound for the default return
     * day.
     */
    private var returnCarTime = ""
    /**
     * Return day as an Int of yyyyMMdd digits. It is prefixed to HHmm and seconds to build the
     * yyyyMMddHHmmss strings that set the picker bounds.
     */
    private var returnCarDate = 0
    /**
     * Recreated whenever mPickerConfig's min or max calendar changes. The wheel listeners read the
     * current hour and minute from whichever instance is current when their delayed runnable runs.
     */
    private var mTimeWheel: TimeWheel? = null
    /**
     * Created once in initData and then mutated. In this class, every later change to its min or
     * max calendar is followed by building a new TimeWheel from it.
     */
    private var mPickerConfig: PickerConfig? = null
    private var startAfter = 0
    private var startBefore = 0
    /**
     * Set from returnDateStr's yyyyMMdd in showCalendarPrice through this.startTime, because a
     * local val startTime in that method shadows this field.
     */
    private var startTime = 0
    private var startAfter1 = 0
    private var startBefore1 = 0
    private var orderInfo: OrderInfo? = null
    private var currentDate = ""
    private var currentDateHour = ""
    private var minPickHour = ""
    /**
     * Holds the selection constraints (the only-see first and last days, and the first and last
     * selected days). showCalendarPrice fills them and then hands the object to calendarView.
     */
    private var calendarSelectDay: CalendarSelectDay<CalendarDay>? = null
    /**
     * Return time as "HH:mm". It is seeded from planReturnDate and overwritten by the wheels, and
     * its ":" is removed whenever it is joined into a yyyyMMddHHmmss string.
     */
    var startHourAndMinute = ""
    /**
     * Null until showCalendarPrice runs. The day listener and both wheel runnables check it before
     * they derive bounds or day counts.
     */
    private var priceCalendarInfo: RentDayPriceCalendarInfo? = null
    /**
     * Selected return day. A calendar tap stores it as "yyyy-MM-dd"; the fallback from
     * planReturnDate stores plain yyyyMMdd. Both forms work because every use removes "-" first.
     */
    private var lastSelectDateStr = ""
    /**
     * Built in backOrder and read again in dailyOrderPackage to pass the request and its times to
     * the next screen.
     */
    private var requestPackageInfo: RequestPackageInfo? = null
    /**
     * Set to true by the first wheel change and never set back in this class. Once it is true, the
     * day listener and backOrder use startHourAndMinute instead of planReturnDate's time.
     */
    private var isChooseTime = false
    private var hour: WheelView? = null
    private var minute: WheelView? = null

    override fun showMessage(errorMsg: String?) {
        ToastNoicon.getToastView(_mActivity, errorMsg)
    }

    /**
     * The msg argument is not used. Loading is signalled only by posting a BaseLoadingEvent on the
     * shared bus.
     */
    override fun showProgressDialog(msg: String?) {
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1)) //显示loading
    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 1)) //隐藏loading
    }

    override fun initPresenter(): ModifyReturnDataPresent {
        return ModifyReturnDataPresent(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_modify_return_data
    }

    /**
     * The order of steps matters. The calendar listeners are attached first, initData then creates
     * mPickerConfig and the first TimeWheel, and the price query goes out last, so
     * showCalendarPrice finds the picker config already built.
     */
    override fun initView(view: View?) {
        // Without arguments orderInfo stays null. In that case initData seeds no default time and
        // no price query is sent, so the calendar is never configured.
        if (arguments != null) {
            orderInfo = arguments?.getSerializable("orderInfo") as OrderInfo
        }
        calendarView = view?.findViewById<View>(R.id.calendar_view) as CalendarView?
        tv_month = view?.findViewById<View>(R.id.tv_month) as TextView?
        tv_week = view?.findViewById<View>(R.id.tv_week) as TextView?
        tv_time = view?.findViewById<View>(R.id.tv_time) as TextView?
        tv_total_day = view?.findViewById<View>(R.id.tv_total_day) as TextView?
        tv_end_data = view?.findViewById<View>(R.id.tv_end_data) as TextView?
        tv_end_week = view?.findViewById<View>(R.id.tv_end_week) as TextView?
        tv_end_time = view?.findViewById<View>(R.id.tv_end_time) as TextView?
        img_back = view?.findViewById<View>(R.id.img_back) as ImageView?
        tv_sure = view?.findViewById<View>(R.id.tv_sure) as TextView?
        hour = view?.findViewById<View>(R.id.hour) as WheelView?
        minute = view?.findViewById<View>(R.id.minute) as WheelView?
        blodTypeFace = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Bold.otf")
        // The bold font loaded from assets is applied only to the start and end date headers.
        tv_month?.setTypeface(blodTypeFace)
        tv_end_data?.setTypeface(blodTypeFace)

        calendarSelectDay = CalendarSelectDay<CalendarDay>()
        //设置月份顶部title的View
        calendarView?.setMonthTitleViewCallBack { _, date ->
            val monthView = View.inflate(context, R.layout.main_module_layout_month_title, null)
            val tv_month_title = monthView
                    .findViewById<TextView>(R.id.tv_month_title)
            tv_month_title.setText(formatDate("yyyy-MM", date))
            monthView
        }

        //设置选中日期监听器
        calendarView?.setOnCalendarSelectDayListener { day ->
            val lastSelectDay = day.lastSelectDay
            if (lastSelectDay != null) {
                val date = lastSelectDay.toDate()
                lastSelectDateStr = formatDate("yyyy-MM-dd", date)

                // Confirm is made fully opaque and enabled once a return day has been selected.
                tv_sure?.alpha = 1.0f
                tv_sure?.isEnabled = true
                val monthValue: String = lastSelectDateStr
                // Removing the dashes turns the ten-character "yyyy-MM-dd" into eight digits,
                // which parse as a yyyyMMdd Int for comparison with planReturnDate.
                returnCarDate = monthValue.replace("-", "").toInt()
                if (priceCalendarInfo != null && !TextUtils.isEmpty(priceCalendarInfo!!.planReturnDate)) {
                    val planReturnDate: String = priceCalendarInfo!!.planReturnDate
                    // planReturnDate is read as yyyyMMddHHmm...: the first eight characters give
                    // the day and characters 8 to 11 give the HHmm time.
                    if (planReturnDate.length >= 8) {
                        val planReturnDateValue = planReturnDate.substring(0, 8).toInt()
                        val planReturnDateTime = planReturnDate.substring(8, 12).toInt()
                        //选择其他日期，根据限制的时间进行设置当前日期可选的最大、最小时间
                        if (returnCarDate == planReturnDateValue) {
                            // An empty or zero opening time counts as no opening limit, so the
                            // planned return time alone sets the minimum.
                            if (!TextUtils.isEmpty(priceCalendarInfo!!.shopOpenTime) && priceCalendarInfo!!.shopOpenTime.toInt() > 0) {
                                if (priceCalendarInfo!!.shopOpenTime.toInt() > planReturnDateTime) {
                                    val calendar = DateUtil.stringToLong(returnCarDate.toString() + priceCalendarInfo!!.shopOpenTime + "00", "yyyyMMddHHmmss")
                                    mPickerConfig?.mMinCalendar = WheelCalendar(calendar)
                                } else {
                                    val calendar = DateUtil.stringToLong(returnCarDate.toString() + planReturnDate.substring(8, 12) + "00", "yyyyMMddHHmmss")
                                    mPickerConfig?.mMinCalendar = WheelCalendar(calendar)
                                }
                            } else {
                                val calendar = DateUtil.stringToLong(returnCarDate.toString() + planReturnDate.substring(8, 12) + "00", "yyyyMMddHHmmss")
                                mPickerConfig?.mMinCalendar = WheelCalendar(calendar)
                            }
                            // The latest time is shop closing, or 23:59 when the closing time is
                            // empty or zero.
                            if (!TextUtils.isEmpty(priceCalendarInfo!!.shopCloseTime) && priceCalendarInfo!!.shopCloseTime.toInt() > 0) {
                                val calendar = DateUtil.stringToLong(returnCarDate.toString() + priceCalendarInfo!!.shopCloseTime + "00", "yyyyMMddHHmmss")
                                mPickerConfig?.mMaxCalendar = WheelCalendar(calendar)
                            } else {
                                val calendar = DateUtil.stringToLong(returnCarDate.toString() + "235900", "yyyyMMddHHmmss")
                                mPickerConfig?.mMaxCalendar = WheelCalendar(calendar)
                            }
                            // A new TimeWheel is built from the updated config, and the wheel
                            // listeners read mTimeWheel, so they use this instance from now on.
                            mTimeWheel = TimeWheel(view, mPickerConfig)
                        } else {
                            if (!TextUtils.isEmpty(priceCalendarInfo!!.shopOpenTime) && priceCalendarInfo!!.shopOpenTime.toInt() > 0) {
                                val calendar = DateUtil.stringToLong(returnCarDate.toString() + priceCalendarInfo!!.shopOpenTime + "00", "yyyyMMddHHmmss")
                                mPickerConfig?.mMinCalendar = WheelCalendar(calendar)
                            } else {
                                // Without an opening time, days other than the planned return day
                                // start at 00:00.
                                val calendar = DateUtil.stringToLong(returnCarDate.toString() + "000000", "yyyyMMddHHmmss")
                                mPickerConfig?.mMinCalendar = WheelCalendar(calendar)
                            }
                            if (!TextUtils.isEmpty(priceCalendarInfo!!.shopCloseTime) && priceCalendarInfo!!.shopCloseTime.toInt() > 0) {
                                val calendar = DateUtil.stringToLong(returnCarDate.toString() + priceCalendarInfo!!.shopCloseTime + "00", "yyyyMMddHHmmss")
                                mPickerConfig?.mMaxCalendar = WheelCalendar(calendar)
                            } else {
                                val calendar = DateUtil.stringToLong(returnCarDate.toString() + "235900", "yyyyMMddHHmmss")
                                mPickerConfig?.mMaxCalendar = WheelCalendar(calendar)
                            }
                            mTimeWheel = TimeWheel(view, mPickerConfig)
                        }
                    }
                }
                // Appending "000000" turns the selected day into the yyyyMMddHHmmss form that
                // DateNewUtil's formatters take.
                tv_end_data?.setText(DateNewUtil.getMonthDay(lastSelectDateStr.replace("-", "") + "000000"))
                tv_end_week?.setText(DateNewUtil.dateToWeek(lastSelectDateStr.replace("-", "") + "000000"))
                // Total days run from the first 14 characters of calendarStartDate to the chosen
                // day, joined with either the wheel time (once chosen) or planReturnDate's HHmm,
                // plus "00" seconds.
                if (priceCalendarInfo != null && priceCalendarInfo!!.calendarStartDate != null) {
                    val startDate = priceCalendarInfo!!.calendarStartDate.substring(0, 14)
                    val endDate: String
                    // Only this branch writes tv_end_time. Otherwise the end-time label keeps
                    // whatever it showed before.
                    if (isChooseTime) {
                        endDate = startHourAndMinute.replace(":", "")
                        tv_end_time?.text = startHourAndMinute
                    } else {
                        endDate = priceCalendarInfo?.planReturnDate?.substring(8, 12).toString()
                    }
                    val endDateValue = lastSelectDateStr.replace("-", "") + endDate + "00"
                    val totalDay = DateUtil.getTotalDay(startDate, endDateValue)
                    val priceValue = BigDecimal(totalDay.toString())
                    // If getTotalDay yields a value like 2.50, it shows as 2.5, and 3.0 shows as
                    // 3.
                    val dayText = priceValue.stripTrailingZeros().toPlainString()
                    val spannableText = Tools.getSpannableText(dayText, "%s天")
                    tv_total_day?.text = spannableText
                }
            }
        }
        initData(view)
        initEvent()
        // The query needs the vehicle, order, model, pickup store and planned pickup time. Its
        // result arrives in showCalendarPrice.
        if (orderInfo != null) {
            val vin = orderInfo?.vehicleInfoDto?.vin
            val orderSeq = orderInfo?.orderSeq
            val vehicleModelSeq = orderInfo?.vehicleInfoDto?.vehicleModelSeq
            val shopSeq = orderInfo?.pickupVehicleInfoDto?.pickupStoreSeq
            val dateTime = orderInfo?.pickupVehicleInfoDto?.planPickupDateTime
            presenter.queryRentDayPriceCalendar(vin, orderSeq, vehicleModelSeq, 3, shopSeq, dateTime, 1)
        }
    }

    /**
     * Back pops this fragment with nothing sent. Confirm re-checks the order through queryOrder,
     * and the result comes back in backOrder.
     */
    private fun initEvent() {
        img_back?.setOnClickListener { v: View? ->
            pop()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        tv_sure?.setOnClickListener { v: View? ->
            presenter.queryOrder()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Stores the response and publishes its price list to PriceConverter before any check. It then
     * derives the selectable range and default selection, sets the picker bounds for the default
     * return day, and fills the header texts. It returns early, leaving the calendar unconfigured,
     * if queryStartOrderDate or calendarEndDate is shorter than eight characters.
     */
    override fun showCalendarPrice(rentDayPriceCalendarInfo: RentDayPriceCalendarInfo) {
        priceCalendarInfo = rentDayPriceCalendarInfo
        PriceConverter.rentDayPriceCalendars = rentDayPriceCalendarInfo.priceCalendarList
        //时间控件-最大最小可是时间范围设置
        val queryStartOrderDate = if (rentDayPriceCalendarInfo.queryStartOrderDate.length >= 8) rentDayPriceCalendarInfo.queryStartOrderDate.substring(0, 8) + "000000" + "000" else ""
        if (TextUtils.isEmpty(queryStartOrderDate)) {
            return
        }
        val startTime = DateUtil.stringToLong(queryStartOrderDate, "yyyyMMddHHmmssSSS")
        // The end of the range is padded the same way, to midnight of calendarEndDate's day.
        val calendarEndDate = if (rentDayPriceCalendarInfo.calendarEndDate.length >= 8) rentDayPriceCalendarInfo.calendarEndDate.substring(0, 8) + "000000" + "000" else ""
        if (TextUtils.isEmpty(calendarEndDate)) {
            return
        }
        val endTime = DateUtil.stringToLong(calendarEndDate, "yyyyMMddHHmmssSSS")

        //时间控件-默认选中日期逻辑处理
        val endRentYear = DateUtil.getYear(rentDayPriceCalendarInfo.queryStartOrderDate)
        val endRentMonth = DateUtil.getMonth(rentDayPriceCalendarInfo.queryStartOrderDate)
        val endRentDay = DateUtil.getDay(rentDayPriceCalendarInfo.queryStartOrderDate)
        val endRentData = endRentYear.toString() + "-" + endRentMonth + "-" + endRentDay

        val beginRentYear = DateUtil.getYear(rentDayPriceCalendarInfo.calendarStartDate)
        val beginRentMonth = DateUtil.getMonth(rentDayPriceCalendarInfo.calendarStartDate)
        val beginRentDay = DateUtil.getDay(rentDayPriceCalendarInfo.calendarStartDate)
        val beginRentData = beginRentYear.toString() + "-" + beginRentMonth + "-" + beginRentDay
        // On different days, the query start day becomes the only-see-first day, and the day
        // before calendarStartDate plus dailyDaysNum becomes the only-see-last day. Example: with
        // dailyDaysNum 3, the last visible day is two days after calendarStartDate and the default
        // return date is three days after.
        if (endRentData != beginRentData) {
            val lastSelectDateStr = DateNewUtil.afterDayByStr(rentDayPriceCalendarInfo.calendarStartDate, rentDayPriceCalendarInfo.dailyDaysNum - 1, "yyyyMMddHHmmssSSS")
            val returnDateStr = DateNewUtil.afterDayByStr(rentDayPriceCalendarInfo.calendarStartDate, rentDayPriceCalendarInfo.dailyDaysNum, "yyyyMMddHHmmssSSS")
            val lastSelectDateYear = DateUtil.getYear(lastSelectDateStr)
            val lastSelectDateMonth = DateUtil.getMonth(lastSelectDateStr)
            val lastSelectDateDay = DateUtil.getDay(lastSelectDateStr)
            // Every CalendarDay in this class gets the month minus one, so DateUtil's month and
            // CalendarDay's month differ by one.
            val firstDay = CalendarDay(lastSelectDateYear, lastSelectDateMonth - 1, lastSelectDateDay)
            val lastDay = CalendarDay(endRentYear, endRentMonth - 1, endRentDay)
            calendarSelectDay?.setOnlySeeFirstSelectDay(lastDay) //只可以选中该日期，其余日期不可选
            calendarSelectDay?.setOnlyseeLastSelectDay(firstDay)
            this.startTime = returnDateStr.substring(0, 8).toInt()
            returnCarDate = this.startTime
            // Characters 8 to 11 of the 17-digit returnDateStr are its HHmm, which here is
            // calendarStartDate's own time carried forward.
            returnCarTime = returnDateStr.substring(8, 12)
        } else {
            calendarSelectDay?.setOnlySeeFirstSelectDay(CalendarDay(beginRentYear, beginRentMonth - 1, beginRentDay)) //只可以选中该日期，其余日期不可选
            val lastSelectDateStr = DateNewUtil.afterDayByStr(rentDayPriceCalendarInfo.calendarStartDate, rentDayPriceCalendarInfo.dailyDaysNum - 1, "yyyyMMddHHmmssSSS")
            val returnDateStr = DateNewUtil.afterDayByStr(rentDayPriceCalendarInfo.calendarStartDate, rentDayPriceCalendarInfo.dailyDaysNum, "yyyyMMddHHmmssSSS")
            val lastSelectDateYear = DateUtil.getYear(lastSelectDateStr)
            val lastSelectDateMonth = DateUtil.getMonth(lastSelectDateStr)
            val lastSelectDateDay = DateUtil.getDay(lastSelectDateStr)
            val firstDay = CalendarDay(lastSelectDateYear, lastSelectDateMonth - 1, lastSelectDateDay)
            calendarSelectDay?.setOnlyseeLastSelectDay(firstDay)
            //                    默认可选时间：返车日
            this.startTime = returnDateStr.substring(0, 8).toInt()
            returnCarDate = rentDayPriceCalendarInfo.planReturnDate.substring(0, 8).toInt()
            returnCarTime = rentDayPriceCalendarInfo.planReturnDate.substring(8, 12)
        }
        // The picker's minimum on the default return day is the later of returnCarTime and shop
        // opening. Example: "1500" with an opening of "0900" keeps 15:00. Equal values take the
        // opening branch, which gives the same time.
        if (returnCarTime.length > 0) {
            if (rentDayPriceCalendarInfo.shopOpenTime.length > 0) {
                if (returnCarTime.toInt() > rentDayPriceCalendarInfo.shopOpenTime.toInt()) {
                    val calendar = DateUtil.stringToLong(returnCarDate.toString() + returnCarTime + "00", "yyyyMMddHHmmss")
                    mPickerConfig?.mMinCalendar = WheelCalendar(calendar)
                } else {
                    val calendar = DateUtil.stringToLong(returnCarDate.toString() + rentDayPriceCalendarInfo.shopOpenTime + "00", "yyyyMMddHHmmss")
                    mPickerConfig?.mMinCalendar = WheelCalendar(calendar)
                }
            } else {
                val calendar = DateUtil.stringToLong(returnCarDate.toString() + returnCarTime + "00", "yyyyMMddHHmmss")
                mPickerConfig?.mMinCalendar = WheelCalendar(calendar)
            }
        }
        // Here only an empty closing time falls back to 23:59.
        if (rentDayPriceCalendarInfo.shopCloseTime.length > 0) {
            val calendar = DateUtil.stringToLong(returnCarDate.toString() + rentDayPriceCalendarInfo.shopCloseTime + "00", "yyyyMMddHHmmss")
            mPickerConfig?.mMaxCalendar = WheelCalendar(calendar)
        } else {
            val calendar = DateUtil.stringToLong(returnCarDate.toString() + "235900", "yyyyMMddHHmmss")
            mPickerConfig?.mMaxCalendar = WheelCalendar(calendar)
        }
        // Here view is Fragment.getView(), and mPickerConfig already carries the bounds set just
        // above.
        mTimeWheel = TimeWheel(view, mPickerConfig)
        //第一次选择是开始日期和车辆可用时间一致
        calendarSelectDay?.setFirstSelectDay(CalendarDay(beginRentYear, beginRentMonth - 1, beginRentDay))
        //最后一天选择日期和订单日期一致
        val returnYear = DateUtil.getYear(rentDayPriceCalendarInfo.planReturnDate)
        val returnMonth = DateUtil.getMonth(rentDayPriceCalendarInfo.planReturnDate)
        val returnDay = DateUtil.getDay(rentDayPriceCalendarInfo.planReturnDate)
        calendarSelectDay?.setLastSelectDay(CalendarDay(returnYear, returnMonth - 1, returnDay))
        // calendarSelectDay is fully set up before it is handed to the calendar and before refresh
        // redraws it.
        calendarView?.setCalendarSelectDay(calendarSelectDay)
        // startTime here is the local midnight in milliseconds from above, not the field assigned
        // in the branches.
        calendarView?.setStartAndEndTime(startTime, endTime)
        calendarView?.setHasPrice(2)
        calendarView?.setIsDayRent(8)
        calendarView?.setFirstDontSelect(false)
        calendarView?.refresh()
        // Scrolls back to the first month, which holds the start day.
        calendarView?.smoothScrollToPosition(0)
        // The start header shows calendarStartDate's month/day and time. The weekday is shown only
        // when the date has at least 14 characters.
        tv_month?.text = DateNewUtil.getMonthDay(rentDayPriceCalendarInfo.calendarStartDate)
        tv_time?.text = DateNewUtil.getTimeMin(rentDayPriceCalendarInfo.calendarStartDate)
        if (rentDayPriceCalendarInfo.calendarStartDate.length >= 14) {
            tv_week?.text = DateNewUtil.dateToWeek(rentDayPriceCalendarInfo.calendarStartDate.substring(0, 14)) //获取规范时间
        }
        tv_end_data?.text = DateNewUtil.getMonthDay(rentDayPriceCalendarInfo.planReturnDate)
        //结束时间
        tv_end_time?.text = DateNewUtil.getTimeMin(rentDayPriceCalendarInfo.planReturnDate)
        //结束周
        if (rentDayPriceCalendarInfo.planReturnDate.length >= 14) {
            tv_end_week?.text = DateNewUtil.dateToWeek(rentDayPriceCalendarInfo.planReturnDate.substring(0, 14)) //获取规范时间
        }
        // Seeds the wheel-time string with the planned return HH:mm. The day listener and
        // backOrder read it only once isChooseTime is true.
        startHourAndMinute = DateNewUtil.getTimeMin(rentDayPriceCalendarInfo.planReturnDate)
        // Initial total, from calendarStartDate to planReturnDate, both cut to yyyyMMddHHmmss.
        if (rentDayPriceCalendarInfo.calendarStartDate.length >= 14) {
            val startDate = rentDayPriceCalendarInfo.calendarStartDate.substring(0, 14)
            val endDate = rentDayPriceCalendarInfo.planReturnDate.substring(0, 14)
            val totalDay = DateUtil.getTotalDay(startDate, endDate)
            val priceValue = BigDecimal(totalDay.toString())
            val dayText = priceValue.stripTrailingZeros().toPlainString()
            val spannableText = Tools.getSpannableText(dayText, "%s天")
            tv_total_day?.text = spannableText
        }
    }

    /**
     * Only the first order is checked, and an empty list does nothing. A status of 3 or more shows
     * a message, posts a main-page refresh and closes this screen. Otherwise the new return time
     * is assembled for the package query.
     */
    override fun backOrder(orders: List<OrderInfo>) {
        if (orders.size > 0) {
            if (orders[0].orderStatus >= 3) {
                showMessage("到达取车时间，已自动取车进入用车中")
                BusManager.getBus().post(MainPageRefreshEvent())
                pop()
            } else {
                // A new request is built on every confirm that reaches this branch, replacing any
                // earlier one that dailyOrderPackage would read.
                requestPackageInfo = RequestPackageInfo()
                requestPackageInfo!!.vin = orderInfo?.vehicleInfoDto?.vin
                requestPackageInfo!!.planreturnstoreseq = orderInfo?.returnVehicleInfoDto?.planReturnStoreSeq!!
                requestPackageInfo!!.rentMode = 1
                requestPackageInfo!!.vehicleModelSeq = orderInfo?.vehicleInfoDto?.vehicleModelSeq!!
                requestPackageInfo!!.pickUpShopSeq = orderInfo?.pickupVehicleInfoDto?.pickupStoreSeq!!
                // The pickup time sent is the first 14 characters of calendarStartDate from the
                // price response.
                requestPackageInfo!!.planpickupdatetime = priceCalendarInfo?.calendarStartDate?.substring(0, 14)
                requestPackageInfo!!.carModel = orderInfo?.vehicleInfoDto?.vehicleModelInfo
                requestPackageInfo!!.shopName = orderInfo?.pickupVehicleInfoDto?.pickupStoreName
                // Without a calendar tap, the return day falls back to planReturnDate's yyyyMMdd.
                if (TextUtils.isEmpty(lastSelectDateStr)) {
                    lastSelectDateStr = priceCalendarInfo?.planReturnDate?.substring(0, 8).toString()
                }
                // The return time comes from the first available of: the wheel time once chosen,
                // then the end-time label, then planReturnDate's HHmmss. Example: a tapped day
                // with the label "14:30" gives that day's eight digits followed by "143000".
                if (isChooseTime) {
                    requestPackageInfo!!.planReturnupdatetime = lastSelectDateStr.replace("-", "") + startHourAndMinute.replace(":", "") + "00"
                } else {
                    if (!TextUtils.isEmpty(tv_end_time?.text)) {
                        val endTime = tv_end_time?.text.toString().replace(":", "") + "00"
                        requestPackageInfo!!.planReturnupdatetime = lastSelectDateStr.replace("-", "") + endTime
                    } else {
                        requestPackageInfo!!.planReturnupdatetime = lastSelectDateStr.replace("-", "") + priceCalendarInfo?.planReturnDate?.substring(8, 14)
                    }
                }
                requestPackageInfo!!.id = 0L
                requestPackageInfo!!.orderSeq = orderInfo?.orderSeq
                presenter.queryDailyOrderPackage(requestPackageInfo)
            }
        }
    }

    /**
     * Both paths hide loading and navigate by posting StartMainBrotherFragmentEvent. If either
     * package list is non-empty, SelectPackageFragment opens with the request and results.
     * Otherwise the screen from RouteUtils.getPayAdvanceCarFragment opens with the new return and
     * pickup times.
     */
    override fun dailyOrderPackage(queryDailyPackAgeInfo: QueryDailyPackAgeInfo) {
        if (queryDailyPackAgeInfo.canUseConfig.size > 0 || queryDailyPackAgeInfo.longTimeConfig.size > 0) {
            hideProgressDialog()
            BusManager.getBus().post(StartMainBrotherFragmentEvent(SelectPackageFragment.newInstance(requestPackageInfo, queryDailyPackAgeInfo, 6, requestPackageInfo?.planReturnupdatetime, orderInfo, -1L, null)))
        } else {
            hideProgressDialog()
            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getPayAdvanceCarFragment(orderInfo?.orderSeq, requestPackageInfo?.planReturnupdatetime, requestPackageInfo?.planpickupdatetime, 0L, 0L)))
        }
    }

    /**
     * Builds the hour/minute picker config, seeds its default selection from the order's planned
     * return time, creates the first TimeWheel and attaches one listener to each wheel.
     */
    private fun initData(view: View?) {
        mPickerConfig = PickerConfig()
        mPickerConfig!!.mType = Type.HOURS_MINS
        mPickerConfig!!.cyclic = false
        mPickerConfig!!.isAllTime = true
        mPickerConfig!!.currentMinutIendex = 0
        mPickerConfig!!.mHour = "点"
        mPickerConfig!!.mMinute = "分"
        if (orderInfo != null) {
            // The default hour and minute come from characters 8 to 9 and 10 to 11 of
            // planReturnDateTime. They are set only when that value is longer than 12 characters.
            if (!TextUtils.isEmpty(orderInfo!!.returnVehicleInfoDto?.planReturnDateTime) && orderInfo!!.returnVehicleInfoDto?.planReturnDateTime != null && orderInfo!!.returnVehicleInfoDto.planReturnDateTime.length > 12) {
                mPickerConfig!!.defaultSelectHour = orderInfo!!.returnVehicleInfoDto.planReturnDateTime.substring(8, 10).toInt()
                mPickerConfig!!.defaultSelectMinute = orderInfo!!.returnVehicleInfoDto.planReturnDateTime.substring(10, 12).toInt()
            }
        }
        mPickerConfig!!.mThemeColor = -0x161617
        mPickerConfig!!.mWheelTVNormalColor = Color.parseColor("#888888")
        mPickerConfig!!.mWheelTVSelectorColor = Color.parseColor("#38B43C")
        mPickerConfig!!.mWheelTVSize = 16
        mTimeWheel = TimeWheel(view, mPickerConfig)
        // Each change posts a new runnable that runs 500 ms later, so a fast scroll queues several
        // of them. Each one reads mTimeWheel's hour and minute at the moment it runs, not
        // newValue.
        hour?.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                val handler = Handler()
                handler.postDelayed({
                    var hour1 = 0
                    var minica1 = 0
                    if (mTimeWheel != null) {
                        hour1 = mTimeWheel!!.currentHour
                        minica1 = mTimeWheel!!.currentMinute
                    }
                    // Zero-pads both parts, so hour 9 and minute 5 become "09:05".
                    var hour2 = hour1.toString()
                    if (hour1 < 10) {
                        hour2 = "0$hour2"
                    }
                    var minute2 = minica1.toString()
                    if (minica1 < 10) {
                        minute2 = "0$minute2"
                    }
                    tv_end_time?.text = "$hour2:$minute2"
                    startHourAndMinute = "$hour2:$minute2"
                    // Marks the time as chosen, so later day taps and backOrder use
                    // startHourAndMinute.
                    isChooseTime = true
                    if (priceCalendarInfo == null) {
                        return@postDelayed
                    }
                    if (TextUtils.isEmpty(lastSelectDateStr)) {
                        lastSelectDateStr = priceCalendarInfo?.planReturnDate?.substring(0, 8).toString()
                    }
                    // tv_end_time was set just above, so unless that view is null the first branch
                    // runs.
                    if (!TextUtils.isEmpty(tv_end_time?.text)) {
                        val endTime = tv_end_time?.text.toString().replace(":", "") + "00"
                        val endDate = lastSelectDateStr.replace("-", "") + endTime
                        // This requires priceCalendarInfo to be loaded. A change that fires before
                        // the price data arrives stops before reaching this line.
                        val startDate = priceCalendarInfo!!.calendarStartDate.substring(0, 14)
                        val totalDay = DateUtil.getTotalDay(startDate, endDate)
                        val priceValue = BigDecimal(totalDay.toString())
                        val dayText = priceValue.stripTrailingZeros().toPlainString()
                        val spannableText = Tools.getSpannableText(dayText, "%s天")
                        tv_total_day?.text = spannableText
                    } else {
                        val endDate = lastSelectDateStr.replace("-", "") + priceCalendarInfo?.planReturnDate?.substring(8, 14)
                        val startDate = priceCalendarInfo!!.calendarStartDate.substring(0, 14)
                        val totalDay = DateUtil.getTotalDay(startDate, endDate)
                        val priceValue = BigDecimal(totalDay.toString())
                        val dayText = priceValue.stripTrailingZeros().toPlainString()
                        val spannableText = Tools.getSpannableText(dayText, "%s天")
                        tv_total_day?.text = spannableText
                    }
                }, 500L)
            }
        })
        // Runs the same steps as the hour listener, so moving either wheel updates tv_end_time,
        // startHourAndMinute and the total-day label.
        minute?.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                val handler = Handler()
                handler.postDelayed({
                    var hour = 0
                    var minica = 0
                    if (mTimeWheel != null) {
                        hour = mTimeWheel!!.currentHour
                        minica = mTimeWheel!!.currentMinute
                    }
                    var hour1 = hour.toString()
                    if (hour < 10) {
                        hour1 = "0$hour1"
                    }
                    var minute1 = minica.toString()
                    if (minica < 10) {
                        minute1 = "0$minute1"
                    }
                    tv_end_time?.text = "$hour1:$minute1"
                    startHourAndMinute = "$hour1:$minute1"
                    isChooseTime = true
                    if (priceCalendarInfo == null) {
                        return@postDelayed
                    }
                    if (TextUtils.isEmpty(lastSelectDateStr)) {
                        lastSelectDateStr = priceCalendarInfo?.planReturnDate?.substring(0, 8).toString()
                    }
                    if (!TextUtils.isEmpty(tv_end_time?.text)) {
                        val endTime = tv_end_time?.text.toString().replace(":", "") + "00"
                        val endDate = lastSelectDateStr.replace("-", "") + endTime
                        val startDate = priceCalendarInfo!!.calendarStartDate.substring(0, 14)
                        val totalDay = DateUtil.getTotalDay(startDate, endDate)
                        val priceValue = BigDecimal(totalDay.toString())
                        val dayText = priceValue.stripTrailingZeros().toPlainString()
                        val spannableText = Tools.getSpannableText(dayText, "%s天")
                        tv_total_day?.text = spannableText
                    } else {
                        val endDate = lastSelectDateStr.replace("-", "") + priceCalendarInfo?.planReturnDate?.substring(8, 14)
                        val startDate = priceCalendarInfo!!.calendarStartDate.substring(0, 14)
                        val totalDay = DateUtil.getTotalDay(startDate, endDate)
                        val priceValue = BigDecimal(totalDay.toString())
                        val dayText = priceValue.stripTrailingZeros().toPlainString()
                        val spannableText = Tools.getSpannableText(dayText, "%s天")
                        tv_total_day?.text = spannableText
                    }
                }, 500L)
            }
        })
    }

    /**
     * Creates a new SimpleDateFormat on each call, using the default locale and time zone. It is
     * used for the month titles (yyyy-MM) and for the selected day (yyyy-MM-dd).
     */
    private fun formatDate(pattern: String, date: Date): String {
        val dateFormat = SimpleDateFormat(pattern)
        return dateFormat.format(date)
    }
}
