/*
 * Lets the user pick a return date and time for a day rental, with a price calendar for the day
 * and an hour/minute wheel for the time. initData reads the order arguments, and initView builds
 * the wheel and hooks up the calendar. After a 500 ms delay, initView also asks VehicleViewModel
 * for the price calendar while a loading dialog is shown. When the calendar data arrives, it sets
 * the selectable range and preselects the first and last days. Calendar taps and wheel changes
 * recompute the day count in tv_total_day, and the confirm button posts the chosen yyyyMMddHHmm00
 * string as a CurrentReturnTimeEvent and pops the fragment.
 */
package com.telnerex.dalrebex.vehicle.view.calendar

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders

import com.analysys.ANSAutoPageTracker
import com.telnerex.calendarlibrary.CalendarView
import com.telnerex.calendarlibrary.model.CalendarDay
import com.telnerex.calendarlibrary.model.CalendarSelectDay
import com.telnerex.calendarlibrary.utils.PriceConverter
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.di.vehicleHttpClientModule
import com.telnerex.dalrebex.vehicle.di.vehicleServiceModule
import com.telnerex.dalrebex.vehicle.di.vehicleModule
import com.telnerex.dalrebex.vehicle.utils.DateUtil
import com.telnerex.dalrebex.vehicle.viewmodel.DateTimeViewModule
import com.telnerex.dalrebex.vehicle.viewmodel.VehicleViewModel
import com.telnerex.module_base.dialog.BaseLoadingDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.event.CurrentReturnTimeEvent
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.pickerview.TimeWheel
import com.telnerex.pickerview.config.PickerConfig
import com.telnerex.pickerview.data.Type
import com.telnerex.pickerview.listener.OnDateSetListener
import com.telnerex.pickerview.wheel.OnWheelChangedListener
import com.telnerex.pickerview.wheel.WheelView
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.ext.livedata.toReactiveStream
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 *功能描述:日租模式 选择还车时间
 */
class DayReturnTimeFragment : BaseFragment(), ANSAutoPageTracker {

    /**
     * Built in initView from mPickerConfig; its currentHour and currentMinute are read on calendar
     * selection, on confirm and after each wheel change, so the wheel keeps no listener of its
     * own.
     */
    private var mTimeWheel: TimeWheel? = null
    private var mPickerConfig: PickerConfig? = null
    override val layoutId: Int = R.layout.fragment_day_return_time
    private var calendarView: CalendarView? = null
    private var dateTimeViewModule: DateTimeViewModule? = null
    private var calendarSelectDay: CalendarSelectDay<CalendarDay>? = null
    /**
     * Lower bound for selectable days in epoch millis; set to now in initData, then replaced by
     * the calendar start day at 00:00:00 when price data arrives.
     */
    private var startTime: Long = 0
    /**
     * Upper bound in epoch millis, set to the calendar end day at 23:59:59; stays 0 until price
     * data arrives.
     */
    private var endTime: Long = 0
    private var hourView: WheelView? = null
    private var minuteView: WheelView? = null
    /**
     * Last hour and minute read from the wheel by the calendar listener or the confirm button;
     * they stay 0 while mTimeWheel is null.
     */
    private var hour = 0
    private var min = 0
    private var firstSelectDateStr = ""
    /**
     * The tapped return day as yyyy-MM-dd. It is set only by the calendar listener and stays empty
     * until the user taps a day, in which case selectLastDay is used instead.
     */
    private var lastSelectDateStr = ""
    private var baseLoadingDialog: BaseLoadingDialog? = null
    private var baseCustomDialog: Dialog? = null
    private var chooseDate = ""
    private var vin = ""
    private var orderSeq = ""
    private var pickUpShopSeq = 0

