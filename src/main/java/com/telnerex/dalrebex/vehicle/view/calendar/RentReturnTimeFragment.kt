/*
 * Lets the user pick a new return date and hour-and-minute when extending a rental. initData reads
 * an OrderInfo from the arguments, and initView uses those values to build a CalendarView
 * selection and an hours-and-minutes TimeWheel. The calendar range and default selected days are
 * set only when VehicleViewModel's system-time LiveData fires. After that, each day tap re-bounds
 * the wheel by the same rules showTime applies to a preset return date. These callbacks share
 * fields such as startTime, endTime, planReturn, currentEndDate and lastSelectDateStr. Confirming
 * posts a ReturnTimeEvent with the chosen time on the bus and pops the fragment.
 */
package com.telnerex.dalrebex.vehicle.view.calendar

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.telnerex.calendarlibrary.CalendarView
import com.telnerex.calendarlibrary.model.CalendarDay
import com.telnerex.calendarlibrary.model.CalendarSelectDay
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.di.vehicleHttpClientModule
import com.telnerex.dalrebex.vehicle.di.vehicleServiceModule
import com.telnerex.dalrebex.vehicle.di.vehicleModule
import com.telnerex.dalrebex.vehicle.utils.DateUtil
import com.telnerex.dalrebex.vehicle.viewmodel.VehicleViewModel
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.event.ReturnTimeEvent
import com.telnerex.module_base.utils.DateUtil as BaseDateUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.logger.AppLog
import com.telnerex.pickerview.TimeWheel
import com.telnerex.pickerview.config.PickerConfig
import com.telnerex.pickerview.data.Type
import com.telnerex.pickerview.data.WheelCalendar
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * description：续租页面
 */
class RentReturnTimeFragment : BaseFragment() {

    /**
     * Null until initView looks it up; every use goes through safe calls.
     */
    private var calendarView: CalendarView? = null
    /**
     * Millisecond bounds handed to setStartAndEndTime. startTime comes from the pickup time, or
     * from the device clock when no system time arrives. endTime comes from currentEndTime, or is
     * startTime plus 30 days in that fallback.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0

    /**
     * Read from the order. It is divided by 60000 for the title and added to the planned return
     * time through afterSecond to get the latest end.
     */
    private var reRentTime = 0L
    private var pickupDateTime: String? = ""
    /**
     * Holds the order's planned return when overTime is 0, otherwise the current device time.
     */
    private var planReturnDateTime: String? = ""
    /**
     * A value of 0 picks the planned-return branch in the time observer; null or any other value
     * picks the current-date branch.
     */
    private var overTime : Int? = 0

    private var currentEndTime : String = ""
    /**
     * Held in "yyyy-MM-dd" form so it can be compared directly with lastSelectDateStr to detect
     * the last selectable day.
     */
    private var currentEndDate : String = ""

    /**
     * Held in "yyyy-MM-dd HH:mm:ss" form, taken from the server time or formatted from the device
     * clock.
     */
    private var currentDate : String = ""
    private var calendarSelectDay : CalendarSelectDay<CalendarDay>? =null

    //选中时间
    private var firstSelectDayLong : Long = 0
    private var defaultStartTime : Long = 0
    /**
     * One day before currentDate or planReturnDateTime, depending on the overTime branch.
     */
    private var defaultOverTime : Long = 0

    /**
     * Rebuilt from mPickerConfig each time the config's bounds change; the confirm click reads
     * hour and minute from it.
     */
    private var mTimeWheel: TimeWheel? = null
    /**
     * Created once in initTime and then mutated in place by the day-selection code.
     */
    private var mPickerConfig: PickerConfig? = null

    private var orderInfo: OrderInfo? = null
    //第一次选中的日期
    private var firstSelectDateStr = ""
    //最后选中的日期
    private var lastSelectDateStr = ""
    /**
     * planReturnDateTime in milliseconds; the wheel bounds that use it apply only when it is
     * non-zero.
     */
    private var planReturn : Long = 0

