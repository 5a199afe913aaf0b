/*
 * Runs a screen for choosing a pickup date and time and a return date and time. The dates come
 * from a month grid and the times from two hour/minute wheels. initView reads the fragment
 * arguments and derives the date bounds. It then builds dataList through reSetValue, and only
 * after that creates the adapter and both wheels, since the adapter is handed the filled list.
 * Calendar clicks update startTime and endTime and rebuild the wheel bounds. A "resetStart" click
 * goes through the presenter and comes back in showDailyDaysNum. Submit builds yyyyMMddHHmmss
 * strings and either posts AppointReturnDateEvent at once or waits for the server check to answer
 * in noCapacity.
 */
package com.telnerex.dalrebex.vehicle.view.calendar

import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.mvp.presenter.CalendarAppointPresent
import com.telnerex.dalrebex.vehicle.mvp.view.CalendarAppointView
import com.telnerex.dalrebex.vehicle.utils.DateUtil
import com.telnerex.dalrebex.vehicle.view.adapter.CalendarAppointmentAdapter
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.calendar.calendar.CalendarTool
import com.telnerex.module_base.calendar.calendar.DateEntity
import com.telnerex.module_base.calendar.itemdecoration.StickyDecoration
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.CheckSendTImeData
import com.telnerex.module_base.event.AppointReturnDateEvent
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.pickerview.TimeWheel
import com.telnerex.pickerview.config.PickerConfig
import com.telnerex.pickerview.data.Type
import com.telnerex.pickerview.data.WheelCalendar
import com.telnerex.pickerview.wheel.OnWheelChangedListener
import com.telnerex.pickerview.wheel.WheelView
import com.telnerex.reframe.util.RxSchedulers
import com.telnerex.returnpickerview.ReturnTimeWheel
import com.telnerex.returnpickerview.config.ReturnPickerConfig
import com.telnerex.returnpickerview.data.TType
import com.telnerex.returnpickerview.data.TWheelCalendar
import com.telnerex.returnpickerview.wheel.OnTWheelChangedListener
import com.telnerex.returnpickerview.wheel.TWheelView
import com.jakewharton.rxbinding3.view.clicks
import com.evmenia.calendar.itemdecoration.util.dateToWeek
import com.evmenia.calendar.itemdecoration.util.getDateYearMonth
import com.evmenia.calendar.itemdecoration.util.getTotalDay
import com.evmenia.calendar.itemdecoration.util.plusDay
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.xiaweizi.marquee.MarqueeTextView
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Serves both as the screen and as the CalendarAppointView the presenter calls back into:
 * showDailyDaysNum answers queryDailyRentNum, and noCapacity answers checkSendPlanPickTime.
 */