    /**
     * Lazily builds a container that inherits the parent's bindings and adds the three vehicle
     * modules; vehicleViewModel is resolved from it on first access.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(vehicleHttpClientModule)
        import(vehicleServiceModule)
        import(vehicleModule)
    }

    val vehicleViewModel: VehicleViewModel by instance()
    /**
     * Default return day as a string that starts with yyyyMMdd. It is computed from the calendar
     * start plus useDay, or overwritten with planReturnDate, and serves as the fallback when the
     * user never taps a day.
     */
    private var selectLastDay = ""
    /**
     * Passed to calendarView.setUseDay once price data arrives, where it is unwrapped with !!.
     */
    private var startDay: Int? = 1
    /**
     * Read from the arguments with a default of 0; it fills the first day-count label and is
     * passed to DateUtil.getRentStartDate to derive selectLastDay.
     */
    private var useDay = 0;//预计可用天数
    private var totalDay = ""
    private var planReturnDate = ""


    /**
     * Gets DateTimeViewModule from the activity's ViewModelProvider, so other fragments of the
     * same activity receive the same instance; then records the screen view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            dateTimeViewModule = ViewModelProviders.of(it).get(DateTimeViewModule::class.java)
        }
        ToolsAnalysysBury.trackViewScreen(context, "选择还车时间", "",
                "DayReturnTimeFragment")
    }

    /**
     * Copies the order arguments into fields before initView uses them. Because a null String?
     * prints as "null" in Kotlin, a missing vin or orderSeq becomes that text rather than an empty
     * string.
     */
    override fun initData(savedInstanceState: Bundle?) {
        vin = arguments?.getString("vin").toString()
        orderSeq = arguments?.getString("orderSeq").toString()
        pickUpShopSeq = arguments!!.getInt("pickUpShopSeq")
        startDay = arguments?.getInt("startDay")
        planReturnDate = arguments?.getString("planReturnDate", "").toString()
        useDay = arguments?.getInt("useDay", 0)!!
        // Provisional lower bound; the price-calendar response overwrites it.
        startTime = Date().time
        calendarSelectDay = CalendarSelectDay()
    }

