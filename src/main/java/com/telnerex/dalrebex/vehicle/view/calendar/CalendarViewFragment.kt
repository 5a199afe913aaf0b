/*
 * Lets the user pick a vehicle return day and time within the startTime and endTime passed in the
 * arguments, then checks that pick against the server's clock before reporting it. initView builds
 * one shared hour/minute PickerConfig and a calendar. Each calendar selection, or a preset
 * planReturnDatetime via initSelectCalendar, resets the config's bounds and rebuilds mTimeWheel.
 * Confirm turns lastSelectDateStr plus the wheel's hour and minute into chooseDate and calls
 * querySystemTimeV2; the sysTemTimeLiveData observer then measures the gap and either posts
 * CurrentReturnTimeEvent and pops, opens the day-rent dialog, or toasts. Two option rows switch
 * clickDate and slide the panels, and DialogSureEvent from the bus can also finish the flow.
 */
package com.telnerex.dalrebex.vehicle.view.calendar

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.analysys.ANSAutoPageTracker
import com.telnerex.calendarlibrary.CalendarView
import com.telnerex.calendarlibrary.model.CalendarDay
import com.telnerex.calendarlibrary.model.CalendarSelectDay
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.di.vehicleHttpClientModule
import com.telnerex.dalrebex.vehicle.di.vehicleServiceModule
import com.telnerex.dalrebex.vehicle.di.vehicleModule
import com.telnerex.dalrebex.vehicle.utils.DateUtil
import com.telnerex.dalrebex.vehicle.viewmodel.VehicleViewModel
import com.telnerex.module_base.anim.CardPullUpAnimator
import com.telnerex.module_base.dialog.DialogNoTitleTowButtonHasClose
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.event.ChooseDayRentEvent
import com.telnerex.module_base.event.CurrentReturnTimeEvent
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.pickerview.TimePickerDialog
import com.telnerex.pickerview.TimeWheel
import com.telnerex.pickerview.config.PickerConfig
import com.telnerex.pickerview.data.Type
import com.telnerex.pickerview.data.WheelCalendar
import com.telnerex.pickerview.listener.OnDateSetListener
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

import me.yokeyword.fragmentation.anim.FragmentAnimator

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * Implements ANSAutoPageTracker so the properties from registerPageProperties are attached to this
 * screen's page tracking.
 */
class CalendarViewFragment: BaseFragment(),ANSAutoPageTracker {

    /**
     * Built lazily on first access; it chains the parent container and adds the vehicle HTTP,
     * service and view-model modules so vehicleViewModel can be resolved.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(vehicleHttpClientModule)
        import(vehicleServiceModule)
        import(vehicleModule)
    }

    override val layoutId: Int = R.layout.main_module_fragment_calendar_view

    /**
     * Resolved from kodein above; its sysTemTimeLiveData carries the server time that gates the
     * final return-time check.
     */
    val vehicleViewModel: VehicleViewModel by instance()

    override fun userEventBus() = true
    override fun hasToolbar(): Boolean =false
    /**
     * Epoch-millisecond bounds read from the arguments; they limit the calendar range and, in some
     * branches, the time wheel.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var firstSelectDateStr: String = ""
    /**
     * The selected end day as yyyy-MM-dd; while it is empty, confirm does nothing.
     */
    private var lastSelectDateStr: String = ""
    private var calendarSelectDay: CalendarSelectDay<CalendarDay>? = null
    /**
     * Starts at 0 until a mode row is tapped and becomes 1 after the within-two-days row; the
     * within-two-days handler acts only when the value is 2.
     */
    private var clickDate: Int = 0//2表示更长时间
    private var calenderAnimation: TranslateAnimation? = null
    private var imgAnimation: TranslateAnimation? = null
    /**
     * Last hour and minute read from mTimeWheel on confirm; they stay 0, or keep the previous
     * reading, when no wheel exists yet.
     */
    private var hour:Int = 0
    private var min:Int = 0
    /**
     * Rebuilt from mPickerConfig whenever the allowed range changes; stays null until an end day
     * is selected or planReturnDatetime is given.
     */
    private var mTimeWheel: TimeWheel? = null
    /**
     * Shared config that is changed in place; each TimeWheel is created only after its min and max
     * are set, so that set-then-construct order matters.
     */
    private var mPickerConfig: PickerConfig? = null
    private var dialog: DialogNoTitleTowButtonHasClose? = null
    private var callIds:String = ""

