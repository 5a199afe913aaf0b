/*
 * Lets the user pick a day between a start and an end time on a calendar, then an hour and minute
 * on a time wheel, and hands the result back over the event bus. initView reads the arguments,
 * builds one shared PickerConfig and TimeWheel, and rebuilds the wheel on every calendar selection
 * with bounds that depend on which day was picked. The confirm button builds chooseDate from
 * firstSelectDateStr and the wheel, then asks VehicleViewModel to check for overlap. The
 * isOverlappingLiveData observer either opens DateTimeDialogFragment or posts
 * SetAppointmentTimeEvent and pops this fragment. A value set on the activity-scoped
 * DateTimeViewModule posts the same event.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.analysys.ANSAutoPageTracker
import com.telnerex.calendarlibrary.CalendarView
import com.telnerex.calendarlibrary.model.CalendarDay
import com.telnerex.calendarlibrary.model.CalendarSelectDay
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.di.vehicleHttpClientModule
import com.telnerex.dalrebex.vehicle.di.vehicleServiceModule
import com.telnerex.dalrebex.vehicle.di.vehicleModule
import com.telnerex.dalrebex.vehicle.utils.DateUtil
import com.telnerex.dalrebex.vehicle.utils.toast
import com.telnerex.dalrebex.vehicle.viewmodel.DateTimeViewModule
import com.telnerex.dalrebex.vehicle.viewmodel.VehicleViewModel
import com.telnerex.module_base.event.SetAppointmentTimeEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.pickerview.TimeWheel
import com.telnerex.pickerview.config.PickerConfig
import com.telnerex.pickerview.data.Type
import com.telnerex.pickerview.data.WheelCalendar
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDispose

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class AppointmentPickTimeFragment : BaseFragment(), ANSAutoPageTracker  {

    // 获取上一个页面传过来的开始时间和结束时间
    private var startTime: Long = 0 // 开始时间
    private var endTime: Long = 0 // 结束时间
    private var calendarSelectDay: CalendarSelectDay<CalendarDay>? = null // 选择时间时使用
    private var calendarView: CalendarView? = null // 日历控件

    private var mTimeWheel: TimeWheel? = null // 时间选择控件
    private var mPickerConfig: PickerConfig? = null // 时间选择控件配置类
    private var hour = 0 // 选择的小时
    private var min = 0 // 选择的分钟
    private var where = 0 // 调用该界面的来源

    private var firstSelectDateStr: String = ""
    private var lastSelectDateStr: String = ""
    private var callIds: String = ""

    override val layoutId: Int = R.layout.fragment_appointment_pick_time

    override fun initView(view: View?) {

        // Needs a Bundle like the one newInstance builds; with no arguments at all, the !! throws
        // NullPointerException.
        startTime = arguments?.getLong("startTime", 0)!!
        endTime = arguments?.getLong("endTime", 0)!!
        where = arguments?.getInt("where", 0)!!

        //初始化时间选择控件配置类
        mPickerConfig = PickerConfig()
        mPickerConfig?.mType = Type.HOURS_MINS
        mPickerConfig?.cyclic = false
        mPickerConfig?.mMinCalendar = WheelCalendar(startTime)
        mPickerConfig?.mHour = "点"
        mPickerConfig?.mMinute = "分"
        mPickerConfig?.mThemeColor = -0x161617
        mPickerConfig?.mWheelTVNormalColor = Color.parseColor("#888888")
        mPickerConfig?.mWheelTVSelectorColor = Color.parseColor("#38B43C")
        mPickerConfig?.mWheelTVSize = 16
        // The first wheel only has a lower bound of startTime; calendar selections replace it with
        // a wheel built from the same config object.
        mTimeWheel = TimeWheel(view, mPickerConfig)

        calendarView = view?.findViewById(R.id.calendar_view)
        calendarView?.setStartAndEndTime(startTime, endTime)
        // Called once for each month header; it inflates a fresh title view and shows that month
        // as year-month text.
        calendarView?.setMonthTitleViewCallBack({ _, date ->
            val view = View.inflate(
                context,
                R.layout.main_module_layout_month_title,
                null
            )
            val monthTitle = view.findViewById<TextView>(R.id.tv_month_title)
            monthTitle.text = formatDate("yyyy-MM", date)
            view
        })
        // Nothing happens when firstSelectDay is null, so the confirm button keeps its previous
        // state and firstSelectDateStr keeps its old value.
        calendarView?.setOnCalendarSelectDayListener { bean ->
            val firstDay = bean.firstSelectDay
            if (firstDay != null) {
                val startDate = firstDay.toDate()
                firstSelectDateStr = formatDate("yyyy-MM-dd", startDate)
                // The day strings are compared as "yyyy-MM-dd" text. If startTime and endTime fall
                // on the same day, the first branch wins and the end-day bounds are never applied.
                val minDate = DateUtil.transferLongToDate("yyyy-MM-dd", startTime)
                val maxdate = DateUtil.transferLongToDate("yyyy-MM-dd", endTime)
                // 当前选择的日期等于选择时间的当前日期的情况
                if (minDate == firstSelectDateStr) {
                    // On the start day, the wheel begins and defaults at startTime, so with a
                    // start of 14:30 no earlier hour can be chosen. mPickerConfig is reused, so an
                    // mMaxCalendar set by an earlier end-day pick stays in place here.
                    mPickerConfig?.mMinCalendar = WheelCalendar(startTime) // 设置最小时间
                    mPickerConfig?.mCurrentCalendar = WheelCalendar(startTime) // 设置默认显示时间
                    mTimeWheel = TimeWheel(view, mPickerConfig)
                } else if (maxdate == firstSelectDateStr) {
                    // 当前选择的日期等于选择时间的最大日期的情况
                    val maxDayStart = DateUtil.stringToLong(firstSelectDateStr + " 00:00:00", "yyyy-MM-dd HH:mm:ss")
                    mPickerConfig?.mMinCalendar = WheelCalendar(maxDayStart) // 设置最小时间
                    // The upper bound is one minute past endTime, so an end of 18:00 lets the
                    // wheel reach 18:01. mCurrentCalendar is left as whatever an earlier branch
                    // set.
                    mPickerConfig?.mMaxCalendar = WheelCalendar(endTime + 60 * 1000) // 设置最大时间为最大时间往后偏移一分钟
                    mTimeWheel = TimeWheel(view, mPickerConfig)
                }else{
                    // 除了当前选择的日期等于选择时间的时间范围以外的正常情况
                    val minDateTime = DateUtil.stringToLong(firstSelectDateStr + " 00:00:00", "yyyy-MM-dd HH:mm:ss")
                    mPickerConfig?.mMinCalendar = WheelCalendar(minDateTime) // 选择日期的00:00:00时间
                    // A middle day opens at midnight as its minimum, and the wheel defaults to the
                    // current clock time.
                    mPickerConfig?.mCurrentCalendar = WheelCalendar(System.currentTimeMillis()) // 设置默认显示时间为当前时间
                    mTimeWheel = TimeWheel(view, mPickerConfig)
                }

                // 对确定按钮的样式进行设置
                requireView().findViewById<TextView>(R.id.tv_sure).alpha = 1.0f
                requireView().findViewById<TextView>(R.id.tv_sure).isEnabled = true
                requireView().findViewById<View>(R.id.picker_view).visibility = View.VISIBLE
            }
        }
        calendarView?.setHasPrice(0)
        calendarView?.refresh()
        calendarView?.smoothScrollToPosition(0)

        // 监听预约时间是否重叠的查询结果
        vehicleViewModel.isOverlappingLiveData.observe(this, Observer {
            // Any result other than 0, including null, opens the dialog and keeps this page open.
            // Only 0 passes the time back.
            if (null == it || it != 0) {
                val dateTimeFragment = DateTimeDialogFragment()
                fragmentManager?.beginTransaction()?.run {
                    add(dateTimeFragment, "dateTime_ground_dialog")
                    commitAllowingStateLoss()
                }
            } else {
                // 开始和还车时间
                val timeStamp = DateUtil.stringToLong(chooseDate, "yyyy-MM-dd HH:mm:ss")

                BusManager.getBus().post(
                    SetAppointmentTimeEvent(
                        where,
                        timeStamp
                    )
                )
                pop()
            }

        })

        // token失效返回登陆界面
        vehicleViewModel.toLoginFragment.observe(this, Observer {
            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)))
        })

        // 处理查询错误逻辑
        vehicleViewModel.errorInfoToast.observe(this, Observer {
            it?.let { info ->
                activity?.toast(info, Toast.LENGTH_LONG)
            }
        })

        // The view model comes from the activity, so a value set by any fragment in that activity
        // ends up here. The emitted string is ignored, and the event carries the last chooseDate.
        dateTimeViewModule?.setMoreRemindValueLiveData?.observe(this, Observer { string ->

            // 开始和还车时间
            val timeStamp = DateUtil.stringToLong(chooseDate, "yyyy-MM-dd HH:mm:ss")

            BusManager.getBus().post(
                SetAppointmentTimeEvent(
                    where,
                    timeStamp
                )
            )
            pop()

        })

    }

    override fun initEvent(view: View?) {

        view?.let {
            // 点击关闭图标
            requireView().findViewById<ImageView>(R.id.img_closed).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .autoDispose(AndroidLifecycleScopeProvider.from(this@AppointmentPickTimeFragment, Lifecycle.Event.ON_DESTROY))
                .subscribe {
                    pop()
                }

            // 点击确定获取到时间
            requireView().findViewById<TextView>(R.id.tv_sure).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .autoDispose(AndroidLifecycleScopeProvider.from(this@AppointmentPickTimeFragment, Lifecycle.Event.ON_DESTROY))
                .subscribe {
                    // Guards against a confirm before any day has been picked, even though the
                    // button starts out disabled.
                    if (!TextUtils.isEmpty(firstSelectDateStr)) {
                        // 拼接开始和还车时间
                        mTimeWheel?.apply {
                            // If mTimeWheel were null, the previous hour and min values would be
                            // reused, which start at 0.
                            hour = this.currentHour
                            min = this.currentMinute
                        }

                        // Zero-pads both parts, so hour 9 and minute 5 become "09" and "05", and
                        // chooseDate ends with " 09:05:00".
                        val my_hour = if (this.hour < 10) "0" + this.hour else this.hour.toString()
                        val my_min = if (this.min < 10) "0" + this.min else this.min.toString()

                        chooseDate = "$firstSelectDateStr $my_hour:$my_min:00"

                        // The derived plan data goes to the overlap check, whose answer arrives
                        // asynchronously in the isOverlappingLiveData observer.
                        val planData = DateUtil.getPlanData(chooseDate)

                        // 判断取车时间与当前一单重叠
                        vehicleViewModel.checkTimeOverlapping(planData)

                    }
                }
        }
    }

    /**
     * Stays null unless onCreate found an activity, and initView skips its observer in that case.
     */
    private var dateTimeViewModule: DateTimeViewModule? = null
    private var chooseDate: String = ""
    /**
     * Resolved lazily from the kodein below on first access, which is the first observe call in
     * initView.
     */
    val vehicleViewModel: VehicleViewModel by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity != null) {
            // The !! cannot fail here because activity was checked just above.
            dateTimeViewModule = ViewModelProviders.of(activity!!)[DateTimeViewModule::class.java]
        }
        ToolsAnalysysBury.trackViewScreen(context,"选择还车时间","","AppointmentPickTimeFragment")
    }

    /**
     * 初始化选择日期（即开始日期为当前日期，结束日期为当前日期加一天）
     */
    private fun initSelectCalendar() {
        calendarSelectDay = CalendarSelectDay()
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val year_first = calendar[Calendar.YEAR]
        val month_first = calendar[Calendar.MONTH]
        val day_first = calendar[Calendar.DATE]
        calendar[Calendar.YEAR] = year_first
        calendar[Calendar.MONTH] = month_first
        val dayStart = CalendarDay(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            day_first
        )
        val day = calendar[Calendar.DATE]
        val maxDate = calendar.getActualMaximum(Calendar.DATE) //得到本月月底
        if (day > maxDate - 1) { //下个月
            val maxMonth = calendar.getActualMaximum(Calendar.MONTH)
            if (calendar[Calendar.MONTH] + 1 > maxMonth) {
                calendar[Calendar.YEAR] = calendar[Calendar.YEAR] + 1
            } else {
                calendar[Calendar.MONTH] = calendar[Calendar.MONTH] + 1
            }
            val old = maxDate - calendar[Calendar.DATE]
            calendar[Calendar.DATE] = 1 - old
        } else {
            calendar[Calendar.DATE] = calendar[Calendar.DATE] + 1
        }
        val dayEnd = CalendarDay(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH], calendar[Calendar.DATE]
        )
        calendarSelectDay?.run {
            setDefaultFirstSelectDay(dayStart)
            setDefaultLastSelectDay(dayEnd)
        }
    }

    /**
     * Built on first use. It extends the parent container and adds the vehicle HTTP client,
     * service and view model modules that supply vehicleViewModel.
     */
    override val kodein: Kodein by Kodein.lazy {
        extend(parentKodein)
        //注册网络请求框架
        import(vehicleHttpClientModule)
        import(vehicleServiceModule)
        import(vehicleModule)
    }

    /**
     * Creates a new SimpleDateFormat with the default locale on each call, so it keeps no shared
     * formatter state between calls.
     */
    fun formatDate(format: String, date: Date): String {
        val sdf = SimpleDateFormat(format)
        return sdf.format(date)
    }

    /**
     * Page properties for the analytics tracker, using the same page name that onCreate reports
     * through trackViewScreen.
     */
    override fun registerPageProperties(): Map<String, Any> {
        val map: MutableMap<String, Any> = HashMap()
        map["page_name"] = "选择还车时间"
        map["desc"] = ""
        return map
    }

    /**
     * Returning null supplies no page URL to the tracker.
     */
    override fun registerPageUrl(): String? {
        return null
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * 创建传递参数的方法
     * @param startTime 该用车任务的开始时间
     * @param endTime 该用车任务的结束时间
     */
    companion object AppointmentPickTimeFragmentNewInstance {
        /**
         * Only startTime and endTime are stored, so a fragment made here reads "where" as its
         * default of 0.
         */
        fun newInstance(
            startTime: Long,
            endTime: Long
        ): AppointmentPickTimeFragment {
            return AppointmentPickTimeFragment().apply {
                arguments = Bundle().apply {
                    putLong("startTime", startTime)
                    putLong("endTime", endTime)
                }
            }
        }
    }
}