    override fun initView(view: View?) {
        hourView = view?.findViewById(R.id.hour)
        minuteView = view?.findViewById(R.id.minute)
        calendarView = view?.findViewById(R.id.calendar_view)
        // Configures an hour/minute wheel that does not wrap around and is styled with the grey
        // and green colours below.
        mPickerConfig = PickerConfig()
        mPickerConfig?.mType = Type.HOURS_MINS
        mPickerConfig?.cyclic = false
        mPickerConfig?.isAllTime = true
        // planReturnDate is read as yyyyMMddHHmm…: characters 8–9 give the hour and 10–11 the
        // minute, so a value whose characters 8–11 are "1430" preselects 14:30.
        if (!TextUtils.isEmpty(planReturnDate)) {
            val hour = planReturnDate.substring(8, 10).toInt()
            val min = planReturnDate.substring(10, 12).toInt()
            mPickerConfig?.defaultSelectHour = hour
            mPickerConfig?.defaultSelectMinute = min

        }
        mPickerConfig?.mHour = "点"
        mPickerConfig?.mMinute = "分"
        mPickerConfig?.mThemeColor = 0xFFE9E9E9.toInt()
        mPickerConfig?.mWheelTVNormalColor = Color.parseColor("#888888")
        mPickerConfig?.mWheelTVSelectorColor = Color.parseColor("#38B43C")
        mPickerConfig?.mWheelTVSize = 16
        // No-op callback; the chosen time is read from mTimeWheel directly wherever it is needed.
        mPickerConfig?.mCallBack = OnDateSetListener { _, _ -> }
        mTimeWheel = TimeWheel(view, mPickerConfig)
        //共几天显示到界面上
        val tvTotalDay = getView()!!.findViewById<TextView>(R.id.tv_total_day)
        tvTotalDay?.text = ("共" + useDay + "天")
        // Replaces each month header with an inflated title that shows the month as yyyy-MM.
        calendarView?.setMonthTitleViewCallBack { position: Int, date: Date ->
            val view = View.inflate(context, R.layout.main_module_layout_month_title, null)
            val month = view.findViewById<TextView>(R.id.tv_month_title)
            month.text = formatDate("yyyy-MM", date)
            view
        }
        // Runs on each calendar selection. It stores the last day, enables and un-dims the confirm
        // button, and recomputes the day count from the chosen return date-time to the current
        // moment.
        calendarView?.setOnCalendarSelectDayListener {
            val last = it.lastSelectDay
            val first = it.firstSelectDay
            var startTimeDate = ""
            var endTimeDate = ""
            if (first != null) {
                startTimeDate = formatDate("yyyy-MM-dd", first.toDate())
            }
            if (last != null) {
                endTimeDate = formatDate("yyyy-MM-dd", last.toDate())
                lastSelectDateStr = endTimeDate
                getView()!!.findViewById<TextView>(R.id.tv_sure).alpha = 1f
                getView()!!.findViewById<TextView>(R.id.tv_sure).isEnabled = true

            }
            if (mTimeWheel != null) {
                hour = mTimeWheel!!.currentHour
                min = mTimeWheel!!.currentMinute
            }
            // Zero-pads to two digits, e.g. 9 becomes "09", so that the composed string has the
            // fixed 14-character yyyyMMddHHmmss layout.
            val hourS = if (hour < 10) "0$hour" else hour.toString()
            val minS = if (min < 10) "0$min" else min.toString()
            if (last != null) {
                // Day, hour, minute and "00" seconds, e.g. yyyyMMdd + "09" + "05" + "00"; the
                // result is compared against the current time in the same pattern.
                val chooseDate = formatDate("yyyyMMdd", last.toDate()) + hourS + minS + "00"
                val resultDay = DateNewUtil.getTotalDays(chooseDate,
                        DateNewUtil.getFormatDateStr(Date(), "yyyyMMddHHmmss"), "yyyyMMddHHmmss")
                val tvTotalDay = getView()!!.findViewById<TextView>(R.id.tv_total_day)
                // Going through BigDecimal with stripTrailingZeros drops zeros after the decimal
                // point, so a value printed as 3.0 shows as "共3天".
                tvTotalDay?.text = ("共" + BigDecimal(resultDay.toString()).stripTrailingZeros()
                        .toPlainString() + "天")
            }
        }
        // The loading dialog appears right away; the query itself is posted to run 500 ms later on
        // the main looper.
        baseLoadingDialog = BaseLoadingDialog()
        showProgress()
        Handler().postDelayed({
            //查询日历价格数据
            vehicleViewModel.queryRentDayPriceCalendar(vin, orderSeq, "", 2,
                    "", pickUpShopSeq, 0)
        }, 500)
        //获取日历价格数据
        vehicleViewModel.rentDayPriceCalendar
                .toReactiveStream()
                .subscribeOn(RxSchedulers.io)
                .observeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe {
                    if (it != null) {
                        hideProgress()
                        // The price list is stored in a static field of PriceConverter before the
                        // calendar is refreshed below.
                        PriceConverter.rentDayPriceCalendars = it.priceCalendarList
                        // The length > 13 check guarantees that substring(0, 14) is within bounds.
                        if (!TextUtils.isEmpty(it.calendarStartDate) && it.calendarStartDate.length > 13) {
                            selectLastDay = DateUtil.getRentStartDate(it.calendarStartDate.substring(0, 14), useDay, "yyyyMMddHHmmss")
                            //截取日历开始日期
                            startTime = DateUtil.stringToLong(it.calendarStartDate.substring(0, 8) + "000000", "yyyyMMddHHmmss")
                        }


                        if (!TextUtils.isEmpty(it.calendarEndDate)) {
                            // Uses the first 8 characters as the end day and pins it to 23:59:59,
                            // so the whole last day is selectable.
                            endTime = DateUtil.stringToLong(it.calendarEndDate.substring(0, 8) + "235959", "yyyyMMddHHmmss")
                        }
                        // DateUtil months are reduced by 1 because CalendarDay takes a zero-based
                        // month here.
                        val firstDateStr = CalendarDay(DateUtil.getYear(it.calendarStartDate), DateUtil.getMonth(it.calendarStartDate) - 1, DateUtil.getDay(it.calendarStartDate))
                        // With no planned return date, the preselected last day comes from
                        // selectLastDay; otherwise planReturnDate is used and also copied into
                        // selectLastDay, so the confirm and wheel fallbacks use the same day.
                        if (TextUtils.isEmpty(planReturnDate)) {
                            val secondDateStr = CalendarDay(DateUtil.getYear(selectLastDay), DateUtil.getMonth(selectLastDay) - 1, DateUtil.getDay(selectLastDay))
                            calendarSelectDay?.lastSelectDay = secondDateStr
                        } else {
                            val secondDateStr = CalendarDay(DateUtil.getYear(planReturnDate), DateUtil.getMonth(planReturnDate) - 1, DateUtil.getDay(planReturnDate))
                            calendarSelectDay?.lastSelectDay = secondDateStr
                            selectLastDay = planReturnDate
                        }
                        calendarSelectDay?.firstSelectDay = firstDateStr
                        // Selection, bounds and flags are all applied before refresh(), which
                        // redraws with them; afterwards the list scrolls back to its first month.
                        calendarView?.setCalendarSelectDay(calendarSelectDay)
                        calendarView?.setStartAndEndTime(startTime, endTime)
                        calendarView?.setHasPrice(2)
                        calendarView?.setUseDay(startDay!!)
                        calendarView?.setIsDayRent(4)
                        calendarView?.setFirstDontSelect(false)
                        calendarView?.refresh()
                        calendarView?.smoothScrollToPosition(0)//显示当前月的日历
                    }
                }

        // Any error clears the loading dialog and shows the message as a toast.
        vehicleViewModel.errorInfoToast.observe(this, {
            hideProgress()
            if (it != null) {
                ToastNoicon.getToastView(_mActivity, it)
            }
        })
    }