    /**
     * Optional preset return time read by position: the first eight characters as yyyyMMdd,
     * characters 8–9 as the hour and 10–11 as the minute.
     */
    private var planReturnDatetime: String=""
    /**
     * endTime as yyyy-MM-dd, compared with the selected day to detect the last rentable day.
     */
    private var endDateString: String=""
    /**
     * Only the value 3 enables the one-day-or-more dialog in the server-time check.
     */
    private var supportDayRent: Int = 0
    private var calendarView: CalendarView? = null
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CardPullUpAnimator()
    }

    /**
     * Full "yyyy-MM-dd HH:mm:00" return time built on confirm; the observer ignores emissions
     * while it is empty, so a value LiveData replays on observe does nothing.
     */
    private var chooseDate: String = ""
    private var currentTime: String = ""

    override fun initView(view: View?) {
        ToolsAnalysysBury.trackViewScreen(context,"选择还车时间","","CalendarViewFragment")
        // The !! throws only when the arguments bundle itself is missing; absent keys fall back to
        // 0 or an empty string.
        startTime = arguments?.getLong("startTime", 0)!!
        endTime = arguments?.getLong("endTime",0)!!
        planReturnDatetime = arguments?.getString("planReturnDatetime","")!!
        endDateString = DateNewUtil.getFormatDateStr(DateNewUtil.longToDate(endTime), "yyyy-MM-dd")

        supportDayRent = arguments?.getInt("supportDayRent",0)!!
        mPickerConfig = PickerConfig()
        mPickerConfig?.mType = Type.HOURS_MINS // 展示 时 分
        mPickerConfig?.cyclic = false
        mPickerConfig?.isAllTime = true
        // Temporary lower bound; every branch that builds a wheel sets its own minimum first, so
        // this value is replaced before any wheel uses it.
        mPickerConfig?.mMinCalendar = WheelCalendar(Date().time)

        if(!TextUtils.isEmpty(planReturnDatetime)){
            // Example: the characters "1430" at positions 8–11 preselect 14:30 on the wheel; a
            // string shorter than twelve characters throws here.
            val hour = planReturnDatetime.substring(8,10).toInt()
            val min = planReturnDatetime.substring(10,12).toInt()
            mPickerConfig?.defaultSelectHour = hour
            mPickerConfig?.defaultSelectMinute = min
        }

        mPickerConfig?.mHour = "点"
        mPickerConfig?.mMinute = "分"
        mPickerConfig?.mThemeColor = -1447447
        mPickerConfig?.mWheelTVNormalColor = Color.parseColor("#888888")
        mPickerConfig?.mWheelTVSelectorColor = Color.parseColor("#38B43C")
        mPickerConfig?.mWheelTVSize = 16 //文字大小
        // 选中的时间在点击确定时从 mTimeWheel 读取，回调不做处理
        mPickerConfig?.mCallBack = OnDateSetListener { _: TimePickerDialog?, _: Long -> }
        // Runs before the calendar is wired, so the preset selection and the first wheel exist
        // when setCalendarSelectDay receives them; it builds the wheel from requireView(), so the
        // view must already be available.
        initSelectCalendar()
        calendarView = view?.findViewById(R.id.calendar_view)
        calendarView?.setStartAndEndTime(startTime,endTime)
        calendarView?.setIsDayRent(2)
        // Set after initSelectCalendar, so it has no effect on a wheel built there, and every
        // later wheel sets its own minimum.
        mPickerConfig?.mMinCalendar = WheelCalendar(startTime)
        calendarView?.setCalendarSelectDay(calendarSelectDay)
        // Supplies one header view per month, titled with that month's date as yyyy-MM.
        calendarView?.setMonthTitleViewCallBack { position, date ->
            val monthTitleView = View.inflate(context,
                R.layout.main_module_layout_month_title,null)

            val tvMonthTitle = monthTitleView.findViewById<TextView>(R.id.tv_month_title)
            tvMonthTitle.text = formatDate("yyyy-MM", date)
            monthTitleView
        }
        // For the last selected day, the bounds are: today runs from startTime to endTime, the
        // endTime day from today's midnight to now, and any other day from its own midnight to
        // endTime; the picker is then shown and confirm enabled.
        calendarView?.setOnCalendarSelectDayListener { selectDay ->
            val firstSelectDay = selectDay.firstSelectDay
            val lastSelectDay = selectDay.lastSelectDay
            if(null != firstSelectDay){
                firstSelectDateStr = formatDate("yyyy-MM-dd", firstSelectDay.toDate())
            }
            if(null!= lastSelectDay){
                // Today's date in the same yyyy-MM-dd form, so the selection can be compared as a
                // string.
                val currentDate = DateUtil.afterDay(Date(),0,"yyyy-MM-dd")
                lastSelectDateStr = formatDate("yyyy-MM-dd", lastSelectDay.toDate())
                if(currentDate == lastSelectDateStr){
                    mPickerConfig?.mMinCalendar = WheelCalendar(startTime)

                    mPickerConfig?.mMaxCalendar = WheelCalendar(endTime)
                    mTimeWheel =  TimeWheel(view, mPickerConfig)
                }else if(lastSelectDateStr == endDateString){

                    val calendar = Calendar.getInstance()
                    calendar.time = Date()
                    calendar.set(Calendar.HOUR_OF_DAY, 0)
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.SECOND, 0)

                    var date = calendar.time
                    mPickerConfig?.mMinCalendar = WheelCalendar(date.time)
                    mPickerConfig?.mMaxCalendar = WheelCalendar(Date().time)
                    mTimeWheel =  TimeWheel(view, mPickerConfig)
                }else{
                    // Midnight of the selected day, made by appending " 00:00:00" and parsing with
                    // the matching pattern.
                    var   stringToLong = DateUtil.stringToLong(lastSelectDateStr+" 00:00:00", "yyyy-MM-dd HH:mm:ss")
                    mPickerConfig?.mMinCalendar = WheelCalendar(stringToLong)
                    mPickerConfig?.mMaxCalendar = WheelCalendar(endTime)
                    mTimeWheel =  TimeWheel(view, mPickerConfig)
                }
                // The picker and confirm change only once an end day exists; a selection with just
                // a first day leaves them untouched.
                requireView().findViewById<View>(R.id.picker_view)?.visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.tv_sure)?.alpha = 1f
                requireView().findViewById<TextView>(R.id.tv_sure)?.isEnabled =true

            }
        }
        calendarView?.setHasPrice(0)
        calendarView?.refresh()
        calendarView?.smoothScrollToPosition(0)

        val tvChooseTimeTip = requireView().findViewById<TextView>(R.id.tv_choose_time_tip)
        // The inline font tag colors only the 48-hour part of the tip.
        tvChooseTimeTip.text = Html.fromHtml("用车时长达<font color='#F3976E'>48小时</font>, 需在取车前支付预付款")
        requireView().findViewById<LinearLayout>(R.id.ll_calendar_view).visibility = View.VISIBLE

        // Fires after querySystemTimeV2 returns and measures the time from the server's
        // currentDate to chooseDate; the route taken depends on supportDayRent and that gap.
        vehicleViewModel.sysTemTimeLiveData.observe(this as LifecycleOwner, Observer {
            if(null != it){
                if(!TextUtils.isEmpty(chooseDate)){
                    val currentDate = it.currentDate
                    // The threshold is timeDisplayRange minus one; with a range of 30, a 29-minute
                    // gap is accepted and 28 minutes shows the toast.
                    var  timeDislayRange =it.timeDisplayRange -1
                    var distanceS= DateNewUtil.calLastedTime(DateNewUtil.getDateStr(currentDate, "yyyy-MM-dd HH:mm:ss"),DateNewUtil.getDateStr(chooseDate, "yyyy-MM-dd HH:mm:ss"))
                    // Converted to minutes so it can be compared with 24*60 and the display
                    // threshold.
                    var distanceMin=distanceS /60
                    // Only mode 3 checks the one-day boundary first; a gap of exactly 1440 minutes
                    // opens the dialog instead of returning a time.
                    if(supportDayRent ==3){
                        if(distanceMin>= 24*60){
                            //还车时间大于等于一天
                            dialog = DialogNoTitleTowButtonHasClose(this._mActivity as Context,"用车1天以上，可以考虑日租哦","继续分时租","去日租",21)
                            dialog?.show()
                        }else if(distanceMin >= timeDislayRange){
                            // Posts the chosen datetime with type 2, then closes this fragment.
                            BusManager.getBus().post(CurrentReturnTimeEvent(2,chooseDate))
                            pop()
                        }else{
                            ToastNoicon.getToastView(this._mActivity as Context,"用车时间不满15分钟，请重新选择还车时间")
                        }
                    }else{
                        if(distanceMin >= timeDislayRange){
                            BusManager.getBus().post(CurrentReturnTimeEvent(2,chooseDate))
                            pop()
                        }else{
                            ToastNoicon.getToastView(this._mActivity as Context,"用车时间不满15分钟，请重新选择还车时间")
                        }
                    }

                }
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        callIds = "${arguments?.getString("callId")}"
    }

    override fun initEvent(view: View?) {
        if(null != view){
            // Each click stream keeps only the first tap per second and is disposed at ON_DESTROY,
            // so rapid taps cannot trigger repeated pops or overlapping animations.
            requireView().findViewById<ImageView>(R.id.img_closed).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe{
                pop()
                ToolsAnalysysBury.btn_click(context,"选择还车时间","","关闭")
            }

            requireView().findViewById<LinearLayout>(R.id.order_within_2_days).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe{
                // Acts only after the longer mode was chosen, which guarantees moreTowDayAnimation
                // has already measured the offsets lessTowDayAnimation reuses.
                if(clickDate == 2){
                    clickDate = 1
                    // Confirm is enabled even with no day selected; its handler still does nothing
                    // until lastSelectDateStr is set.
                    requireView().findViewById<TextView>(R.id.tv_sure).alpha = 1f
                    requireView().findViewById<TextView>(R.id.tv_sure).isEnabled =true
                    requireView().findViewById<LinearLayout>(R.id.order_within_2_days).background = this.resources.getDrawable(R.drawable.choose_time_box)
                    requireView().findViewById<TextView>(R.id.tv_tow).setTextColor(resources.getColor(R.color.vcehicle_color_38B43C))
                    requireView().findViewById<LinearLayout>(R.id.order_more_2_days).background = this.resources.getDrawable(R.drawable.un_choose_time_box)
                    requireView().findViewById<TextView>(R.id.tv_tow_more).setTextColor(resources.getColor(R.color.vehicle_color_3F3F3F))
                    lessTowDayAnimation()
                    hideCalendarView()
                }
            }

            requireView().findViewById<LinearLayout>(R.id.order_more_2_days).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe{
                // Switches to the longer mode only once; repeated taps skip the restyle and
                // animations.
                if(clickDate != 2){
                    clickDate = 2
                    requireView().findViewById<LinearLayout>(R.id.order_more_2_days).background = this.resources.getDrawable(R.drawable.choose_time_box)
                    requireView().findViewById<TextView>(R.id.tv_tow_more).setTextColor(resources.getColor(R.color.vcehicle_color_38B43C))
                    requireView().findViewById<LinearLayout>(R.id.order_within_2_days).background = this.resources.getDrawable(R.drawable.un_choose_time_box)
                    requireView().findViewById<TextView>(R.id.tv_tow).setTextColor(resources.getColor(R.color.vehicle_color_3F3F3F))
                    moreTowDayAnimation()
                    showCalendarView()
                }

                // Runs on every tap, so a day picked earlier, for example from planReturnDatetime,
                // re-enables confirm.
                if(!TextUtils.isEmpty(lastSelectDateStr)){
                    clickDate = 2
                    requireView().findViewById<TextView>(R.id.tv_sure).alpha = 1f
                    requireView().findViewById<TextView>(R.id.tv_sure).isEnabled =true

                }
            }
            requireView().findViewById<TextView>(R.id.tv_sure).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe{
                ToolsAnalysysBury.btn_click(context,"选择还车时间","","确定")
                if(!TextUtils.isEmpty(lastSelectDateStr)){
                    // Without a wheel the previous hour and min, initially 0, are used.
                    if(null != mTimeWheel){
                        hour = mTimeWheel!!.currentHour
                        min = mTimeWheel!!.currentMinute
                    }
                    var shour:String= "${hour}"
                    var smin:String= "${min}"
                    // Zero-pads, so hour 9 and min 5 give "09:05" and chooseDate becomes
                    // "yyyy-MM-dd 09:05:00", the pattern the observer parses.
                    if(hour<10){
                        shour = "0${hour}"
                    }
                    if(min<10){
                        smin = "0${min}"
                    }
                    chooseDate = "$lastSelectDateStr ${shour}:${smin}:00"
                    // The answer arrives asynchronously through sysTemTimeLiveData, where the
                    // check and navigation happen.
                    vehicleViewModel.querySystemTimeV2()
                }
            }

        }
    }
    /**
     * Slides ll_choose_time back down by chooseTimemoveY, the distance moreTowDayAnimation moved
     * it up, then restores the saved topMargin and shows the title and tip.
     */
    private fun lessTowDayAnimation() {
        imgAnimation = TranslateAnimation(0f,0f,0f, chooseTimemoveY.toFloat())
        imgAnimation?.setDuration(300)
        imgAnimation?.repeatMode = Animation.RESTART
        // fillAfter holds the moved drawing until onAnimationEnd clears it and applies the
        // matching margin, since a view animation moves only the drawing, not the layout.
        imgAnimation?.fillAfter = true
        imgAnimation?.repeatCount = 0
        imgAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                requireView().findViewById<LinearLayout>(R.id.ll_choose_time).clearAnimation()
                // The cast requires ll_choose_time's layout params to be LinearLayout params; any
                // other type throws ClassCastException.
                val layoutParams = requireView().findViewById<LinearLayout>(R.id.ll_choose_time).layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin = topMargin
                requireView().findViewById<LinearLayout>(R.id.ll_choose_time).layoutParams = layoutParams
                requireView().findViewById<TextView>(R.id.tv_choose_title).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_choose_time_tip).visibility = View.VISIBLE
            }

        })
        requireView().findViewById<LinearLayout>(R.id.ll_choose_time).startAnimation(imgAnimation)
    }

    private fun hideCalendarView() {

        // The chooser background's height is the slide distance; it is 0 before that view is laid
        // out, and then the animation does not move the panel.
        val moveY = requireView().findViewById<LinearLayout>(R.id.ll_choose_time_bg).height
        calenderAnimation = TranslateAnimation(0f,0f,0f, moveY.toFloat())
        calenderAnimation?.setDuration(300)
        calenderAnimation?.repeatMode = Animation.RESTART
        calenderAnimation?.fillAfter = true
        calenderAnimation?.repeatCount = 0
        calenderAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }
            override fun onAnimationRepeat(animation: Animation?) {

            }

            // The margin takes over from the translation so the panel stays offset, and the panel
            // is then removed from layout.
            override fun onAnimationEnd(animation: Animation?) {
                requireView().findViewById<LinearLayout>(R.id.ll_calendar_view).clearAnimation()
                // Unlike ll_choose_time, this panel's params are cast as FrameLayout params.
                val layoutParams = requireView().findViewById<LinearLayout>(R.id.ll_calendar_view).layoutParams as FrameLayout.LayoutParams
                layoutParams.topMargin = moveY
                requireView().findViewById<LinearLayout>(R.id.ll_calendar_view).layoutParams = layoutParams
                requireView().findViewById<LinearLayout>(R.id.ll_calendar_view).visibility = View.GONE

            }

        })
        requireView().findViewById<LinearLayout>(R.id.ll_calendar_view).startAnimation(calenderAnimation)
    }
    /**
     * Offsets measured by moreTowDayAnimation and read back by lessTowDayAnimation.
     */
    private var topMargin: Int = 0
    private var chooseTimemoveY: Int = 0
    /**
     * Measures offsets from the current layout: ll_choose_time.top 400, img_closed.bottom 120 and
     * title bottom 360 give chooseTimemoveY 280 and topMargin 40, so the panel slides up 280px
     * while 40 is kept for the return.
     */
    private fun moreTowDayAnimation() {
        var imgBottom= requireView().findViewById<ImageView>(R.id.img_closed).bottom
        var llChooseTimeTop= requireView().findViewById<LinearLayout>(R.id.ll_choose_time).top
        topMargin = llChooseTimeTop - requireView().findViewById<TextView>(R.id.tv_choose_title).bottom
        chooseTimemoveY = llChooseTimeTop - imgBottom
        imgAnimation = TranslateAnimation(0f,0f,0f, -chooseTimemoveY.toFloat())
        imgAnimation?.setDuration(300)
        imgAnimation?.repeatMode = Animation.RESTART
        imgAnimation?.fillAfter = true
        imgAnimation?.repeatCount = 0
        imgAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                requireView().findViewById<LinearLayout>(R.id.ll_choose_time).clearAnimation()
                val layoutParams = requireView().findViewById<LinearLayout>(R.id.ll_choose_time).layoutParams as LinearLayout.LayoutParams
                // A zero margin plus the hidden title and tip move the panel up in layout,
                // replacing the translation just cleared.
                layoutParams.topMargin = 0
                requireView().findViewById<LinearLayout>(R.id.ll_choose_time).layoutParams = layoutParams
                requireView().findViewById<TextView>(R.id.tv_choose_title).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_choose_time_tip).visibility = View.GONE

            }

        })
        requireView().findViewById<LinearLayout>(R.id.ll_choose_time).startAnimation(imgAnimation)
    }
    /**
     * Makes the panel visible before animating, because a GONE view does not draw; it slides up by
     * the chooser background's height from the margin hideCalendarView left, then resets that
     * margin to 0.
     */
    private fun showCalendarView() {
        val moveY = requireView().findViewById<LinearLayout>(R.id.ll_choose_time_bg).height

        calenderAnimation = TranslateAnimation(0f,0f,0f, -moveY.toFloat())
        calenderAnimation?.setDuration(300)
        calenderAnimation?.repeatMode = Animation.RESTART
        calenderAnimation?.fillAfter = true
        calenderAnimation?.repeatCount = 0
        calenderAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                requireView().findViewById<LinearLayout>(R.id.ll_calendar_view).clearAnimation()
                val layoutParams = requireView().findViewById<LinearLayout>(R.id.ll_calendar_view).layoutParams as FrameLayout.LayoutParams
                layoutParams.topMargin = 0
                requireView().findViewById<LinearLayout>(R.id.ll_calendar_view).layoutParams = layoutParams
                requireView().findViewById<LinearLayout>(R.id.ll_calendar_view).visibility = View.VISIBLE

            }

        })
        requireView().findViewById<LinearLayout>(R.id.ll_calendar_view).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_calendar_view).startAnimation(calenderAnimation)
    }

    /**
     * Sets today as the first selected day and, when planReturnDatetime is present, its date as
     * the last, then builds the first wheel with a three-way range rule like the selection
     * listener's.
     */
    private fun initSelectCalendar() {

        calendarSelectDay = CalendarSelectDay()
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        // Calendar.MONTH is zero-based and is passed straight through, which is why the month from
        // DateUtil is decremented by one below.
        val  startDay = CalendarDay(calendar[Calendar.YEAR], calendar[Calendar.MONTH], day)

        val nowDay=calendar.get(Calendar.DAY_OF_MONTH)
        val maxDay=calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        if(nowDay<=maxDay-1){//不是每月的最后一天
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1)
        }else{//到达每月的最后一天，让Calendar往下一个月走一天
            val  maxMonth=calendar.getActualMaximum(Calendar.MONTH)
            if(calendar.get(Calendar.MONTH)+1 > maxMonth){//最后一个月
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1)
            }else{//不是最后一个月
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1)
            }
            calendar.set(Calendar.DAY_OF_MONTH, 1-(maxDay-calendar.get(Calendar.DAY_OF_MONTH)))
        }

        calendarSelectDay?.firstSelectDay = startDay

        if(!TextUtils.isEmpty(planReturnDatetime)){
            val year = DateUtil.getYear(planReturnDatetime)
            val month = DateUtil.getMonth(planReturnDatetime)
            val day = DateUtil.getDay(planReturnDatetime)
            val endDay = CalendarDay(year,month-1, day)
            calendarSelectDay?.lastSelectDay = endDay
            lastSelectDateStr = formatDate("yyyy-MM-dd", endDay.toDate())
            // The first eight characters are compared with endDateString without dashes, so both
            // sides are in yyyyMMdd form.
            val currentDate = planReturnDatetime.substring(0,8)
            var endDate=""

            if(!TextUtils.isEmpty(endDateString)){
                endDate = endDateString.replace("-","")
            }

            // Preset day is today: the wheel is bounded by startTime and endTime.
            if(startDay.year == endDay.year && startDay.month == endDay.month && startDay.day == endDay.day){
                mPickerConfig?.mMinCalendar = WheelCalendar(startTime)
                mPickerConfig?.mMaxCalendar = WheelCalendar(endTime)
                mTimeWheel =  TimeWheel(requireView(), mPickerConfig)
            }else if(endDate == currentDate){

                val calendar = Calendar.getInstance()
                calendar.time = Date()
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)

                var date = calendar.time
                mPickerConfig?.mMinCalendar = WheelCalendar(date.time)
                mPickerConfig?.mMaxCalendar = WheelCalendar(Date().time)
                mTimeWheel =  TimeWheel(requireView(), mPickerConfig)
            }else{
                val calendar = Calendar.getInstance()
                calendar.time = Date()
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)

                var date = calendar.time
                mPickerConfig?.mMinCalendar = WheelCalendar(date.time)
                mPickerConfig?.mMaxCalendar = WheelCalendar(endTime)
                mTimeWheel =  TimeWheel(requireView(), mPickerConfig)
            }
            requireView().findViewById<View>(R.id.picker_view)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_sure)?.alpha = 1f
            requireView().findViewById<TextView>(R.id.tv_sure)?.isEnabled =true
        }
    }

    /**
     * Creates a new SimpleDateFormat on each call with the default locale, so no formatter
     * instance is shared between calls.
     */
    fun formatDate(format: String, date: Date): String {
        val formatter = SimpleDateFormat(format)
        return formatter.format(date)
    }

    /**
     * Bus handler for dialog confirmations: type 20 reports chooseDate as the return time and type
     * 21 switches to day rent; both close the fragment and other types are ignored.
     */
    @Subscribe
    fun getUserCar(
            dialogSureEvent: DialogSureEvent
    ) {
        if(dialogSureEvent.operationType == 20){
            BusManager.getBus().post(CurrentReturnTimeEvent(2,chooseDate))
            pop()
        }
        if(dialogSureEvent.operationType == 21){
            BusManager.getBus().post(ChooseDayRentEvent())
            pop()
        }
    }

    /**
     * The map holds only the page name and an empty description.
     */
    override fun registerPageProperties(): Map<String, Any> {
        val params: MutableMap<String, String> = HashMap()
        params["page_name"] = "选择还车时间"
        params["desc"] = ""
        return params
    }
    override fun registerPageUrl(): String? {
        return null
    }

}