    /**
     * Last hour and minute read from the wheel; they stay 0 if mTimeWheel is null at confirm time.
     */
    private var hour : Int = 0
    private var min : Int = 0

    /**
     * The order's reRentReturnCarTime. When it is non-empty, the calendar is preset and locked
     * with setRent(false), and initTime reads characters 8 to 12 of it as hour and minute.
     */
    private var planReturnDate : String = ""

    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * Extends the parent container and adds the vehicle modules so that vehicleViewModel below can
     * be resolved.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
        import(vehicleHttpClientModule)
        import(vehicleServiceModule)
        import(vehicleModule)
    }

    override val layoutId: Int = R.layout.fragment_rent_return_time

    val vehicleViewModel: VehicleViewModel by instance()

    /**
     * Copies order fields into the shared state; if the arguments or order are null, every field
     * keeps its default.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (getArguments() != null) {
            orderInfo = getArguments()!!.getSerializable("orderInfo") as OrderInfo
        }
        if (orderInfo != null) {
            reRentTime = orderInfo!!.reRentTime
            pickupDateTime = orderInfo?.pickupVehicleInfoDto?.pickupDateTime
            //判断租车模式
            overTime = orderInfo?.overTime
            // With overTime 0, the planned return from the order is used; otherwise the current
            // device time is used, formatted by BaseDateUtil.
            planReturnDateTime = if (overTime==0){
                orderInfo?.returnVehicleInfoDto?.planReturnDateTime
            }else{
                BaseDateUtil.getFormatDateStr(Date())
            }
            planReturnDate = orderInfo!!.reRentReturnCarTime
        }
    }

    /**
     * initView reads the fields set by initData, so initData has to have run first.
     */
    override fun initView(view: View?) {
        calendarView = view?.findViewById(R.id.calendar_view)
        requireView().findViewById<TextView>(R.id.tv_choose_title).text ="可续租" + DateUtil.getUseDate(reRentTime / 60000)
        //开始时间
        startTime = DateUtil.stringToLong(pickupDateTime, "yyyyMMddHHmmss")
        planReturn = DateUtil.stringToLong(planReturnDateTime, "yyyyMMddHHmmss")

        // Runs before the observer is registered, so mPickerConfig exists before any callback
        // mutates it.
        initTime()
        vehicleViewModel.querySystemTimeV2()
        calendarSelectDay = CalendarSelectDay()

        // Tied to this fragment's lifecycle. This callback decides the calendar range and default
        // selection every time a system time (or null) is emitted.
        vehicleViewModel.sysTemTimeLiveData.observe(this){ time->
            if (time != null) {
                //更新最后还车时间
                currentDate = time.currentDate
                // Latest end is the planned return plus reRentTime. endTime is updated only when
                // this result is non-empty, so otherwise it keeps its previous value.
                currentEndTime = BaseDateUtil.afterSecond(orderInfo?.returnVehicleInfoDto?.planReturnDateTime, reRentTime, "yyyyMMddHHmmss")
                if (!TextUtils.isEmpty(currentEndTime)) {
                    endTime = DateUtil.stringToLong(currentEndTime, "yyyyMMddHHmmss")
                }
            } else {
                //拿不到当前时间
                startTime = Date().time
                currentDate = formatDate("yyyy-MM-dd HH:mm:ss", Date(startTime))
                endTime = startTime + 86400000L * 30
            }

            //当前最晚可还车日期
            currentEndDate = BaseDateUtil.transferLongToDate("yyyy-MM-dd", endTime)

            //默认设置不可选时间
            defaultStartTime = startTime
            // Chosen per branch below, then split into year, month and day after the branch.
            val firstSelectDate: String?
            if (overTime == null || overTime != 0){
                //默认选中最后一个可选 选中1天
                defaultOverTime= DateUtil.stringToLong(DateUtil.getSpecifiedDayBefore(currentDate,1, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss")
                //默认选中第一个可选
                firstSelectDayLong= DateUtil.stringToLong(currentDate,  "yyyy-MM-dd HH:mm:ss")
                // Takes the first ten characters of the dashed currentDate and drops the dashes,
                // giving yyyyMMdd so it can be compared with the pickup prefix.
                val currentDateYMd = currentDate.substring(0, 10).replace("-","")
                firstSelectDate = currentDateYMd
                // Substring offsets 0-4, 5-7 and 8-10 match the dashed "yyyy-MM-dd" layout. The
                // month is reduced by one, as everywhere a CalendarDay is built here.
                val specifiedDayBefore = DateUtil.getSpecifiedDayBefore(currentDate, 1, "yyyy-MM-dd HH:mm:ss")
                //默认选中最后一个可选
                val lastSelectDay = CalendarDay(
                        specifiedDayBefore.substring(0, 4).toInt(),
                        specifiedDayBefore.substring(5, 7).toInt() - 1,
                        specifiedDayBefore.substring(8, 10).toInt())
                val firstSelectDay = CalendarDay(DateUtil.getYear(pickupDateTime),
                        DateUtil.getMonth(pickupDateTime) - 1,
                        DateUtil.getDay(pickupDateTime))
                // The default first and last selection is applied only when the current day
                // differs from the pickup day.
                if (currentDateYMd != pickupDateTime?.substring(0,8)){
                    calendarSelectDay?.defaultLastSelectDay = lastSelectDay
                    calendarSelectDay?.defaultFirstSelectDay = firstSelectDay
                }
            }else{
                //默认选中最后一个可选 选中1天 计划还车时间
                defaultOverTime= DateUtil.stringToLong(DateUtil.getSpecifiedDayBefore(planReturnDateTime,1, "yyyyMMddHHmmss"), "yyyyMMddHHmmss")
                //默认选中第一个可选 计划还车
                firstSelectDayLong= DateUtil.stringToLong(planReturnDateTime,  "yyyyMMddHHmmss")
                firstSelectDate = planReturnDateTime
                // Compares only the yyyyMMdd prefixes of the planned return and the pickup.
                if (firstSelectDate!!.substring(0,8) != pickupDateTime!!.substring(0,8) ){

                    val specifiedDayBefore = DateUtil.getSpecifiedDayBefore(planReturnDateTime, 1, "yyyyMMddHHmmss")
                    //默认选中最后一个可选
                    val lastSelectDay = CalendarDay(
                            specifiedDayBefore.substring(0, 4).toInt(),
                            specifiedDayBefore.substring(4, 6).toInt() - 1,
                            specifiedDayBefore.substring(6, 8).toInt())
                    calendarSelectDay?.defaultLastSelectDay = lastSelectDay

                    //默认选中的开始时间取发车时间
                    val firstSelectDay = CalendarDay(DateUtil.getYear(pickupDateTime),
                            DateUtil.getMonth(pickupDateTime) - 1,
                            DateUtil.getDay(pickupDateTime))
                    calendarSelectDay?.defaultFirstSelectDay = firstSelectDay
                }
            }
            // firstSelectDate is yyyyMMdd in one branch and full yyyyMMddHHmmss in the other;
            // DateUtil extracts the parts from either.
            val year = DateUtil.getYear(firstSelectDate)
            val month = DateUtil.getMonth(firstSelectDate)
            val day = DateUtil.getDay(firstSelectDate)
            val firstSelectDay = CalendarDay(year,
                    month - 1,
                    day)
            calendarSelectDay?.firstSelectDay = firstSelectDay


            // A preset return date fixes lastSelectDay, turns rent mode off, and configures the
            // wheel straight away through showTime. Without a preset date the calendar stays in
            // rent mode.
            if (!TextUtils.isEmpty(planReturnDate)){
                val lastSelectDay = CalendarDay(DateUtil.getYear(planReturnDate),
                        DateUtil.getMonth(planReturnDate) - 1,
                        DateUtil.getDay(planReturnDate))
                calendarSelectDay?.lastSelectDay = lastSelectDay
                calendarView?.setRent(false)

                showTime(calendarSelectDay!!.lastSelectDay)
            }else{
                calendarView?.setRent(true)
            }

            // Selection, range and display flags are set first, then refresh redraws and the list
            // scrolls back to its first month.
            calendarView?.setCalendarSelectDay(calendarSelectDay)
            calendarView?.setStartAndEndTime(startTime,endTime)
            //是否显示最低价格
            calendarView?.setHasPrice(0)
            //是否为日租
            calendarView?.setIsDayRent(5)
            calendarView?.refresh()
            calendarView?.smoothScrollToPosition(0)
        }

        // Builds each month header from its own layout and shows the month formatted as "yyyy-MM".
        calendarView?.setMonthTitleViewCallBack { position, date ->
            val monthTitleView = View.inflate(context, R.layout.main_module_layout_month_title, null)
            val tvMonthTitle: TextView = monthTitleView.findViewById(R.id.tv_month_title)
            tvMonthTitle.text = formatDate("yyyy-MM", date)
            monthTitleView
        }
        //CalendarSelectDay
        calendarView?.setOnCalendarSelectDayListener { calendarSelectDay ->
            val firstSelectDay: CalendarDay? = calendarSelectDay.firstSelectDay
            val lastSelectDay: CalendarDay? = calendarSelectDay.lastSelectDay

            lastSelectDay?.run {
                lastSelectDateStr = formatDate("yyyy-MM-dd", lastSelectDay.toDate())
                val currentSelectDate = formatDate("yyyyMMdd", lastSelectDay.toDate())
                // Planned return day as yyyyMMdd, or empty when the string is shorter than 8
                // characters.
                val currentPlanDate = if (!TextUtils.isEmpty(planReturnDateTime) &&planReturnDateTime!!.length>=8) planReturnDateTime!!.substring(0, 8) else ""
                //当前选中了计划还车的日期 最大时间就等于计划还车时间
                if (currentPlanDate == currentSelectDate){
                    if (planReturn != 0L){
                        // 60*4*1000 is 240000 ms. The wheel minimum becomes planReturn plus 3 min
                        // 59 s, and the current position becomes planReturn plus 4 min.
                        mPickerConfig?.mMinCalendar = WheelCalendar(planReturn+60*4*1000-1000)
                        mPickerConfig?.mCurrentCalendar = WheelCalendar(planReturn+60*4*1000)
                        mTimeWheel = TimeWheel(view, mPickerConfig)
                    }
                }else if (!TextUtils.isEmpty(lastSelectDateStr)){
                    // On the last selectable day, the wheel runs from midnight up to the pickup's
                    // clock time. For example, a pickup ending in "103000" caps that day at
                    // 10:30:00.
                    if (lastSelectDateStr == currentEndDate){
                        // Midnight today; it is used only when the pickup string is too short to
                        // give a clock time.
                        val cal = Calendar.getInstance()
                        cal.time = Date()
                        cal[Calendar.HOUR_OF_DAY] = 0 //小时
                        cal[Calendar.MINUTE] = 0 //分
                        cal[Calendar.SECOND] = 0 //秒
                        val time = cal.time
                        if (!TextUtils.isEmpty(pickupDateTime) && pickupDateTime!!.length>=14){
                            //设置滚轮时间范围
                            val minCalendar = DateUtil.stringToLong(currentSelectDate+"000000", "yyyyMMddHHmmss")
                            val maxCalendar = DateUtil.stringToLong(currentSelectDate+pickupDateTime!!.substring(8,14), "yyyyMMddHHmmss")
                            mPickerConfig?.mMinCalendar = WheelCalendar(minCalendar)
                            mPickerConfig?.mMaxCalendar = WheelCalendar(maxCalendar)
                            mTimeWheel = TimeWheel(view, mPickerConfig)
                        }else{
                            mPickerConfig?.mMinCalendar = WheelCalendar(time.time)
                            mPickerConfig?.mMaxCalendar = WheelCalendar(Date().time)
                            mTimeWheel = TimeWheel(view, mPickerConfig)
                        }
                    }else{
                        AppLog.e("currentEndDate--2222" )

                        // Any other day opens at its own midnight, with the wheel positioned at
                        // the current device time.
                        val minCalendar = DateUtil.stringToLong(lastSelectDateStr+" 00:00:00", "yyyy-MM-dd HH:mm:ss")

                        mPickerConfig?.mMinCalendar = WheelCalendar(minCalendar)
                        mPickerConfig?.mCurrentCalendar = WheelCalendar(Date().time)
                        mTimeWheel = TimeWheel(view, mPickerConfig)
                    }
                }
                // Reveals the picker and makes the confirm button opaque and clickable.
                requireView().findViewById<View>(R.id.picker_view).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_sure).alpha = 1f
                requireView().findViewById<TextView>(R.id.tv_sure).isEnabled = true
            }
        }
    }

    /**
     * Configures the hours-and-minutes wheel once. Later code only replaces its bounds and
     * rebuilds mTimeWheel.
     */
    fun initTime() {
        mPickerConfig = PickerConfig()
        mPickerConfig?.mType = Type.HOURS_MINS
        mPickerConfig?.cyclic = false
        mPickerConfig?.isAllTime = true

        //设置时间范围
        mPickerConfig?.mMinCalendar = WheelCalendar(startTime)

        // Requires planReturnDate to have at least 12 characters, with the hour at 8-10 and the
        // minute at 10-12.
        if (!TextUtils.isEmpty(planReturnDate)){
            val usehour = planReturnDate.substring(8,10).toInt()
            val useMin = planReturnDate.substring(10,12).toInt()
            mPickerConfig?.defaultSelectHour = usehour
            mPickerConfig?.defaultSelectMinute = useMin
        }

        mPickerConfig?.mHour = "点"
        mPickerConfig?.mMinute = "分"
        mPickerConfig?.mThemeColor = -0x161617
        mPickerConfig?.mWheelTVNormalColor = Color.parseColor("#888888")
        mPickerConfig?.mWheelTVSelectorColor = Color.parseColor("#38B43C")
        mPickerConfig?.mWheelTVSize = 16
        // The picker's own confirm callback does nothing; the result is read from the wheel when
        // tv_sure is clicked.
        mPickerConfig?.mCallBack = PickerConfig.OnSureLisener { dialog, millseconds ->
        }
        mTimeWheel = TimeWheel(view, mPickerConfig)
    }

    /**
     * Both buttons take at most one click per second and are disposed at ON_DESTROY.
     */
    override fun initEvent(view: View?) {
        view?.let {
            //关闭
            val imgClose = requireView().findViewById<ImageView>(R.id.img_closed)
            imgClose.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(RxSchedulers.ui)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@RentReturnTimeFragment, Lifecycle.Event.ON_DESTROY)))
                    .subscribe {
                        pop()
                    }
            //选中的时间
            val tvSure = requireView().findViewById<TextView>(R.id.tv_sure)
            tvSure.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(RxSchedulers.ui)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@RentReturnTimeFragment, Lifecycle.Event.ON_DESTROY)))
                    .subscribe {
                        // Acts only after a day has been chosen, either by the listener or by
                        // showTime for a preset date.
                        if (!TextUtils.isEmpty(lastSelectDateStr)) {
                            if (mTimeWheel!=null){
                                hour = mTimeWheel?.getCurrentHour()!!
                                min = mTimeWheel?.getCurrentMinute()!!
                            }
                            // Zero-pads both parts; for example, hour 9 and minute 5 become
                            // "09:05".
                            val hourStr = if (hour<10) "0$hour" else hour.toString()
                            val minStr = if (min<10) "0$min" else min.toString()
                            val timeStr = "$lastSelectDateStr $hourStr:$minStr:00"

                            // timeStr carries seconds, but it is parsed with a "yyyy-MM-dd HH:mm"
                            // pattern.
                            var dateSelect: Date = DateUtil.getDateStr(timeStr, "yyyy-MM-dd HH:mm")
                            val selectTime = DateUtil.getTime(dateSelect)
                            // Event and analytics run 100 ms later on the main looper, while pop
                            // below runs immediately.
                            Handler().postDelayed({
                                //续租选择的时间传给下个页面
                                BusManager.getBus().post(ReturnTimeEvent(2,selectTime))
                                // Any exception from the analytics call is caught and printed, so
                                // the bus post above is not affected.
                                try {
                                    if (orderInfo != null){
                                        ToolsAnalysysBury.applyContinueRental(_mActivity,orderInfo,
                                                DateUtil.getFormatDateStr(dateSelect),"","","")
                                    }
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }, 100)
                            pop()
                        }
                    }
        }
    }

    /**
     * Applies the day-listener rules to a preset lastSelectDay. In the pickup-time case it enables
     * the picker and returns early, with the same visible result as falling through.
     */
    private fun showTime(lastSelectDay : CalendarDay){
        lastSelectDateStr = formatDate("yyyy-MM-dd", lastSelectDay.toDate())
        val currentSelectDate = formatDate("yyyyMMdd", lastSelectDay.toDate())
        val currentPlanDate = if (!TextUtils.isEmpty(planReturnDateTime) &&planReturnDateTime!!.length>=8) planReturnDateTime!!.substring(0, 8) else ""
        //当前选中了计划还车的日期 最大时间就等于计划还车时间
        if (currentPlanDate == currentSelectDate){
            if (planReturn != 0L){
                mPickerConfig?.mMinCalendar = WheelCalendar(planReturn+60*4*1000-1000)
                mPickerConfig?.mCurrentCalendar = WheelCalendar(planReturn+60*4*1000)
                mTimeWheel = TimeWheel(view, mPickerConfig)
            }
        }else if (!TextUtils.isEmpty(lastSelectDateStr)){
            if (lastSelectDateStr == currentEndDate){
                val cal = Calendar.getInstance()
                cal.time = Date()
                cal[Calendar.HOUR_OF_DAY] = 0 //小时
                cal[Calendar.MINUTE] = 0 //分
                cal[Calendar.SECOND] = 0 //秒
                val time = cal.time
                if (!TextUtils.isEmpty(pickupDateTime) && pickupDateTime!!.length>=14){
                    //设置滚轮时间范围
                    val minCalendar = DateUtil.stringToLong(currentSelectDate+"000000", "yyyyMMddHHmmss")
                    val maxCalendar = DateUtil.stringToLong(currentSelectDate+pickupDateTime!!.substring(8,14), "yyyyMMddHHmmss")
                    mPickerConfig?.mMinCalendar = WheelCalendar(minCalendar)
                    mPickerConfig?.mMaxCalendar = WheelCalendar(maxCalendar)
                    mTimeWheel = TimeWheel(view, mPickerConfig)
                    requireView().findViewById<View>(R.id.picker_view).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_sure).alpha = 1f
                    requireView().findViewById<TextView>(R.id.tv_sure).isEnabled = true
                    return
                }else{
                    mPickerConfig?.mMinCalendar = WheelCalendar(time.time)
                    mPickerConfig?.mMaxCalendar = WheelCalendar(Date().time)
                    mTimeWheel = TimeWheel(view, mPickerConfig)
                }
            }else{
                AppLog.e("currentEndDate--2222" )

                val minCalendar = DateUtil.stringToLong(lastSelectDateStr+" 00:00:00", "yyyy-MM-dd HH:mm:ss")

                mPickerConfig?.mMinCalendar = WheelCalendar(minCalendar)
                mPickerConfig?.mCurrentCalendar = WheelCalendar(Date().time)
                mTimeWheel = TimeWheel(view, mPickerConfig)
            }
        }
        requireView().findViewById<View>(R.id.picker_view).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_sure).alpha = 1f
        requireView().findViewById<TextView>(R.id.tv_sure).isEnabled = true
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the default locale and time zone.
     */
    fun formatDate(format: String, date: Date): String {
        val simpleDateFormat = SimpleDateFormat(format)
        return simpleDateFormat.format(date)
    }
}