    /**
     * Both clicks use throttleFirst, so taps within one second of the previous one are dropped;
     * subscriptions end at ON_DESTROY.
     */
    override fun initEvent(view: View?) {
        view?.let {
            (getView()!!.findViewById<ImageView>(R.id.img_closed)).clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(RxSchedulers.ui)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe {
                        activity?.onBackPressed()
                    }
            (getView()!!.findViewById<TextView>(R.id.tv_sure)).clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(RxSchedulers.ui)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe {
                        // If no day was tapped, selectLastDay's leading yyyyMMdd is reformatted as
                        // yyyy-MM-dd; the length check guarantees the substrings are in bounds.
                        if (TextUtils.isEmpty(lastSelectDateStr) && (!TextUtils.isEmpty(selectLastDay) && selectLastDay.length > 7)) {
                            lastSelectDateStr = selectLastDay.substring(0, 4) + "-" + selectLastDay.substring(4, 6) + "-" + selectLastDay.substring(6, 8)
                        }
                        if (mTimeWheel != null) {
                            hour = mTimeWheel!!.currentHour
                            min = mTimeWheel!!.currentMinute
                        }
                        val hourS = if (hour < 10) "0$hour" else hour.toString()
                        val minS = if (min < 10) "0$min" else min.toString()
                        // Removing the dashes and appending HHmm00 yields a yyyyMMddHHmm00 string.
                        // If both day sources are empty, only the six time digits are posted.
                        val date = "$hourS$minS" + "00"
                        val dateAll = lastSelectDateStr.replace("-", "") + date
                        BusManager.getBus().post(CurrentReturnTimeEvent(4, dateAll))
                        pop()
                    }
            // Waits 500 ms after each hour change, then reads both wheel values into local
            // variables, so the fields hour and min are not updated here; it then refreshes the
            // day count with the same date fallback as the confirm button.
            hourView?.addChangingListener(object : OnWheelChangedListener {
                override fun onChanged(wheelView: WheelView, oldValue: Int, newValue: Int) {
                    Handler().postDelayed({
                        var hour = 0
                        var min = 0
                        if (mTimeWheel != null) {
                            hour = mTimeWheel!!.currentHour
                            min = mTimeWheel!!.currentMinute
                        }
                        val hourS = if (hour < 10) "0$hour" else hour.toString()
                        val minS = if (min < 10) "0$min" else min.toString()
                        val date = "$hourS$minS" + "00"
                        val dateAll = if (lastSelectDateStr.isEmpty()) {
                            if ((!TextUtils.isEmpty(selectLastDay) && selectLastDay.length > 7)) {
                                selectLastDay.substring(0, 4) + "-" + selectLastDay.substring(4, 6) + "-" + selectLastDay.substring(6, 8)
                            } else {
                                ""
                            }
                        } else {
                            lastSelectDateStr
                        }
                        // When neither a tapped day nor selectLastDay is available, dateAll is
                        // empty and chooseDate holds only the time digits.
                        val chooseDate = dateAll.replace("-", "") + date
                        val resultDay = DateNewUtil.getTotalDays(chooseDate,
                                DateNewUtil.getFormatDateStr(Date(), "yyyyMMddHHmmss"), "yyyyMMddHHmmss")
                        val tvTotalDay = getView()?.findViewById<TextView>(R.id.tv_total_day)
                        tvTotalDay?.text = ("共" + BigDecimal(resultDay.toString()).stripTrailingZeros()
                                .toPlainString() + "天")
                    }, 500)
                }
            })
            // Same recomputation as the hour listener, triggered by minute changes.
            minuteView?.addChangingListener(object : OnWheelChangedListener {
                override fun onChanged(wheelView: WheelView, oldValue: Int, newValue: Int) {
                    Handler().postDelayed({
                        var hour = 0
                        var min = 0
                        if (mTimeWheel != null) {
                            hour = mTimeWheel!!.currentHour
                            min = mTimeWheel!!.currentMinute
                        }
                        val hourS = if (hour < 10) "0$hour" else hour.toString()
                        val minS = if (min < 10) "0$min" else min.toString()
                        val date = "$hourS$minS" + "00"
                        val dateAll = if (lastSelectDateStr.isEmpty()) {
                            if ((!TextUtils.isEmpty(selectLastDay) && selectLastDay.length > 7)) {

                                selectLastDay.substring(0, 4) + "-" + selectLastDay.substring(4, 6) + "-" + selectLastDay.substring(6, 8)
                            } else {
                                ""
                            }
                        } else {
                            lastSelectDateStr
                        }
                        val chooseDate = dateAll.replace("-", "") + date
                        val resultDay = DateNewUtil.getTotalDays(chooseDate,
                                DateNewUtil.getFormatDateStr(Date(), "yyyyMMddHHmmss"), "yyyyMMddHHmmss")
                        val tvTotalDay = getView()?.findViewById<TextView>(R.id.tv_total_day)
                        tvTotalDay?.text = ("共" + BigDecimal(resultDay.toString()).stripTrailingZeros()
                                .toPlainString() + "天")
                    }, 500)
                }
            })
        }
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the default locale and time zone.
     */
    fun formatDate(format: String, date: Date): String {
        val dateSimpleFormat = SimpleDateFormat(format)
        return dateSimpleFormat.format(date)
    }

    override fun registerPageUrl(): String? {
        return null
    }

    /**
     * Page properties reported to the analytics page tracker.
     */
    override fun registerPageProperties(): Map<String, Any> {
        val map = HashMap<String, Any>()
        map["page_name"] = "选择还车时间"
        map["desc"] = ""
        return map
    }

    /**
     * 显示dialog
     */
    fun showProgress() {
        // The null check keeps repeated calls from stacking dialogs; the window animation is set
        // before show().
        if (baseCustomDialog == null) {
            baseCustomDialog = baseLoadingDialog?.loadingDialogNoText(_mActivity)
            baseCustomDialog?.window!!.attributes.windowAnimations = R.style.dialogWindowAnims
            baseCustomDialog?.show()
        }
    }

    /**
     * 隐藏dialog
     */
    fun hideProgress() {
        // Dismisses the dialog and clears the reference so that the next showProgress builds a
        // fresh one; with no dialog open, nothing happens.
        if (baseCustomDialog != null) {
            baseCustomDialog?.dismiss()
            baseCustomDialog = null
        }
    }

    /**
     * This screen provides its own close button (img_closed) instead of a toolbar.
     */
    override fun hasToolbar() = false
}