class CalendarAppointmentFragment : BaseMvpFragment<CalendarAppointView, CalendarAppointPresent>(),
    CalendarAppointView {

    private var rv_ca_calendar: RecyclerView? = null
    private var mCalendarTool: CalendarTool<DateEntity>? = null
    private var blackTypeFace: Typeface? = null
    private var boldTypeFace: Typeface? = null
    private var mediumTypeFace: Typeface? = null
    private var regularTypeFace: Typeface? = null

    private var ctv_ca_left: CustomTextView? = null
    private var ctv_ca_right: CustomTextView? = null
    private var ctv_ca_start_time: CustomTextView? = null
    /**
     * These four wheel views only get change listeners in this class. The listeners do not use the
     * listener's newValue; they read the time back from mTimeWheel or returnTimeWheel.
     */
    private var hour: WheelView? = null
    private var minute: WheelView? = null
    private var returnHour: TWheelView? = null
    private var returnMinute: TWheelView? = null
    private var ctv_ca_end_time: CustomTextView? = null
    private var ctv_ca_total_time: CustomTextView? = null
    private var ctv_ca_total_time_unit: CustomTextView? = null
    private var ctv_ca_start_week: CustomTextView? = null
    private var ctv_ca_end_week: CustomTextView? = null
    private var iv_ca_back: ImageView? = null
    private var tv_ca_submit: TextView? = null
    /**
     * Stays null until initAdapter runs, and initAdapter only runs when bookedEndTime is longer
     * than 8 characters. Until then every ?. call on it does nothing.
     */
    private var calendarViewAdapter: CalendarAppointmentAdapter? = null

    /*月份自增用来获取日历*/
    private var mMonth: Int = 0
    private var calendar: Calendar? = null

    /*时间选择器*/
    private var mTimeWheel: TimeWheel? = null
    /**
     * Replaced by a new ReturnTimeWheel each time the return bounds are recomputed. The return
     * wheel listeners do nothing while it is null.
     */
    private var returnTimeWheel: ReturnTimeWheel? = null
    /**
     * Each config is created once and then changed in place. The min and max calendars are
     * overwritten and the same object is passed to each new wheel, so earlier settings such as
     * colours and default hour carry over.
     */
    private var mPickerConfig: PickerConfig? = null
    private var mReturnPickerConfig: ReturnPickerConfig? = null

    /*起始时间、结束时间和入场天数*/
     var bookedStartTime: String = "20200610023000"
     var bookedEndTime: String = "20200620153000"
     var dailyEntranceDaysNum: Int = 5
    /*取还车营业时间*/
     var shopOpenTime: String = "11:00"
     /**
      * All four opening and closing times are compared as HHmm integers after removing the colon.
      * A value that parses to 0, such as "00:00", is treated as no limit, which falls back to
      * 000000 or 235900 on the day.
      */
     var shopCloseTime: String = "11:00"
     var returnShopOpenTime: String = "00:00"
     var returnShopCloseTime: String = "08:00"
    /*当前时间下可租车的天数*/
     var canRentCarTime: Int = 30
    /*起始时分由ctv_ca_start_time组成，结束时分由ctv_ca_end_time组成*/
     var appointStartTime: String = ""//yyyyMMddHHmmss
     /**
      * Built in the submit handler from the chosen day plus the shown HH:mm plus "00". It is read
      * again in noCapacity when the deferred event is posted.
      */
     var appointEndTime: String = ""//yyyyMMddHHmmss
     /**
      * Holds the result of the two-argument getTotalDay, called with appointEndTime first and
      * appointStartTime second.
      */
     var dailyNum: String = ""  //使用天数
    /*日历使用的日期数组*/
    var dataList: ArrayList<DateEntity> = ArrayList()
    /* 控制从哪开始的日期从哪结尾的日期可以点击选中*/
    /*最大时间*/
    private var maxPickTime = 20200620
    /*起始时间*/
    private var minPickTime: Int = 0
    /*点击选择的起始时间*/
    private var startTime: Int = 0
    /*点击选择的结束时间*/
    private var endTime: Int = 0
    /*最大还车日期*/
    private var maxReturnTime = 20200726
    /*剪切掉无用的日期数组内已经排好的日期*/
    private var subListEndNumber: Int = 0
    /*页面展示的月份数量*/
    private var months: Int = 2
    private var cityName: String = ""
    /**
     * initView reads the first four characters as HHmm. initPickDatePicker calls toInt on it
     * directly, so there it must be plain digits. The "end" click also accepts "" or "非营业时间" and
     * treats both as midnight.
     */
    private var startHourAndMinute: String = ""
    private var endHourAndMinute: String = ""
    private var startHourAndMinute2: String = ""
    private var endHourAndMinute2: String = ""

    /*可租车天数后的截止日期时间*/
    private var endCalendarDateStr: String = ""
    /*送车上门服务时间说明*/
    private var sendVehicleWorkTimeDesc: String = ""
    private var tv_appoint_work_time: MarqueeTextView? = null
    /**
     * Expected in yyyyMMddHHmmss form. Characters 0-8 give the day, 8-10 the hour and 10-12 the
     * minute. When bookedEndTime is longer than 8 characters, substring(0, 8) is called on both
     * plan dates without any check.
     */
    private var planPickupDate = ""
    private var planReturnDate = ""
    private var shopSeq: Int = 0
    private var returnShopSeq: Int = 0
    /**
     * A value of 1 in either flag sends the submit through presenter.checkSendPlanPickTime and
     * shows the work-time notice. Any other value posts the result directly.
     */
    private var isSendVehService: Int = 0
    private var isSmqcSerivce: Int = 0


    override fun initPresenter(): CalendarAppointPresent {
        // The presenter receives the hosting activity and this fragment as its view.
        return CalendarAppointPresent(_mActivity, this)
    }


    override fun showMessage(msg: String?) {
        // Shows msg as a plain toast. noCapacity uses this for every rejection message.
        ToastNoicon.getToastView(_mActivity, msg)
    }

    override fun showProgressDialog(msg: String?) {
        // Posts a BaseLoadingEvent on BusManager's bus instead of opening a dialog here; msg is
        // not used. hideProgressDialog posts the other constructor form.
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 1))
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_calendar_appointment
    }

    /*根据返回的数据确定点击回来的时候怎么构建页面*/
    override fun initView(view: View?) {
        /**统计页面浏览量**/
        ToolsAnalysysBury.pageView(_mActivity, "请选择用车时间", "预约")
        // view is nullable, so any of these fields can stay null. Every later access goes through
        // ?. for that reason.
        iv_ca_back = view?.findViewById(R.id.iv_ca_back)
        ctv_ca_left = view?.findViewById(R.id.ctv_ca_left)
        ctv_ca_start_time = view?.findViewById(R.id.ctv_ca_start_time)
        ctv_ca_start_week = view?.findViewById(R.id.ctv_ca_start_week)
        ctv_ca_total_time = view?.findViewById(R.id.ctv_ca_total_time)
        ctv_ca_total_time_unit = view?.findViewById(R.id.ctv_ca_total_time_unit)
        ctv_ca_right = view?.findViewById(R.id.ctv_ca_right)
        ctv_ca_end_time = view?.findViewById(R.id.ctv_ca_end_time)
        ctv_ca_end_week = view?.findViewById(R.id.ctv_ca_end_week)
        rv_ca_calendar = view?.findViewById(R.id.rv_ca_calendar)
        hour = view?.findViewById(R.id.hour)
        minute = view?.findViewById(R.id.minute)
        returnHour = view?.findViewById(R.id.returnhour)
        returnMinute = view?.findViewById(R.id.returnminute)
        tv_appoint_work_time = view?.findViewById(R.id.tv_appoint_work_time)
        tv_ca_submit = view?.findViewById(R.id.tv_ca_submit)
        // Four typefaces are loaded from assets. Only boldTypeFace is applied in this class, to
        // the two date labels and the total-days label.
        blackTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Black.otf")
        boldTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        mediumTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Medium.otf")
        regularTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Regular.otf")
        arguments?.let {
            // Reads the keys defined in the companion object. The remaining keys are read as
            // literal strings, each with a fallback of "" or 0.
            bookedStartTime = it.getString(CalendarAppointmentFragment.BOOKEDSTARTTIME).toString()
            bookedEndTime = it.getString(CalendarAppointmentFragment.BOOKEDENDTIME).toString()
            dailyEntranceDaysNum = it.getInt(CalendarAppointmentFragment.DAILYENTRANCEDAYSNUM)
            shopOpenTime = it.getString(CalendarAppointmentFragment.SHOPOPENTIME).toString()
            shopCloseTime = it.getString(CalendarAppointmentFragment.SHOPCLOSETIME).toString()
            returnShopOpenTime = it.getString(CalendarAppointmentFragment.RETURNSHOPOPENTIME).toString()
            returnShopCloseTime = it.getString(CalendarAppointmentFragment.RETURNSHOPCLOSETIME).toString()
            canRentCarTime = it.getInt(CalendarAppointmentFragment.CANRENTCARTIME)
            startHourAndMinute = it.getString("startHourAndMinute", "")
            endHourAndMinute = it.getString("endHourAndMinute", "")
            startHourAndMinute2 = it.getString("startHourAndMinute", "")
            endHourAndMinute2 = it.getString("endHourAndMinute", "")
            planPickupDate = it.getString("planPickupDate", "")
            planReturnDate = it.getString("planReturnDate", "")
            shopSeq = it.getInt("shopSeq")
            returnShopSeq = it.getInt("returnShopSeq")
            isSendVehService = it.getInt("isSendVehService")
            isSmqcSerivce = it.getInt("isSmqcSerivce")
            sendVehicleWorkTimeDesc = it.getString("sendVehicleWorkTimeDesc", "")
            cityName = it.getString("cityName", "")
        }
        // startHourAndMinute is expected as HHmm without a colon here. For example, "0930" is
        // shown as "09:30". Shorter values leave the label as laid out.
        if (!TextUtils.isEmpty(startHourAndMinute) && startHourAndMinute.length >= 4) {
            ctv_ca_start_time?.apply {
                var hours = startHourAndMinute.substring(0, 2)
                var minutes = startHourAndMinute.substring(2, 4)
                this.text = "$hours:$minutes"
            }
        }
        // Takes the return time from planReturnDate itself. For example, "20200620153000" shows
        // "15:30".
        if (!TextUtils.isEmpty(planReturnDate)) {
            ctv_ca_end_time?.apply {
                var hours = planReturnDate.substring(8, 10)
                var minutes = planReturnDate.substring(10, 12)
                this.text = "$hours:$minutes"
            }
        }

        iv_ca_back?.let {
            // The click stream is throttled to one click per second and disposed at ON_DESTROY by
            // AutoDispose, so it does not outlive the fragment.
            it.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            ).subscribe {
                ToolsAnalysysBury.btn_click(_mActivity, "请选择用车时间", "", "返回")
                pop()
            }
        }

        tv_ca_submit?.let {
            // Throttled and disposed the same way as the back button.
            it.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            ).subscribe {
                ToolsAnalysysBury.btn_click(_mActivity, "请选择用车时间", "", "确定")
                // The label acts as the gate. It reads "确定" only once both dates are chosen, which
                // happens in initView or on an "end" click. The "start" click and showDailyDaysNum
                // change it, so submitting before a return day is picked only shows the toast.
                if (tv_ca_submit?.text.toString().trim() == "确定") {
                    if (!TextUtils.isEmpty(ctv_ca_start_time?.text.toString())) {
                        // Builds the time from the visible label, for example startTime 20200610
                        // with "09:30" gives "20200610093000". If the label is empty,
                        // startHourAndMinute is used instead.
                        val text = ctv_ca_start_time?.text.toString().replace(":", "")
                        appointStartTime = startTime.toString() + text + "00"
                    } else {
                        appointStartTime = (startTime.toString()) + (startHourAndMinute.replace(":", "")) + "00"
                    }

                    if (!TextUtils.isEmpty(ctv_ca_end_time?.text.toString())) {
                        // Same construction for the return time. For example, endTime 20200620
                        // with "15:30" gives "20200620153000".
                        appointEndTime = endTime.toString() + ctv_ca_end_time?.text.toString().replace(":", "") + "00"
                    } else {
                        appointEndTime = endTime.toString() + (endHourAndMinute.replace(":", "")) + "00"
                    }

                    // This resolves to the imported two-argument getTotalDay, not the private
                    // no-argument method below, because Kotlin picks the overload by arity.
                    dailyNum = getTotalDay(appointEndTime, appointStartTime)
                    if(isSendVehService==1 || isSmqcSerivce == 1){
                        // The event is not posted here. noCapacity posts it only when none of the
                        // server statuses reject the chosen times.
                        presenter?.checkSendPlanPickTime(
                            shopSeq,
                            returnShopSeq,
                            appointStartTime,
                            appointEndTime,
                            cityName,
                            isSendVehService,
                            isSmqcSerivce
                        )
                    } else {
                        // The event carries the hour/minute strings from the arguments, not the
                        // wheel values. The chosen wheel times are only present inside
                        // appointStartTime and appointEndTime.
                        EventBus.getDefault().post(
                            AppointReturnDateEvent(
                                appointStartTime,
                                appointEndTime,
                                dailyNum,
                                startHourAndMinute,
                                endHourAndMinute
                            )
                        )
                        pop()
                    }


                } else {
                    ToastNoicon.getToastView(_mActivity, "请选择取还车时间")
                }
            }
        }

        ctv_ca_left?.typeface = boldTypeFace
        ctv_ca_total_time?.typeface = boldTypeFace
        ctv_ca_right?.typeface = boldTypeFace

        // The first eight characters become a yyyyMMdd integer. For example, "20200610023000"
        // gives 20200610. The adapter uses it as the earliest selectable day.
        if (!TextUtils.isEmpty(bookedStartTime) && bookedStartTime.length > 8) {
            var bookedStartTime1 = bookedStartTime.substring(0, 8)
            minPickTime = bookedStartTime1.toInt()
        }
        // The last booked day in the same form. It becomes the adapter's maxPickTime.
        if (!TextUtils.isEmpty(bookedEndTime) && bookedEndTime.length > 8) {
            var bookedEndTime1 = bookedEndTime.substring(0, 8)
            maxPickTime = bookedEndTime1.toInt()
        }
        // All calendar and wheel setup happens only in this branch. When bookedEndTime is 8
        // characters or shorter, there is no adapter, mTimeWheel stays null and the wheel
        // listeners only format 00:00.
        if (!TextUtils.isEmpty(bookedEndTime) && bookedEndTime.length > 8) {
            var sim = SimpleDateFormat("yyyyMMddHHmmss");
            val bookedEndTimeResult = sim.parse(bookedEndTime);
            var calendar = Calendar.getInstance();
            calendar.time = bookedEndTimeResult;
            calendar.add(Calendar.DATE, canRentCarTime);
            // Both window strings are offsets from bookedStartTime, not from bookedEndTime.
            // afterDays uses one more day than endCalendarDateStr, and its first eight characters
            // become maxReturnTime, the last day the adapter lets the user return on.
            var date = DateNewUtil.getDate(bookedStartTime, "yyyyMMddHHmmss")
            endCalendarDateStr = DateNewUtil.afterDay(date, canRentCarTime, "yyyyMMddHHmmss")
            var afterDays = DateNewUtil.afterDay(date, canRentCarTime + 1, "yyyyMMddHHmmss")
            // Seeds the current selection from the plan dates, so reopening the screen shows the
            // earlier choice already picked.
            startTime = planPickupDate.substring(0, 8).toInt()
            endTime = planReturnDate.substring(0, 8).toInt()
            maxReturnTime = afterDays.substring(0, 8).toInt()
            ctv_ca_right?.setText(
                getDateYearMonth(endTime.toString())
            )
            ctv_ca_end_week?.text = dateToWeek(endTime.toString())
            ctv_ca_left?.text =
                getDateYearMonth(startTime.toString())
            ctv_ca_start_week?.text = dateToWeek(startTime.toString())
            // Counts days between the two chosen days at midnight. The wheel listeners later
            // refine this through the private getTotalDay.
            ctv_ca_total_time?.text =
                    getTotalDay(endTime.toString() + "000000", startTime.toString() + "000000")
            ctv_ca_total_time_unit?.text = "天"
            // Both days are already set here, so submit starts in its enabled state.
            tv_ca_submit?.text = "确定"
            tv_ca_submit?.visibility = View.VISIBLE
            tv_ca_submit?.alpha = 1.0f
            calendar = Calendar.getInstance()
            mCalendarTool = CalendarTool()
            // reSetValue starts building months from this value, so it must be set before
            // reSetValue runs.
            mMonth = DateNewUtil.getLocalMonth(bookedStartTime)
            // Must run before initAdapter because the adapter takes dataList as it is at
            // construction time.
            reSetValue(bookedStartTime, afterDays)
            //初始化页面的日历
            initAdapter()
            //初始化日期选择控件的取车时间
            initDatePicker()
            //初始化日期选择控件的还车时间
            initReturnDatePickerView()
            //初始化日历控件的取车时间
            initPickDatePicker(view)
            // Relies on initReturnDatePickerView having already filled mReturnPickerConfig, and on
            // endTime being set above. The minimum and maximum return bounds are built on the
            // endTime day.
            initReturnDatePicker(view)
        }
        // Measures the description string rather than the view's text. The check is therefore
        // valid even though the text is only set below. A description as wide as the screen minus
        // 40dp starts the marquee.
        var widths = tv_appoint_work_time?.paint?.measureText(sendVehicleWorkTimeDesc)?.toInt()
        var below_width = Tools.getScreenWidth(_mActivity) - Tools.dp2px(_mActivity, 40f)
        if ((widths ?: 0) >= below_width) {
            tv_appoint_work_time?.startScroll()
        }

        if(isSendVehService == 1 || isSmqcSerivce == 1){
            tv_appoint_work_time?.visibility = View.VISIBLE
            tv_appoint_work_time?.text = sendVehicleWorkTimeDesc
        } else {
            tv_appoint_work_time?.visibility = View.GONE
        }


    }

    /*弹出月份和月份下对应的日历*/
    private fun initAdapter() {
        // Uses seven columns, one per weekday. The week alignment done in reSetValue depends on
        // this count.
        val linearLayoutManager = GridLayoutManager(_mActivity, 7)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        // The header lambda indexes dataList on each call. reSetValue changes that same ArrayList
        // in place, so headers follow the rebuilt list without a new decoration.
        val stickyDecoration = StickyDecoration.Builder
            .init { position ->
                //配置StickyDecoration
                dataList[position].mTitle
            }.setGroupTextSize(
                Tools.dip2px(_mActivity, 12f)
            )
            .setGroupHeight(
                Tools.dip2px(
                    _mActivity,
                    45f
                )
            )
            .resetSpan(rv_ca_calendar, linearLayoutManager).build()

        rv_ca_calendar?.layoutManager = linearLayoutManager
        rv_ca_calendar?.addItemDecoration(stickyDecoration)
        calendarViewAdapter?.setHasStableIds(true);
        // The adapter receives the selectable range, the current selection and the minimum rental
        // length. It receives the live dataList, which reSetValue later changes.
        calendarViewAdapter =
            CalendarAppointmentAdapter(_mActivity, dataList, minPickTime, maxPickTime, maxReturnTime,startTime,endTime,dailyEntranceDaysNum)
        rv_ca_calendar?.adapter = calendarViewAdapter
        // The adapter reports a yyyyMMdd integer together with the click type. A "start" click
        // begins a new selection, an "end" click completes it, and a "resetStart" click asks the
        // server first.
        calendarViewAdapter?.setItemTypeClickListener { view, position, datetime, type ->
            when (type) {
                //选中取车日期
                "start" -> {
                    // Sets the return window for the new pickup day. The earliest return is
                    // plusDay(start, dailyEntranceDaysNum - 1), so 5 entrance days gives an offset
                    // of 4. The latest return is plusDay(start, canRentCarTime + 1).
                    startTime = datetime
                    var befTime = plusDay(startTime.toString(), canRentCarTime + 1)

                    calendarViewAdapter?.setEndTime(
                        startTime,
                        plusDay(startTime.toString(), dailyEntranceDaysNum - 1).toInt(),
                        befTime.toInt(),
                        0
                    )
                    // Dims the submit button and changes its label. The label check in the submit
                    // handler then blocks submitting until an "end" click.
                    tv_ca_submit?.text = "请先选择还车日期"
                    tv_ca_submit?.visibility = View.VISIBLE
                    tv_ca_submit?.alpha = 0.3f
                    ctv_ca_left?.text =
                        getDateYearMonth(startTime.toString())
                    ctv_ca_start_week?.text = dateToWeek(startTime.toString())
                }
                "end" -> {
                    // Restores the "确定" label that the submit handler checks for.
                    tv_ca_submit?.text = "确定"
                    tv_ca_submit?.visibility = View.VISIBLE
                    tv_ca_submit?.alpha = 1.0f
                    calendarViewAdapter?.notifyDataSetChanged()
                    endTime = datetime
                    ctv_ca_right?.setText(getDateYearMonth(datetime.toString()))
                    ctv_ca_end_week?.text = dateToWeek(endTime.toString())
                    // Converts the argument HH:mm to HHmmss, for example "09:30" to "093000". An
                    // empty value or "非营业时间" falls back to "000000", midnight.
                    var startMinuteAndSecond =
                        if (startHourAndMinute == "" || startHourAndMinute == "非营业时间") {
                            "000000"
                        } else {
                            startHourAndMinute.replace(":", "") + "00"
                        }
                    var stopMinuteAndSecond =
                        if (endHourAndMinute == "" || endHourAndMinute == "非营业时间") {
                            "000000"
                        } else {
                            endHourAndMinute.replace(":", "") + "00"
                        }
                    ctv_ca_total_time?.text =
                        getTotalDay(
                            endTime.toString() + stopMinuteAndSecond,
                            startTime.toString() + startMinuteAndSecond
                        )
                    ctv_ca_total_time_unit?.text = " 天"
                    ctv_ca_total_time?.setTextColor(resources.getColor(R.color.color_333333))
                    ctv_ca_total_time_unit?.setTextColor(resources.getColor(R.color.color_151515))
                    // Rebuilds the return wheel bounds for the newly chosen day.
                    reSetReturnDateTime(endTime)
                }
                "resetStart" -> {
                    // Asks the server for the minimum rental days from this pickup day. The reply
                    // arrives in showDailyDaysNum, which resets the calendar and the pickup wheel.
                    if(presenter != null ){
                        presenter?.queryDailyRentNum(shopSeq,datetime, isSendVehService, isSmqcSerivce, dailyEntranceDaysNum, canRentCarTime)
                    }
                }
            }
        }
    }

    /**
     * Prepares only the pickup config. The TimeWheel itself is built from this config later, in
     * initPickDatePicker or reSetPickDateTime.
     */
    private fun initDatePicker() {
        // 日期选择用车时间
        mPickerConfig = PickerConfig()
        mPickerConfig?.mType = Type.HOURS_MINS
        mPickerConfig?.cyclic = false
        mPickerConfig?.mHour = "点"
        mPickerConfig?.mMinute = "分"

        if (!TextUtils.isEmpty(planPickupDate)) {
            // Uses characters 8-10 and 10-12 of planPickupDate as the wheel's default hour and
            // minute, for example "20200610093000" gives 9 and 30.
            mPickerConfig?.defaultSelectHour = planPickupDate.substring(8, 10).toInt()
            mPickerConfig?.defaultSelectMinute = planPickupDate.substring(10, 12).toInt()
        }

        mPickerConfig?.isAllTime = true
        mPickerConfig?.mThemeColor = -0x161617
        mPickerConfig?.mWheelTVNormalColor = Color.parseColor("#888888")
        mPickerConfig?.mWheelTVSelectorColor = Color.parseColor("#38B43C")
        mPickerConfig?.mWheelTVSize = 16
        // Waits 500 ms before reading, presumably so the wheel can settle. It then reads hour and
        // minute from mTimeWheel, pads them to two digits (9 becomes "09") and refreshes the label
        // and total days. Handler() binds to the current thread's looper.
        hour?.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                val handler = Handler()
                // 延时0.5秒
                handler.postDelayed({
                    var hours = 0
                    var minutes = 0
                    if (mTimeWheel != null) {
                        hours = mTimeWheel!!.currentHour
                        minutes = mTimeWheel!!.currentMinute
                    }
                    val currentHour =
                        if (hours < 10) "0$hours" else hours.toString()
                    val currentMinute =
                        if (minutes < 10) "0$minutes" else minutes.toString()
                    ctv_ca_start_time?.text = "${currentHour}:${currentMinute}"
                    getTotalDay()
                }, 500)
            }
        })

        // Does the same as the hour listener, for the minute wheel.
        minute?.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                val handler = Handler()
                // 延时0.5秒
                handler.postDelayed({
                    var hours = 0
                    var minutes = 0
                    if (mTimeWheel != null) {
                        hours = mTimeWheel!!.currentHour
                        minutes = mTimeWheel!!.currentMinute
                    }
                    val currentHour =
                        if (hours < 10) "0$hours" else hours.toString()
                    val currentMinute =
                        if (minutes < 10) "0$minutes" else minutes.toString()
                    ctv_ca_start_time?.text = "${currentHour}:${currentMinute}"
                    getTotalDay()
                }, 500)
            }
        })
    }

    /**
     * Mirrors initDatePicker for the return wheel config, seeding its default time from
     * planReturnDate characters 8-12.
     */
    private fun initReturnDatePickerView() {
        mReturnPickerConfig = ReturnPickerConfig()
        mReturnPickerConfig?.mTType = TType.HOURS_MINS
        mReturnPickerConfig?.cyclic = false
        mReturnPickerConfig?.mHour = "点"
        mReturnPickerConfig?.mMinute = "分"

        if (!TextUtils.isEmpty(planReturnDate)) {
            mReturnPickerConfig?.defaultSelectHour = planReturnDate.substring(8, 10).toInt()
            mReturnPickerConfig?.defaultSelectMinute = planReturnDate.substring(10, 12).toInt()
        }

        mReturnPickerConfig?.isAllTime = true
        mReturnPickerConfig?.mThemeColor = -0x161617
        mReturnPickerConfig?.mWheelTVNormalColor = Color.parseColor("#888888")
        mReturnPickerConfig?.mWheelTVSelectorColor = Color.parseColor("#38B43C")
        mReturnPickerConfig?.mWheelTVSize = 16
        returnHour?.addChangingListener(object : OnTWheelChangedListener {
            // Unlike the pickup listeners, these run without delay and skip all work until
            // returnTimeWheel exists.
            override fun onChanged(wheel: TWheelView?, oldValue: Int, newValue: Int) {
                if (returnTimeWheel != null) {
                    val hours = returnTimeWheel!!.currentHour
                    val minutes = returnTimeWheel!!.currentMinute
                    val currentHour =
                        if (hours < 10) "0$hours" else hours.toString()
                    val currentMinute =
                        if (minutes < 10) "0$minutes" else minutes.toString()
                    ctv_ca_end_time?.text = "${currentHour}:${currentMinute}"
                    getTotalDay()
                }
            }
        })

        returnMinute?.addChangingListener(object : OnTWheelChangedListener {
            override fun onChanged(wheel: TWheelView?, oldValue: Int, newValue: Int) {
                if (returnTimeWheel != null) {
                    val hours = returnTimeWheel!!.currentHour
                    val minutes = returnTimeWheel!!.currentMinute
                    val currentHour =
                        if (hours < 10) "0$hours" else hours.toString()
                    val currentMinute =
                        if (minutes < 10) "0$minutes" else minutes.toString()
                    ctv_ca_end_time?.text = "${currentHour}:${currentMinute}"
                    getTotalDay()
                }
            }
        })
    }

    /**
     * Sets the pickup wheel bounds for the first bookable day, bookedStartTime's yyyyMMdd. The
     * minimum is the later of the shop opening time and startHourAndMinute. The maximum is the
     * shop closing time, or 23:59 when closing time parses to 0.
     */
    private fun initPickDatePicker(view: View?) {
        val mMinCalendarLong: Long
        val mMaxCalendarLong: Long
        val minDate = if (!TextUtils.isEmpty(bookedStartTime) && bookedStartTime.length > 8) {
            val minDates = bookedStartTime.substring(0, 8)
            minDates
        } else {
            ""
        }
        // An opening time that parses to 0 counts as no opening limit and goes to the else branch.
        if (!TextUtils.isEmpty(shopOpenTime) && shopOpenTime.replace(
                ":",
                ""
            ).toInt() != 0
        ) {
            if (!TextUtils.isEmpty(startHourAndMinute)) {
                // Compares HHmm integers, for example "10:00" becomes 1000 against "0930" as 930.
                // Here the opening time is later, so it becomes the minimum.
                if (shopOpenTime.replace(
                        ":",
                        ""
                    ).toInt() > startHourAndMinute.toInt()
                ) {
                    mMinCalendarLong = DateUtil.stringToLong(
                        minDate + shopOpenTime.replace(
                            ":",
                            ""
                        ) + "00", "yyyyMMddHHmmss"
                    )
                    mPickerConfig?.mMinCalendar = WheelCalendar(mMinCalendarLong)
                } else {
                    mMinCalendarLong = DateUtil.stringToLong(
                        minDate + startHourAndMinute.replace(
                            ":",
                            ""
                        ) + "00", "yyyyMMddHHmmss"
                    )
                    mPickerConfig?.mMinCalendar = WheelCalendar(mMinCalendarLong)
                }
            } else {
                mMinCalendarLong = DateUtil.stringToLong(
                    minDate + shopOpenTime.replace(
                        ":",
                        ""
                    ) + "00", "yyyyMMddHHmmss"
                )
                mPickerConfig?.mMinCalendar = WheelCalendar(mMinCalendarLong)
            }
        } else {
            // If both the opening time and startHourAndMinute are empty or 0, mMinCalendar is left
            // as it was.
            if (!TextUtils.isEmpty(startHourAndMinute)) {
                mMinCalendarLong =
                    DateUtil.stringToLong(minDate + "$startHourAndMinute" + "00", "yyyyMMddHHmmss")
                mPickerConfig?.mMinCalendar = WheelCalendar(mMinCalendarLong)
            }
        }
        if (!TextUtils.isEmpty(shopCloseTime) && shopCloseTime.replace(
                ":",
                ""
            ).toInt() != 0
        ) {
            mMaxCalendarLong =
                DateUtil.stringToLong(minDate + shopCloseTime.replace(":", "") + "00", "yyyyMMddHHmmss")
            mPickerConfig?.mMaxCalendar = WheelCalendar(mMaxCalendarLong)
        } else {
            // With no closing limit, the first day is open until 23:59.
            mMaxCalendarLong = DateUtil.stringToLong(minDate + "235900", "yyyyMMddHHmmss")
            mPickerConfig?.mMaxCalendar = WheelCalendar(mMaxCalendarLong)
        }
        // Replaces any earlier wheel with one built from the updated config.
        mTimeWheel = TimeWheel(view, mPickerConfig)
    }

    /**
     * Sets the return wheel bounds for the endTime day, using the return shop's opening and
     * closing times.
     */
    private fun initReturnDatePicker(view: View?) {
        val mMinReturnCalendarLong: Long
        val mMaxReturnCalendarLong: Long
        // Only used by the fallback maximum below. It takes the window end day from
        // endCalendarDateStr.
        val minReturnDate =
            if (!TextUtils.isEmpty(endCalendarDateStr) && endCalendarDateStr.length >= 14) {
                val minReturnDates = endCalendarDateStr.substring(0, 8)
                minReturnDates
            } else {
                ""
            }
        // This check uses > 0, where the other parses use != 0; either way "00:00" falls back to
        // midnight on endTime.
        if (!TextUtils.isEmpty(returnShopOpenTime) && returnShopOpenTime.replace(
                ":",
                ""
            ).toInt() > 0
        ) {
            mMinReturnCalendarLong =
                DateUtil.stringToLong(
                    endTime.toString() + returnShopOpenTime.replace(":", "") + "00",
                    "yyyyMMddHHmmss"
                )
            mReturnPickerConfig?.mMinCalendar = TWheelCalendar(mMinReturnCalendarLong)
        } else {
            mMinReturnCalendarLong = DateUtil.stringToLong(
                endTime.toString() + "000000",
                "yyyyMMddHHmmss"
            )
            mReturnPickerConfig?.mMinCalendar = TWheelCalendar(mMinReturnCalendarLong)
        }
        if (!TextUtils.isEmpty(returnShopCloseTime) && returnShopCloseTime.replace(":", "").toInt() != 0) {
            mMaxReturnCalendarLong =
                DateUtil.stringToLong(
                    endTime.toString() + returnShopCloseTime.replace(":", "") + "00",
                    "yyyyMMddHHmmss"
                )
            mReturnPickerConfig?.mMaxCalendar = TWheelCalendar(mMaxReturnCalendarLong)
        } else {
            mMaxReturnCalendarLong =
                DateUtil.stringToLong(minReturnDate + "235900", "yyyyMMddHHmmss")
            mReturnPickerConfig?.mMaxCalendar = TWheelCalendar(mMaxReturnCalendarLong)
        }

        // Built after both bounds are set, so the new wheel starts with this range.
        returnTimeWheel = ReturnTimeWheel(view, mReturnPickerConfig)
    }

    /*重置取车选择器的内容*/
    private fun reSetPickDateTime(selectStartDate: Int) {
        //判断当前大天部分是在什么日期下,是当前日期之后的日期则需要引入可选时分
        val minDate = if (!TextUtils.isEmpty(bookedStartTime) && bookedStartTime.length > 8) {
            // For a pickup day after the first bookable day, shop hours apply to that day. For the
            // first day itself, or an earlier one, the bounds come from initPickDatePicker, which
            // also uses startHourAndMinute.
            val minDates = bookedStartTime.substring(0, 8)
            minDates.toInt()
        } else {
            0
        }
        if (selectStartDate > minDate) {
            //1.引入小时和分钟数
            var mMinCalendarLong: Long
            var maxCalendar: Long
            if (!TextUtils.isEmpty(shopOpenTime) && shopOpenTime.replace(
                    ":",
                    ""
                ).toInt() != 0
            ) {
                // The minimum is the shop opening time on the chosen day, or midnight when opening
                // time parses to 0.
                mMinCalendarLong = DateUtil.stringToLong(
                    selectStartDate.toString() + "${shopOpenTime.replace(":", "")}" + "00",
                    "yyyyMMddHHmmss"
                )
                mPickerConfig?.mMinCalendar = WheelCalendar(mMinCalendarLong)
            } else {
                mMinCalendarLong =
                    DateUtil.stringToLong(
                        selectStartDate.toString() + "000000",
                        "yyyyMMddHHmmss"
                    )
                mPickerConfig?.mMinCalendar = WheelCalendar(mMinCalendarLong)
            }

            // endDate is the last rentable day from endCalendarDateStr, or 0 when that string is
            // missing.
            val endDate = if (!TextUtils.isEmpty(endCalendarDateStr) && endCalendarDateStr.length >= 8) {
                val endYearDates = endCalendarDateStr.substring(0, 8)
                endYearDates.toInt()
            } else {
                0
            }

            // A day before the window end gets the full closing time, or 23:59 when no closing
            // time is set.
            if (selectStartDate < endDate) {
                if (!TextUtils.isEmpty(shopCloseTime) && shopCloseTime.replace(
                        ":",
                        ""
                    ).toInt() != 0
                ) {
                    maxCalendar = DateUtil.stringToLong(
                        selectStartDate.toString() + "${shopCloseTime.replace(
                            ":",
                            ""
                        )}" + "00", "yyyyMMddHHmmss"
                    )
                    mPickerConfig?.mMaxCalendar = WheelCalendar(maxCalendar)
                } else {
                    maxCalendar =
                        DateUtil.stringToLong(
                            selectStartDate.toString() + "235900",
                            "yyyyMMddHHmmss"
                        )
                    mPickerConfig?.mMaxCalendar = WheelCalendar(maxCalendar)
                }

            } else if (TextUtils.isEmpty(shopCloseTime) || shopCloseTime.replace(":", "").toInt() == 0) {
                // On or after the window end day, with no closing time, the maximum becomes the
                // HHmm of endCalendarDateStr. For example, "20200710023000" gives 230. If a
                // closing time is set in this case, no branch sets a maximum and the previous
                // mMaxCalendar stays.
                var defaultEndHour = 0
                if (!TextUtils.isEmpty(endCalendarDateStr) && endCalendarDateStr.length >= 14) {
                    val minMillionSeconds = endCalendarDateStr.substring(8, 12).toInt()
                    defaultEndHour = minMillionSeconds  //截止日期的时分
                }
                //选中日期不早于截止日期
                if (!TextUtils.isEmpty(shopCloseTime) && shopCloseTime.replace(":", "").toInt() != 0) {
                    //营业时间不为空，再比较大小
                    if (shopCloseTime.replace(":", "").toInt() > defaultEndHour) {
                        maxCalendar =
                            DateUtil.stringToLong(
                                "" + selectStartDate + defaultEndHour + "00",
                                "yyyyMMddHHmmss"
                            )
                        mPickerConfig?.mMaxCalendar = WheelCalendar(maxCalendar)
                    } else {
                        maxCalendar = DateUtil.stringToLong(
                            selectStartDate.toString() + "${shopCloseTime.replace(
                                ":",
                                ""
                            )}" + "00", "yyyyMMddHHmmss"
                        )
                        mPickerConfig?.mMaxCalendar = WheelCalendar(maxCalendar)
                    }
                } else {
                    // padStart restores leading zeros. For example, 230 becomes "0230", so day
                    // 20200710 gives "20200710023000".
                    maxCalendar = DateUtil.stringToLong("" + selectStartDate + defaultEndHour.toString().padStart(4, '0') + "00", "yyyyMMddHHmmss")
                    mPickerConfig?.mMaxCalendar = WheelCalendar(maxCalendar)
                }
            }
            // The no-argument reference to view here is the fragment's own view property, not a
            // parameter.
            mTimeWheel = TimeWheel(view, mPickerConfig)
        } else {
            // Falls back to first-day bounds. This happens when the pickup day is not later than
            // bookedStartTime's day, or when bookedStartTime is too short and minDate is 0.
            initPickDatePicker(view)
        }
    }

    /*重设还车的日期时间控件*/
    private fun reSetReturnDateTime(selectEndDate: Int) {
        //判断当前大天部分是在什么日期下,是当前日期之后的日期则需要引入可选时分
        val endDate = if (!TextUtils.isEmpty(endCalendarDateStr)) {
            // Needs endCalendarDateStr to have at least 8 characters whenever it is non-empty.
            val endYearDates = endCalendarDateStr.substring(0, 8)
            endYearDates.toInt()
        } else {
            0
        }
        // A return day other than the window end day gets the return shop's full hours. On the
        // window end day itself, endHourAndMinute also caps the time.
        if (endDate != selectEndDate) {
            //1.引入小时和分钟数
            var mMinCalendarLong: Long
            var maxCalendar: Long
            if (!TextUtils.isEmpty(returnShopOpenTime) && returnShopOpenTime.replace(
                    ":",
                    ""
                ).toInt() != 0
            ) {
                mMinCalendarLong = DateUtil.stringToLong(
                    selectEndDate.toString() + "${returnShopOpenTime.replace(":", "")}" + "00",
                    "yyyyMMddHHmmss"
                )
                mReturnPickerConfig?.mMinCalendar = TWheelCalendar(mMinCalendarLong)
            } else {
                mMinCalendarLong =
                    DateUtil.stringToLong(
                        selectEndDate.toString() + "000000",
                        "yyyyMMddHHmmss"
                    )
                mReturnPickerConfig?.mMinCalendar = TWheelCalendar(mMinCalendarLong)
            }

            if (!TextUtils.isEmpty(returnShopCloseTime) && returnShopCloseTime.replace(
                    ":",
                    ""
                ).toInt() != 0
            ) {
                maxCalendar = DateUtil.stringToLong(
                    selectEndDate.toString() + "${returnShopCloseTime.replace(
                        ":",
                        ""
                    )}" + "00", "yyyyMMddHHmmss"
                )
                mReturnPickerConfig?.mMaxCalendar = TWheelCalendar(maxCalendar)
            } else {
                maxCalendar =
                    DateUtil.stringToLong(
                        selectEndDate.toString() + "235900",
                        "yyyyMMddHHmmss"
                    )
                mReturnPickerConfig?.mMaxCalendar = TWheelCalendar(maxCalendar)
            }
        } else {
            var endHourAndMinutes = 0
            if (!TextUtils.isEmpty(endHourAndMinute)) {
                // endHourAndMinute is read as HHmm with any colon dropped. Empty or non-numeric
                // counts as 0.
                endHourAndMinutes = endHourAndMinute.replace(":", "").toIntOrNull() ?: 0
            }
            //时间可能不相同，需要进行判断
            var mMinCalendarLong: Long
            var maxCalendar: Long
            if (!TextUtils.isEmpty(returnShopOpenTime) && returnShopOpenTime.replace(
                    ":",
                    ""
                ).toInt() != 0
            ) {
                // The opening time only becomes the minimum when it is earlier than
                // endHourAndMinutes. Otherwise the previous minimum is kept.
                if (returnShopOpenTime.replace(":", "").toInt() < endHourAndMinutes) {
                    mMinCalendarLong = DateUtil.stringToLong(
                        selectEndDate.toString() + "${returnShopOpenTime.replace(":", "")}" + "00",
                        "yyyyMMddHHmmss"
                    )
                    mReturnPickerConfig?.mMinCalendar = TWheelCalendar(mMinCalendarLong)
                }
            } else {
                mMinCalendarLong =
                    DateUtil.stringToLong(
                        selectEndDate.toString() + "000000",
                        "yyyyMMddHHmmss"
                    )
                mReturnPickerConfig?.mMinCalendar = TWheelCalendar(mMinCalendarLong)
            }

            if (!TextUtils.isEmpty(returnShopCloseTime) && returnShopCloseTime.replace(
                    ":",
                    ""
                ).toInt() != 0
            ) {
                // The maximum is the earlier of the closing time and endHourAndMinutes. For
                // example, closing time 2000 and end time 1530 give "%04d" as "1530", and day
                // 20200710 becomes "20200710153000".
                if (returnShopCloseTime.replace(":", "").toInt() < endHourAndMinutes) {
                    maxCalendar = DateUtil.stringToLong(
                        selectEndDate.toString() + "${returnShopCloseTime.replace(
                            ":",
                            ""
                        )}" + "00", "yyyyMMddHHmmss"
                    )
                    mReturnPickerConfig?.mMaxCalendar = TWheelCalendar(maxCalendar)
                } else {
                    maxCalendar =
                        DateUtil.stringToLong(
                            "" + selectEndDate + "%04d".format(endHourAndMinutes) + "00",
                            "yyyyMMddHHmmss"
                        )
                    mReturnPickerConfig?.mMaxCalendar = TWheelCalendar(maxCalendar)
                }
            } else {
                // With no closing time, the end limit alone is the maximum. For example, 930 is
                // padded to "0930".
                maxCalendar =
                    DateUtil.stringToLong(
                        "" + selectEndDate + "%04d".format(endHourAndMinutes) + "00",
                        "yyyyMMddHHmmss"
                    )
                mReturnPickerConfig?.mMaxCalendar = TWheelCalendar(maxCalendar)
            }
        }
        // Built from the fragment's view property, like the pickup wheel rebuild.
        returnTimeWheel = ReturnTimeWheel(view, mReturnPickerConfig)
    }

    /*根据时间选择器的起始时间和结束时间来处理日历显示的类*/
    fun reSetValue(startTime: String, endTimes: String) {
        // Clears dataList and refills it in place, one month at a time, from mCalendarTool
        // starting at mMonth. The month count is DateNewUtil.getMonth(start, end) + 1.
        // mCalendarTool must already be set in initView, because it is dereferenced with !!.
        dataList.clear()
        months = DateNewUtil.getMonth(
            startTime,
            endTimes,
            "yyyyMMddHHmmss"
        ) + 1  //页面展示日历的个数
        for (i in 0 until months) {
            dataList.addAll(mCalendarTool!!.initDateList(mMonth + i))
        }
        // tempList is the same list object as dataList, not a copy, so indexes found here are
        // valid for the trim below.
        val tempList = dataList
        //定位当天所在周的第一天
        var l = tempList.size
        // For the entry flagged as today in its own month, the trim point is moved back by its
        // weekDay to that week's first column. For example, index 40 with weekDay 3 gives 37. With
        // no match, the previous subListEndNumber is kept, 0 at first.
        for (i in 0 until l) {
            val day = tempList[i]
            if (day.isNowDate) {
                if (day.isSelfMonthDate) {
                    when (day.weekDay) {
                        0 -> {
                            subListEndNumber = i
                        }
                        1 -> {
                            subListEndNumber = i - 1
                        }
                        2 -> {
                            subListEndNumber = i - 2
                        }
                        3 -> {
                            subListEndNumber = i - 3
                        }
                        4 -> {
                            subListEndNumber = i - 4
                        }
                        5 -> {
                            subListEndNumber = i - 5
                        }
                        6 -> {
                            subListEndNumber = i - 6
                        }
                    }
                }
            }
        }
        // subList(...).clear() removes the leading entries from dataList itself. The grid
        // therefore starts at the week containing today.
        dataList.subList(0, subListEndNumber).clear()
    }

    /*根据返回的起租天数和取车日期重设日历和时间选择器*/
    override fun showDailyDaysNum(dailyDaysNum: Int, pickVehicleTime: Int) {
        // A non-positive daysNum from the server falls back to dailyEntranceDaysNum from the
        // arguments.
        val daysNum = if (dailyDaysNum > 0) {
            dailyDaysNum
        } else {
            dailyEntranceDaysNum
        }
        /*初始化当前的选择上回到默认状态*/
        tv_ca_submit?.text = "请先选择还车日期"
        // Puts submit back into its blocked state until a new return day is clicked.
        tv_ca_submit?.visibility = View.VISIBLE
        tv_ca_submit?.alpha = 0.3f

        // Clearing endTime to 0 makes the private getTotalDay skip its work, because startTime <
        // endTime no longer holds. The method ends by recomputing the pickup wheel bounds for the
        // new day through reSetPickDateTime.
        startTime = pickVehicleTime
        endTime = 0
        // Extends the return window from the new pickup day. maxTimes is one day past
        // endCalendarDateStr, like afterDays in initView, and it also sets how many months
        // reSetValue builds.
        val maxTimes = plusDay(pickVehicleTime.toString(), canRentCarTime + 1)
        endCalendarDateStr = plusDay(startTime.toString(), canRentCarTime)
        reSetValue(bookedStartTime, maxTimes + "000000")
        // The earliest return day is plusDay(start, daysNum - 1), so 3 minimum days gives an
        // offset of 2.
        val dailyNums = plusDay(startTime.toString(), daysNum - 1).toInt()
        calendarViewAdapter?.resetData(
            dataList,
            startTime,
            dailyNums,
            maxTimes.toInt(),
            0
        )
        ctv_ca_left?.text =
            getDateYearMonth(startTime.toString())
        ctv_ca_start_week?.text = dateToWeek(startTime.toString())
        ctv_ca_right?.text = ""
        ctv_ca_end_time?.text = ""
        ctv_ca_end_week?.text = ""
        // Shows the minimum rental length in grey, with "天起租" as the unit, until a return day is
        // chosen.
        ctv_ca_total_time?.text = daysNum.toString()
        ctv_ca_total_time?.setTextColor(resources.getColor(R.color.color_666666))
        ctv_ca_total_time_unit?.text = " 天起租"
        ctv_ca_total_time_unit?.setTextColor(resources.getColor(R.color.color_2a2a2a))

        //重设取车时间选择器
        reSetPickDateTime(pickVehicleTime)
    }

    /*校验结果不满足时提示，否则返回所选时间*/
    override fun noCapacity(data: CheckSendTImeData) {
        //区分取车不满足时间还是还车不满足时间
        var contentTip = ""
        // A status of 0 marks a failed check. The time-range statuses are checked first, and any
        // message returns without posting the event.
        if (data.planpickupdatetimeStatus == 0 && data.planReturnTimeStatus == 0) {
            contentTip = "已选用车时间不在取/还车点服务时间范围内"
        } else if(data.planpickupdatetimeStatus == 0) {
            contentTip = "已选取车时间不在取车点服务时间范围内"
        } else if(data.planReturnTimeStatus == 0){
            // Which return message appears depends on isSmqcSerivce.
            if(isSmqcSerivce == 0){
                contentTip = "已选还车时间不在还车网点服务时间范围内"
            } else {
                contentTip = "已选还车时间不在上门取车点服务时间范围内"
            }

        }
        if (!TextUtils.isEmpty(contentTip)) {
            showMessage(contentTip)
            return
        } else {
            // When both services are on, the service-time status is checked first, then the two
            // stock statuses. A message is shown for either or both.
            if(isSendVehService == 1 && isSmqcSerivce == 1){
                if(data.judgeServiceTimeStatus == 0){
                    showMessage("已选还车时间不在上门取车点服务时间范围内")
                    return
                } else {
                    var contentTip1 = ""
                    if(data.judgeDeployStockStatus == 0 && data.sendVehDeployStockStatus == 0){
                        contentTip1="您所选的送取车时间已被约满"
                    } else if(data.sendVehDeployStockStatus == 0){
                        contentTip1="您所选的送车上门时间已被约满"
                    } else if(data.judgeDeployStockStatus == 0){
                        contentTip1="您所选的上门取车时间已被约满"
                    }
                    if (!TextUtils.isEmpty(contentTip1)) {
                        showMessage(contentTip1)
                        return
                    }
                }
            } else if(isSendVehService == 1){
                if(data.sendVehDeployStockStatus == 0){
                    showMessage("您所选的送车上门时间已被约满")
                    return
                }
            } else if(isSmqcSerivce == 1){
                if(data.judgeServiceTimeStatus == 0){
                    showMessage("已选还车时间不在上门取车点服务时间范围内")
                    return
                }
                if(data.judgeDeployStockStatus == 0){
                    showMessage("您所选的上门取车时间已被约满")
                    return
                }
            }
        }

            // Reached only when every check passed. It posts the values the submit handler stored,
            // then closes the screen.
            EventBus.getDefault().post(
                AppointReturnDateEvent(
                    appointStartTime,
                    appointEndTime,
                    dailyNum,
                    startHourAndMinute,
                    endHourAndMinute
                )
            )
            pop()

    }

    companion object {
        /**
         * These keys are private. Any caller building the arguments must use the same literal
         * strings, and so must the keys read inline in initView.
         */
        private const val BOOKEDSTARTTIME = "bookedStartTime"   //起始时间：20200610023000
        private const val BOOKEDENDTIME = "bookedEndTime"       //结束时间：20200620153000
        private const val DAILYENTRANCEDAYSNUM = "dailyEntranceDaysNum"   //入场天数：5
        private const val SHOPOPENTIME = "shopOpenTime"      //取车营业时间
        private const val SHOPCLOSETIME = "shopCloseTime"     //取车营业时间
        private const val RETURNSHOPOPENTIME = "returnShopOpenTime"   //还车营业时间
        private const val RETURNSHOPCLOSETIME = "returnShopCloseTime"  //还车营业时间
        private const val CANRENTCARTIME = "canRentCarTime"      //当前时间下可租车的天数：30

    }

    /**
     * Recomputes total days from the visible HH:mm labels, or from the argument times when a label
     * is empty. It only does this when the pickup day is before the return day. A same-day pair or
     * a cleared endTime of 0 leaves the label unchanged.
     */
    private fun getTotalDay() {
        if(startTime<endTime){
            var startMinuteAndSecond = ""
            if (!TextUtils.isEmpty(ctv_ca_start_time?.text.toString())) {
                startMinuteAndSecond =
                    startTime.toString() + ctv_ca_start_time?.text.toString().replace(":", "") + "00"
            } else {
                startMinuteAndSecond = startTime.toString() + "${startHourAndMinute.replace(":", "")}00"
            }

            var stopMinuteAndSecond = ""
            if (!TextUtils.isEmpty(ctv_ca_end_time?.text.toString())) {
                stopMinuteAndSecond =
                    endTime.toString() + ctv_ca_end_time?.text.toString().replace(":", "") + "00"
            } else {
                stopMinuteAndSecond = endTime.toString() + "${endHourAndMinute.replace(":", "")}00"
            }
            // Resolves to the imported two-argument getTotalDay, end first and start second, not
            // to this method.
            var totalDay = getTotalDay(stopMinuteAndSecond, startMinuteAndSecond)
            ctv_ca_total_time?.text = totalDay
            ctv_ca_total_time_unit?.text = " 天"
        }
    }

}
