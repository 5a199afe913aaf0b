/*
 * Lets the user choose a pickup day and time and a return day and time, shows the resulting rental
 * length, and posts the chosen range on the event bus before popping itself. initView reads the
 * arguments and fixes a booking window from now to 180 days ahead. It then fills the month grid
 * through reSetValue and initAdapter and sets up the hour and minute wheels. Grid taps change
 * startTime and endTime and rebuild the wheel bounds; wheel changes refresh the header labels and
 * call getTotalDay. Submit builds yyyyMMddHHmmss strings and checks the advance-booking limit,
 * then either posts directly or first goes through the presenter's night-fee query and
 * getNightServiceSuccess.
 */
package com.telnerex.dalrebex_module_store.view.calendar

import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.CalendarStroeAdapter
import com.telnerex.dalrebex_module_store.adapter.StoreCalendarActAdapter
import com.telnerex.dalrebex_module_store.dialog.NightServiceDialogFragment
import com.telnerex.dalrebex_module_store.entity.DayTypeInfo
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.dalrebex_module_store.mvp.presenter.CalendarStorePresenter
import com.telnerex.dalrebex_module_store.mvp.presenter.CommonStoreMainVM
import com.telnerex.dalrebex_module_store.mvp.view.CalendarStoreView
import com.telnerex.dalrebex_module_store.utils.DateUtil
import com.telnerex.dalrebex_module_store.utils.StoreDateUtil
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.calendar.calendar.CalendarTool
import com.telnerex.module_base.calendar.calendar.DateEntity
import com.telnerex.module_base.calendar.itemdecoration.StickyDecoration
import com.telnerex.module_base.dialog.CommonIvAndTvOneButtonDialogFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.NightServiecFeeOrgCodeRes
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.storerent.PickupReturnVehicleInfo
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo
import com.telnerex.module_base.event.AppointReturnDateEvent
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.pickerview.TimeWheel
import com.telnerex.pickerview.config.PickerConfig
import com.telnerex.pickerview.data.Type
import com.telnerex.pickerview.data.WheelCalendar
import com.telnerex.pickerview.wheel.OnWheelChangedListener
import com.telnerex.pickerview.wheel.WheelView
import com.telnerex.reframe.util.RxSchedulers
import com.telnerex.returnpickerview.TTimeWheel
import com.telnerex.returnpickerview.config.ReturnPickerConfig
import com.telnerex.returnpickerview.data.TType
import com.telnerex.returnpickerview.data.TWheelCalendar
import com.telnerex.returnpickerview.wheel.OnTWheelChangedListener
import com.telnerex.returnpickerview.wheel.TWheelView
import com.jakewharton.rxbinding3.view.clicks
import com.tmall.ultraviewpager.UltraViewPager
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.xiaweizi.marquee.MarqueeTextView

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 *
 * @ProjectName:    dalrebex_module_store
 * @ClassName:      CalendarStoreFragment
 * @Description:     选择用车时间（用车时间 还车时间）
 */
class CalendarStoreFragment : BaseMvpFragment<CalendarStoreView, CalendarStorePresenter>(),
    CalendarStoreView {
    /**
     * The presenter gets this fragment as its view, so its results come back through the
     * CalendarStoreView overrides below, such as getNightServiceSuccess, showDailyDaysNum and
     * validateOrderTime.
     */
    override fun initPresenter(): CalendarStorePresenter {
        return CalendarStorePresenter(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_calendar
    }

    /**
     * Header for the pickup side: the day text from getDateYearMonth, the HH:mm time and the
     * weekday. The HH:mm text is read back by the submit handler and by getTotalDay to build the
     * pickup timestamp, so it holds state as well as showing it.
     */
    private var ctv_ca_left/*开始时间*/: CustomTextView? = null
    private var ctv_ca_start_time/*开始时分*/: CustomTextView? = null
    private var ctv_ca_start_week/*周*/: CustomTextView? = null
    /**
     * Placeholder shown while no return day is chosen. showDailyDaysNum makes it visible and
     * clears the return labels, and an end-day tap hides it again. The return HH:mm label below
     * plays the same double role as the pickup one.
     */
    private var ctv_ca_right_desc/*结束日期描述*/: CustomTextView? = null
    private var ctv_ca_right/*结束时间*/: CustomTextView? = null
    private var ctv_ca_end_time/*结束时分*/: CustomTextView? = null
    private var ctv_ca_end_week/*周*/: CustomTextView? = null
    private var iv_ca_back: ImageView? = null
    private var tv_ca_submit: TextView? = null
    private var ll_total_day: LinearLayout? = null
    private var tv_total_day/*总天数和时长*/: TextView? = null
    private var tv_total_day_desc/*总天数降价描述*/: TextView? = null
    private var rv_ca_calendar: RecyclerView? = null // 选择时间列表
    private var calendarViewAdapter: CalendarStroeAdapter? = null//日历适配器
    /**
     * Pickup wheels. Their change listeners read positions through mTimeWheel, so they only
     * produce a real time once initPickDatePicker or a re-set method has built that wheel.
     */
    private var hour // 时间选择
    : WheelView? = null
    private var minute // 分钟选择
            : WheelView? = null
    /**
     * Return wheels, read through returnTimeWheel in the same way that the pickup pair is read
     * through mTimeWheel.
     */
    private var returnHour: TWheelView? = null
    private var returnMinute: TWheelView? = null
    /**
     * Each config holds the style, the default selection and the min and max bounds. Each re-set
     * method edits a config and then constructs a new wheel from it, so new bounds take effect
     * through that rebuild.
     */
    private var mPickerConfig: PickerConfig? = null
    private var mReturnPickerConfig: ReturnPickerConfig? = null
    private var mTimeWheel: TimeWheel? = null
    private var returnTimeWheel: TTimeWheel? = null
    private var tv_night_fee: TextView? = null
    /**
     * Planned pickup and return times from the arguments, expected as yyyyMMddHHmmss. initUiData
     * and the configs read characters 8 to 12 as HHmm and the first 8 as the day.
     */
    private var planPickupDate/*预计取车时间*/ = ""
    private var planReturnDate/*预计还车时间*/ = ""
    private var pickShopInfo /*取车网点*/: StoreBaseInfoForApp? = null
    /**
     * Current time after getFormatTime, in yyyyMMddHHmmss. It is the calendar's start, the
     * earliest pickup moment on today and the base for the advance-booking limit.
     */
    var calendarStartTime/*日历开始时间*/ = ""
    private var minCalendarTime/*日历开始时间放到天时间类型*/ = 0
    /**
     * Ends of the booking window. Whenever arguments are present, initView replaces them with
     * calendarStartTime and with calendarStartTime plus 180 days, and their first 8 characters
     * become minPickTime and maxPickTime.
     */
    var bookedStartTime/*预订开始时间*/ = "20200610023000"
    var bookedEndTime/*预订结束时间*/ = "20200620153000"
    var dailyEntranceDaysNum/*可选租车最短天数*/ = 1
    private var maxReserveTime/*提前预定时间*/ = 0
    /**
     * Opening and closing hours used by every wheel bound. Colons are stripped before use. An
     * empty value, or one that parses to 0, counts as no limit, so an opening of 00:00 gives 0 and
     * the bound falls back to midnight or to now. The close value is appended to a yyyyMMdd day as
     * it stands after stripping, so 235900 completes a full timestamp.
     */
    var shopOpenTime /*组织开门时间*/ = "00:00"
    var shopCloseTime /*组织关门时间*/ = "235900"
    var returnShopOpenTime/*还车组织开门时间*/ = "00:00"
    var returnShopCloseTime/*还车组织关店时间*/ = "23:59"
    var defortShopOpenTime /*默认组织开门时间*/ = "11:00"
    var defortShopCloseTime /*默认组织关门时间*/ = "11:00"
    var defortReturnShopOpenTime/*默认还车组织开门时间*/ = "00:00"
    var defortReturnShopCloseTime/*默认还车组织关店时间*/ = "08:00"
    /**
     * Longest rental in days; initView sets it to 180. maxReturnTime and endCalendarDateStr are
     * both the start day plus this many days.
     */
    var canRentCarTime /*最长可租时间*/ = 30

    /**
     * Day limits stored as yyyyMMdd integers, so plain integer comparison orders days by calendar
     * order.
     */
    private var maxPickTime /*最大取车时间*/ = 0 //选中日期判断
    /**
     * Selected return and pickup days as yyyyMMdd integers. showDailyDaysNum sets endTime to 0
     * while no return day is picked. getTotalDay returns early whenever startTime is greater than
     * endTime, which covers that state.
     */
    private var endTime /*结束日期*/ = 0
    private var startTime /*开始日期*/ = 0
    private var minPickTime /*最小取车时间*/ = 0 //选中日期判断
    private var maxReturnTime /*最大还车时间*/ = 20200726
    private var goodsModelId /*商品模式id*/ = 0

    /**
     * Calendar cells, shared by reference with the adapter and with the sticky-header lambda.
     * reSetValue clears and refills this same list instead of assigning a new one, so both keep
     * seeing the current cells.
     */
    private var dataList /*日历list*/ =
        ArrayList<DateEntity>()
    private var c: Calendar? = null
    private var mCalendarTool: CalendarTool<DateEntity>? = null // 日历工具
    /**
     * Month number of calendarStartTime, passed to initDateList; months is how many consecutive
     * months reSetValue builds from it.
     */
    private var mMonth =
        0 // 当前月份
    private var months =
        2 // 显示几个月
    /**
     * Number of cells cut from the head of dataList so that the grid begins on the first cell of
     * today's week.
     */
    private var subListEndNumber /*日历列表中今天所在周之前需去掉的条数*/ = 0
    private var tv_appoint_work_time/*展示预约送车取车工作日工作时间*/: MarqueeTextView? = null
    /**
     * When either flag is 1, initUiData shows the work-time marquee; otherwise the marquee is
     * hidden.
     */
    private var isSendVehService/*送车服务*/ = 0
    private var isSmqcSerivce/*取车服务*/ = 0
    private var tekeOrgCode /*取车编码*/ = ""
    private var returnShopSeq /*还车网点*/ = 0
    private var alsoOrgCode /*还车编码*/ = ""
    private var shopSeq /*取车网点*/ = 0
    private var enterType /*入口类型*/ = ""
    /**
     * HHmm cut from calendarStartTime and from bookedEndTime. They are the fallback times when the
     * header time labels are empty. reSetReturnDateTime also uses endHourAndMinute as the latest
     * return time on the final calendar day.
     */
    private var startHourAndMinute /*开始时分*/ = ""
    private var endHourAndMinute /*结束时分*/ = ""
    private var startHourAndMinute2 /*开始时分2*/ = ""
    private var endHourAndMinute2 /*结束时分2*/ = ""
    private var blackTypeFace /*DIN字体*/: Typeface? = null
    private var boldTypeFace /*粗体*/: Typeface? = null
    private var mediumTypeFace /*中等*/: Typeface? = null
    private var regularTypeFace: Typeface? = null
    /**
     * Start day plus canRentCarTime days, set by showDailyDaysNum and empty before that.
     * reSetPickDateTime and reSetReturnDateTime compare a selected day with its first 8 characters
     * to detect the last allowed day.
     */
    private var endCalendarDateStr /*日历结束时间*/ = ""
    private var sendVehicleWorkTimeDesc /*预约取车工作日工作时间描述*/ = ""
    /**
     * Final pickup timestamp, built on submit as yyyyMMdd + HHmm + 00. confirmTime and
     * setChooseTime read it later, so the submit handler must run first.
     */
    var appointStartTime /*选择预约开始时间*/ =
        "" //开始日期中的开始时间+开始日期
    var appointEndTime /*选择预约结束时间*/ =
        "" //结束日期中的结束时间+结束日期
    /**
     * Filled on submit by StoreDateUtil.getTotalDay and posted unchanged by setChooseTime.
     */
    var dailyNum /*选择用车天数*/ =
        "" //结束日期的时间-开始日期的时间
    private var commonStoreMainVm: CommonStoreMainVM? = null

    /**
     * Taken from CommonConfig in initView and handed to StorePickupAndReturnInfo just before the
     * car list is opened.
     */
    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null
    /**
     * Order matters here. Views and fonts come first, then the arguments and the booking window,
     * then initUiData for the header, then the day limits. Only then are the calendar and wheels
     * built, because they read those limits and startTime and endTime. Events and LiveData are
     * wired last, whatever happened above.
     */
    override fun initView(view: View?) {
        iv_ca_back = view?.findViewById(R.id.iv_ca_back)
        tv_night_fee = view?.findViewById(R.id.tv_night_fee)
        //左侧
        ctv_ca_left = view?.findViewById(R.id.ctv_ca_left)
        ctv_ca_start_time = view?.findViewById(R.id.ctv_ca_start_time)
        ctv_ca_start_week = view?.findViewById(R.id.ctv_ca_start_week)

        //右侧
        ctv_ca_right_desc = view?.findViewById(R.id.ctv_ca_right_desc)
        ctv_ca_right = view?.findViewById(R.id.ctv_ca_right)
        ctv_ca_end_time = view?.findViewById(R.id.ctv_ca_end_time)
        ctv_ca_end_week = view?.findViewById(R.id.ctv_ca_end_week)
        rv_ca_calendar = view?.findViewById(R.id.rv_ca_calendar)

        //时间选择
        hour = view?.findViewById(R.id.hour)
        minute = view?.findViewById(R.id.minute)

        //还车时间
        returnHour = view?.findViewById(R.id.returnhour)
        returnMinute = view?.findViewById(R.id.returnminute)
        tv_appoint_work_time = view?.findViewById(R.id.tv_appoint_work_time)

        //确定
        tv_ca_submit = view?.findViewById(R.id.tv_ca_submit)
        ll_total_day = view?.findViewById(R.id.ll_total_day)

        //总共用车天数和时长
        tv_total_day = view?.findViewById(R.id.tv_total_day)
        tv_total_day_desc = view?.findViewById(R.id.tv_total_day_desc)

        //字体
        blackTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Black.otf")
        boldTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        mediumTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Medium.otf")
        regularTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Regular.otf")
        val bundle = arguments
        if (bundle != null) {
            planPickupDate = bundle.getString("planPickupDate", "")
            planReturnDate = bundle.getString("planReturnDate", "")
            // Missing or blank hours fall back to a full day, 00:00 to 23:59. TextUtils.isEmpty
            // covers null, so toString only runs on a real value.
            defortShopOpenTime =
                if (TextUtils.isEmpty(bundle.getString("shopOpenTime"))) "00:00" else bundle.getString(
                    "shopOpenTime"
                ).toString()
            defortShopCloseTime =
                if (TextUtils.isEmpty(bundle.getString("shopCloseTime"))) "23:59" else bundle.getString(
                    "shopCloseTime"
                ).toString()
            defortReturnShopOpenTime =
                if (TextUtils.isEmpty(bundle.getString("returnShopOpenTime"))) "00:00" else bundle.getString(
                    "returnShopOpenTime"
                ).toString()
            defortReturnShopCloseTime =
                if (TextUtils.isEmpty(bundle.getString("returnShopCloseTime"))) "23:59" else bundle.getString(
                    "returnShopCloseTime"
                ).toString()
            earliestOrderCalendarRes = CommonConfig.earliestOrderCalendarRes

            //网点号和网点code
            tekeOrgCode = bundle.getString("tekeOrgCode", "") ?: ""
            alsoOrgCode = bundle.getString("alsoOrgCode", "") ?: ""
            val takeStroeType = bundle.getInt("storeType1", 0)
            val takeStoreId = bundle.getLong("storeId1", 0)
            val takeStoreShopSeq = bundle.getLong("shopSeq1", 0)
            val returnStroeType = bundle.getInt("storeType2", 0)
            val returnStoreId = bundle.getLong("storeId2", 0)
            val returnStoreShopSeq = bundle.getLong("shopSeq2", 0)
            goodsModelId = bundle.getInt("goodsModelId", 0)
            enterType = bundle.getString("enterType", "")
            // Read only when the key holds a non-null value; the cast throws ClassCastException if
            // some other Serializable is stored under that key.
            if (bundle.containsKey("pickShopInfo") && bundle.getSerializable("pickShopInfo") != null) {
                pickShopInfo =
                    bundle.getSerializable("pickShopInfo") as StoreBaseInfoForApp
            }
            // With distributionType 1, the presenter loads details for both the pickup store and
            // the return store, each identified by type, id, shop sequence and org code. Its
            // results come back through the view callbacks.
            if (CommonConfig.distributionType == 1) {
                //根据网点获取网点详情(新)
                presenter?.getStoreDetailInfoForApp(
                    takeStroeType,
                    takeStoreId,
                    takeStoreShopSeq,
                    returnStroeType,
                    returnStoreId,
                    returnStoreShopSeq,
                    tekeOrgCode,
                    alsoOrgCode
                )
            }

            //提前预定时间
            maxReserveTime = 259200
            var tempStartTime =
                DateNewUtil.getFormatDateStr(
                    Date(),
                    "yyyyMMddHHmmss"
                )
            // getFormatTime normalises the raw current-time string before anything is derived from
            // it; every later substring assumes the yyyyMMddHHmmss layout.
            tempStartTime = DateNewUtil.getFormatTime(tempStartTime)
            calendarStartTime = tempStartTime
            minCalendarTime = tempStartTime.substring(0, 8).toInt()
            bookedStartTime = calendarStartTime
            // The booking window is 180 days long. The pickup limit maxPickTime and the calendar's
            // month count both come from this end.
            bookedEndTime = DateNewUtil.afterDayByStr(
                calendarStartTime,
                180,
                "yyyyMMddHHmmss"
            )

            //最长可租天数
            canRentCarTime = 180
            // Characters 8 to 12 are HHmm, so a time of 14:30:00 gives 1430; both copies below
            // start equal to these values.
            startHourAndMinute =
                calendarStartTime.substring(8, 12)
            endHourAndMinute =
                bookedEndTime.substring(8, 12)
            startHourAndMinute2 = startHourAndMinute
            endHourAndMinute2 = endHourAndMinute
        }
        // initUiData cuts fixed positions out of planPickupDate and planReturnDate. When either is
        // too short, the exception is printed and the header keeps whatever was set before the
        // failure, while the rest of initView still runs.
        try {
            initUiData()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //取车最小时间，还车最大时间
        if (bookedStartTime.length > 8) {
            minPickTime = bookedStartTime.substring(0, 8).toInt()
            maxPickTime = bookedEndTime.substring(0, 8).toInt()
            maxReturnTime = DateNewUtil.afterDayByStr(
                bookedStartTime,
                canRentCarTime,
                "yyyyMMddHHmmss"
            )
                .substring(0, 8).toInt()
        }

        //初始化日历 时间选择
        if (bookedEndTime.length > 8) {
            //日历辅助类
            mCalendarTool = CalendarTool<DateEntity>()
            //日历显示内容
            reSetValue(calendarStartTime, bookedEndTime)
            //初始化日历列表
            initAdapter()
            //初始化可选时间区域控件 获取用时和还时 判断跨周期
            initDatePicker()
            //初始化还车时间选择控件
            initReturnDatePickerView()
            //网点时间
            initPickDatePicker(view)
            // Built after the pickup wheel. Its bounds are placed on the day in endTime, which
            // initUiData took from planReturnDate.
            initReturnDatePicker(view)
        }
        //初始化点击事件
        initEvent()
        //初始化liveData
        initLiveData()
    }

    /**
     * 初始化liveData
     */
    private fun initLiveData() {
        // A new view model is made for each view, and each observer is tied to this fragment's
        // lifecycle, so updates stop once the fragment is destroyed.
        commonStoreMainVm = CommonStoreMainVM(_mActivity)
        commonStoreMainVm?.msgTip?.observe(this, Observer<String> { message ->
            ToastUtil.showToast(message ?: "")
        })
        // A non-null result first stores earliestOrderCalendarRes in StorePickupAndReturnInfo. It
        // then asks the host, through the bus, to open the car list with the returned pickup and
        // return data, tagged with this fragment's name as the source.
        commonStoreMainVm?.gotoVehicleLiveData?.observe(this, Observer<PickupReturnVehicleInfo> { info ->
            if (info != null) {
                StorePickupAndReturnInfo.instance.earliestOrderCalendarRes = earliestOrderCalendarRes
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getCarListFragment(
                            info.pickUpVehicleInfo, info.returnVehicleInfo, info.pickVehicleTime,
                            info.returnVehicleTime, info.selectPlanUseDay, info.pickShopInfo, "CalendarStoreFragment", null
                        )
                    )
                )
            }
        })
        // b!! throws if null is posted. true posts the same loading event as showProgressDialog.
        // false posts a hide event whose second argument is 0, while hideProgressDialog passes 1.
        commonStoreMainVm?.showProgressDialogLiveData?.observe(this, Observer<Boolean> { b ->
            if (b!!) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        })
    }

    /**
     * 选择日期时间
     */
    private fun initUiData() {
        /**********************开始时间 */
        if (planPickupDate.isNotEmpty()) {
            // Characters 8 to 10 and 10 to 12 of planPickupDate are the hour and the minute, so a
            // time of 09:05 shows as 09:05 with its leading zeros kept.
            val startH =
                planPickupDate.substring(8, 10)
            val startM =
                planPickupDate.substring(10, 12)
            ctv_ca_start_time?.text = "$startH:$startM"
        }
        if (planReturnDate.isNotEmpty()) {
            val endH = planReturnDate.substring(8, 10)
            val endM = planReturnDate.substring(10, 12)
            ctv_ca_end_time?.text = "$endH:$endM"
        }
        // Both days come from the first 8 characters. An empty plan date makes substring throw,
        // and the try in initView catches that.
        startTime = planPickupDate.substring(0, 8).toInt()
        endTime = planReturnDate.substring(0, 8).toInt()
        ctv_ca_right?.text = StoreDateUtil.getDateYearMonth(endTime.toString())
        ctv_ca_end_week?.text = StoreDateUtil.dateToWeek(endTime.toString())
        ctv_ca_left?.text = StoreDateUtil.getDateYearMonth(startTime.toString())
        ctv_ca_start_week?.text = StoreDateUtil.dateToWeek(startTime.toString())
        // Submit is live only while its text equals this confirm label. The submit handler
        // compares the text itself, so any other label leads to a toast instead.
        tv_ca_submit?.text = "确定"
        tv_ca_submit?.visibility = View.VISIBLE
        tv_ca_submit?.alpha = 1f

        //默认显示用车天数
        val dateType = StoreDateUtil.dateDiff(planPickupDate, planReturnDate)
        var stringBuilder: SpannableStringBuilder?
        if (dateType != null && dateType.type == 1) {
            val str = "共 " + dateType.day + "天"
            stringBuilder = SpannableStringBuilder(str)
            val absoluteSpan1 = AbsoluteSizeSpan(20, true)
            stringBuilder.setSpan(absoluteSpan1, 1, str.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            stringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                1,
                str.length - 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            tv_total_day?.text = stringBuilder
            tv_total_day_desc?.text = ""

            //周月优惠
            setWeekOrMonthFavorTip(dateType)
        } else if (dateType != null && dateType.type == 2) {
            //可能只显示具体小时
            val str = "共 " + dateType.hour + "小时"
            // The hour unit is two characters long, so the spans end at length minus 2; 3 hours
            // gives length 5 and spans 1 to 3. The desc line notes that part of a day is billed as
            // a whole day.
            stringBuilder = SpannableStringBuilder(str)
            val absoluteSpan1 = AbsoluteSizeSpan(20, true)
            stringBuilder.setSpan(absoluteSpan1, 1, str.length - 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            stringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                1,
                str.length - 2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            tv_total_day?.text = stringBuilder
            tv_total_day_desc?.text = "不足一天按一天计费"
        } else if (dateType != null && dateType.type == 3) {
            //可能只显示具体小时和天
            val str =
                "共 " + dateType.day + "天" + dateType.hour + "小时"
            // index is the position of the day character. For 2 days 5 hours the text has length 7
            // and index 3, so spans 1 to 3 cover the days digit and spans 4 to 5 cover the hours
            // digit, leaving both unit words plain.
            val index = str.indexOf("天", 0, false)
            stringBuilder = SpannableStringBuilder(str)
            stringBuilder.setSpan(AbsoluteSizeSpan(20, true), 1, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            stringBuilder.setSpan(
                AbsoluteSizeSpan(20, true),
                index + 1,
                str.length - 2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            stringBuilder.setSpan(StyleSpan(Typeface.BOLD), 1, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            stringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                index + 1,
                str.length - 2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            tv_total_day?.text = stringBuilder
            tv_total_day_desc?.text = ""

            //周月优惠
            setWeekOrMonthFavorTip(dateType)
        }
        ctv_ca_left?.typeface = boldTypeFace
        ctv_ca_right?.typeface = boldTypeFace

        //判断工作日工作时间文字是否需要滚动
        val width = tv_appoint_work_time?.paint?.measureText(sendVehicleWorkTimeDesc)?.toInt()
        if ((width ?: 0) >= Tools.getScreenWidth(_mActivity) - Tools.dp2px(_mActivity, 40f)) {
            tv_appoint_work_time?.startScroll()
        }

        //有送车服务或者取车服务就显示
        if (isSendVehService == 1 || isSmqcSerivce == 1) {
            // The marquee appears only when delivery or pickup service is on, and it shows the
            // same text measured above.
            tv_appoint_work_time?.visibility = View.VISIBLE
            //预约取车工作日工作时间
            tv_appoint_work_time?.text = sendVehicleWorkTimeDesc
        } else {
            tv_appoint_work_time?.visibility = View.GONE
        }
    }

    /**
     * 周月优惠文字显示
     *
     * @param dataType
     */
    private fun setWeekOrMonthFavorTip(dataType: DayTypeInfo) {
        // A null day parses as 0, and a non-numeric day makes parseInt throw. Only the listed
        // ranges write the desc, so outside them the caller's text stays.
        val day = Integer.parseInt(if (dataType.day == null) "0" else dataType.day!!)
        // For whole-day results, 6 days gives the 7-day tip, 8 to 13 days the 14-day tip and 15 to
        // 29 days the 30-day tip; exactly 7 or 14 days give no tip.
        if (dataType.type == 1) {
            if (6 <= day && day < 7) {
                tv_total_day_desc?.text = "租满7天更优惠"
            } else if (8 <= day && day < 14) {
                tv_total_day_desc?.text = "租满14天更优惠"
            } else if (15 <= day && day < 30) {
                tv_total_day_desc?.text = "租满30天更优惠"
            }
        } else {
            // Results with extra hours count from one day lower: 5 days 3 hours gives the 7-day
            // tip, 7 days 2 hours the 14-day tip, and 14 to 29 days the 30-day tip.
            if (5 <= day && day < 7) {
                tv_total_day_desc?.text = "租满7天更优惠"
            } else if (7 <= day && day < 14) {
                tv_total_day_desc?.text = "租满14天更优惠"
            } else if (14 <= day && day < 30) {
                tv_total_day_desc?.text = "租满30天更优惠"
            }
        }
    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
        // RxBinding clicks with throttleFirst keeps only the first tap in each second, and
        // AutoDispose ends the subscription at ON_DESTROY. A tap logs an analytics click and pops
        // this fragment without posting any result.
        if (iv_ca_back != null) {
            //使用rxbinding防抖
            iv_ca_back!!.clicks() //指定时间段内，重复点击，只执行第一次
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe({
                    ToolsAnalysysBury.btn_click(_mActivity, "请选择用车时间", "", "返回")
                    pop()
                })
        }

        //完成取车时间选择
        if (tv_ca_submit != null) {
            //使用rxbinding防抖
            tv_ca_submit!!.clicks() //指定时间段内，重复点击，只执行第一次
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe({
                    ToolsAnalysysBury.btn_click(_mActivity, "请选择用车时间", "", "确定")
                    // Only the confirm label passes. The dimmed labels set after a start-day tap
                    // or by showDailyDaysNum lead to the toast below.
                    if (tv_ca_submit?.text.toString().trim() == "确定") {

                        //选择开始日期中的开始时间+开始日期
                        if (!TextUtils.isEmpty(ctv_ca_start_time?.text.toString())) {
                            // A start day with a label of 09:30 gives that day followed by 093000.
                            // An empty label falls back to startHourAndMinute, which already has
                            // no colon.
                            appointStartTime = "" + startTime + ctv_ca_start_time?.text.toString().replace(":", "") + "00"
                        } else {
                            appointStartTime = startTime.toString() + startHourAndMinute.replace(":", "") + "00"
                        }

                        //选则结束日期中的结束时间+结束日期
                        if (!TextUtils.isEmpty(ctv_ca_end_time?.text.toString())) {
                            appointEndTime = "" + endTime + ctv_ca_end_time?.text.toString().replace(":", "") + "00"
                        } else {
                            appointEndTime = endTime.toString() + endHourAndMinute.replace(":", "") + "00"
                        }

                        //选择用车天数 结束日期的时间-开始日期的时间
                        dailyNum = StoreDateUtil.getTotalDay(appointEndTime, appointStartTime)
                        // The latest allowed pickup: calendarStartTime moved forward by
                        // maxReserveTime hours.
                        val endDate = DateNewUtil.afterHourByStr(
                            calendarStartTime,
                            maxReserveTime,
                            "yyyyMMddHHmmss"
                        )

                        //提前预定时间
                        if (!TextUtils.isEmpty(appointStartTime) && !TextUtils.isEmpty(endDate)) {
                            val preDate = endDate.toLong()
                            if (appointStartTime.length >= 8 && endDate.length >= 8) {
                                val appointStartDate = appointStartTime.substring(0, 8).toLong()
                                val endD = endDate.substring(0, 8).toLong()
                                //如果用车时间在提车时间加提前预定天数之后
                                if (appointStartDate > endD && appointStartTime.toLong() > preDate) {
                                    val useDay =
                                        DateNewUtil.getUseDay(maxReserveTime.toLong())
                                    ToastNoicon.getToastView(
                                        _mActivity,
                                        "不可提前" + useDay + "预定"
                                    )
                                    return@subscribe
                                }
                            }
                        }
                        // Times sent to the night-fee query are minutes since midnight, as
                        // strings, so 143000 gives 14*60+30 = 870.
                        val appointStartTimeHour =
                            (appointStartTime.substring(8, 10).toInt() * 60 + appointStartTime.substring(10, 12).toInt()).toString()
                        val appointEndTimeHour =
                            (appointEndTime.substring(8, 10).toInt() * 60 + appointEndTime.substring(10, 12).toInt()).toString()
                        // distributionType 2 skips the night-fee query and posts at once. Other
                        // values ask the presenter, whose answer comes back through
                        // getNightServiceSuccess.
                        if (CommonConfig.distributionType == 2) {
                            setChooseTime()
                        } else {
                            presenter?.getNightServiecFeeOrgCode(
                                alsoOrgCode,
                                appointEndTimeHour,
                                tekeOrgCode,
                                appointStartTimeHour
                            )
                        }
                    } else {
                        ToastNoicon.getToastView(_mActivity, "请选择取还车时间")
                    }
                })
        }
    }

    /**
     * 还车时间选择合法性计算
     */
    private fun confirmTime() {
        val endDate = DateNewUtil.afterHourByStr(
            calendarStartTime,
            maxReserveTime,
            "yyyyMMddHHmmss"
        )
        if (!TextUtils.isEmpty(appointStartTime) && !TextUtils.isEmpty(endDate)) {
            val preDate = endDate.toLong()
            if (appointStartTime.length >= 8 && endDate.length >= 8) {
                val appointStartDate = appointStartTime.substring(0, 8).toLong()
                val endD = endDate.substring(0, 8).toLong()
                //如果用车时间在提车时间加提前预定天数之后
                if (appointStartDate > endD && appointStartTime.toLong() > preDate) {
                    val useDay =
                        DateNewUtil.getUseDay(maxReserveTime.toLong())
                    ToastNoicon.getToastView(_mActivity, "不可提前" + useDay + "预定")
                    return
                }
            }
        }
        val appointStartTimeHour =
            (appointStartTime.substring(8, 10).toInt() * 60 + appointStartTime.substring(10, 12).toInt()).toString()
        val appointEndTimeHour =
            (appointEndTime.substring(8, 10).toInt() * 60 + appointEndTime.substring(10, 12).toInt()).toString()
        presenter?.getNightServiecFeeOrgCode(
            alsoOrgCode,
            appointEndTimeHour,
            tekeOrgCode,
            appointStartTimeHour
        )
    }

    /**
     * 初始化日历列表
     */
    private fun initAdapter() {
        // Seven columns, one per weekday; the cut in reSetValue keeps the list starting on a
        // weekDay 0 cell.
        var gridLayoutManager = GridLayoutManager(_mActivity, 7)
        gridLayoutManager.orientation = RecyclerView.VERTICAL

        //初始化吸顶 date  动态设置item宽高 重新设置grid的span
        val stickyDecoration = StickyDecoration.Builder.init { position ->
            //获取组名，用于判断是否是同一组
            dataList[position].mTitle
        } //组名回调
            .setGroupTextSize(Tools.dip2px(_mActivity, 12f)) //设置分组标题字体大小
            .setGroupHeight(Tools.dip2px(_mActivity, 45f)) //设置偏移高度
            .resetSpan(rv_ca_calendar, gridLayoutManager)
            .build()

        //设置管理器
        rv_ca_calendar?.layoutManager = gridLayoutManager

        //添加分割线（吸顶 Item 高度）
        rv_ca_calendar?.addItemDecoration(stickyDecoration)

        //将实体类对象汇总的数据添加到适配器上
        if (calendarViewAdapter != null) {
            calendarViewAdapter!!.setHasStableIds(true)
        }
        // The adapter gets the limits and the current days as values. Later day changes reach it
        // only through setEndTime and resetData, not through these fields.
        calendarViewAdapter = CalendarStroeAdapter(
            _mActivity, dataList, minPickTime, maxPickTime, maxReturnTime,
            startTime, endTime, maxReserveTime, canRentCarTime, minCalendarTime, shopOpenTime, shopCloseTime
        )
        rv_ca_calendar?.adapter = calendarViewAdapter

        //点击事件
        calendarViewAdapter?.setItemTypeClickListener { view, position, selectDate, type ->
            if (type == "start") { //点击开始日期
                // After a start tap, the earliest return day passed to the adapter is the start
                // day plus dailyEntranceDaysNum minus 1 days. A value of 1 allows return on the
                // same day, and 3 allows return from two days later. The new label and the dimmed
                // alpha keep submit from passing until an end day is tapped.
                startTime = selectDate //选中开始时间
                val showTextStart = startTime.toString()
                StoreDateUtil.plusDay(showTextStart, canRentCarTime + 1)
                calendarViewAdapter?.setEndTime(
                    startTime,
                    StoreDateUtil.plusDay(startTime.toString(), dailyEntranceDaysNum - 1)
                        .toInt(),
                    maxPickTime,
                    0,
                    minCalendarTime
                )

                //设置描述 按钮不可点击
                tv_ca_submit?.text = "请先选择还车日期"
                tv_ca_submit?.visibility = View.VISIBLE
                tv_ca_submit?.alpha = 0.3f

                //设置开始日期
                ctv_ca_left?.text = StoreDateUtil.getDateYearMonth(startTime.toString())
                ctv_ca_start_week?.text = StoreDateUtil.dateToWeek(startTime.toString())
            } else if (type == "end") { //点击结束日期
                // An end tap restores the confirm label, refreshes the grid, stores the day and
                // rebuilds the return wheel's bounds for that day.
                tv_ca_submit?.text = "确定"
                tv_ca_submit?.visibility = View.VISIBLE
                tv_ca_submit?.alpha = 1f
                calendarViewAdapter?.notifyDataSetChanged()
                endTime = selectDate
                ctv_ca_right_desc?.visibility = View.GONE
                ctv_ca_right?.text = StoreDateUtil.getDateYearMonth(endTime.toString())
                ctv_ca_end_week?.text = StoreDateUtil.dateToWeek(endTime.toString())
                //重新设置结束日期
                reSetReturnDateTime(endTime)
            } else if (type == "resetStart") {
                //重新设置开始日期
                showDailyDaysNum(0, selectDate)
            }
        }
    }

    /**
     * 初始化可选时间区域控件 获取用时和还时 判断跨周期
     */
    private fun initDatePicker() {
        // Only the config is prepared here. initPickDatePicker, which initView calls afterwards,
        // adds the bounds and builds the wheel.
        mPickerConfig = PickerConfig()
        mPickerConfig?.mType = Type.HOURS_MINS
        mPickerConfig?.cyclic = false
        mPickerConfig?.mHour = "时"
        mPickerConfig?.mMinute = "分"
        mPickerConfig?.isAllTime = false
        // The initial selection comes from the HHmm part of planPickupDate.
        if (!TextUtils.isEmpty(planPickupDate)) {
            mPickerConfig?.defaultSelectHour = planPickupDate.substring(8, 10).toInt()
            mPickerConfig?.defaultSelectMinute = planPickupDate.substring(10, 12).toInt()
        }
        mPickerConfig?.isAllTime = false
        mPickerConfig?.mThemeColor = -0x161617
        mPickerConfig?.mWheelTVNormalColor = Color.parseColor("#888888")
        mPickerConfig?.mWheelTVSelectorColor = Color.parseColor("#48D391")
        mPickerConfig?.mWheelTVSize = 16

        // The hour listener reads the wheel through a Handler 500 ms later, instead of using
        // newValue, and then formats the label. The minute comes from the first two characters of
        // the current minute item, so an item starting with 05 gives 5 and then 05. If that read
        // fails, the minute stays 0 and shows as 00.
        hour?.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                Handler().postDelayed({
                    var h = 0
                    var iminute = 0
                    if (mTimeWheel != null) {
                        h = mTimeWheel!!.currentHour
                        try {
                            val strMinute: String? =
                                minute?.viewAdapter?.getItemValue(mTimeWheel!!.currentMinute)
                            if (!TextUtils.isEmpty(strMinute)) {
                                val str = minute?.viewAdapter?.getItemValue(mTimeWheel!!.currentMinute)!!.substring(0, 2)
                                iminute = str.toInt()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val shour = if (h < 10) "0$h" else h.toString()
                    //主要是用于 部分时点无分钟
                    val sminute = if (iminute < 10) "0$iminute" else iminute.toString()
                    ctv_ca_start_time?.text = "$shour:$sminute"
                    //获取总时长
                    getTotalDay()
                }, 500)
            }
        })
        // This listener reads the minute item at newValue. If that read fails, m stays empty, so
        // the label shows only the hour and a colon until the next change.
        minute?.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                Handler().postDelayed({
                    var h = 0
                    var m = ""
                    if (mTimeWheel != null) {
                        h = mTimeWheel!!.currentHour
                        var min: String? = null
                        try {
                            if (minute != null && minute!!.viewAdapter != null) {
                                min = minute!!.viewAdapter.getItemValue(newValue)
                            }
                            m = min!!.substring(0, 2)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val shour = if (h < 10) "0$h" else h.toString()
                    ctv_ca_start_time?.text = "$shour:$m"
                    //获取总时长
                    getTotalDay()
                }, 500)
            }
        })
    }

    /**
     * 初始化还车时间
     */
    private fun initReturnDatePickerView() {
        // Same setup as initDatePicker, but for the return wheels, with the default hour and
        // minute taken from planReturnDate.
        mReturnPickerConfig = ReturnPickerConfig()
        mReturnPickerConfig?.mTType = TType.HOURS_MINS
        mReturnPickerConfig?.isAllTime = false
        mReturnPickerConfig?.cyclic = false
        mReturnPickerConfig?.mHour = "时"
        mReturnPickerConfig?.mMinute = "分"
        if (!TextUtils.isEmpty(planReturnDate)) {
            mReturnPickerConfig?.defaultSelectHour = planReturnDate.substring(8, 10).toInt()
            mReturnPickerConfig?.defaultSelectMinute = planReturnDate.substring(10, 12).toInt()
        }
        mReturnPickerConfig?.mThemeColor = -0x161617
        mReturnPickerConfig?.mWheelTVNormalColor = Color.parseColor("#888888")
        mReturnPickerConfig?.mWheelTVSelectorColor = Color.parseColor("#48D391")
        mReturnPickerConfig?.mWheelTVSize = 16

        // Mirrors the pickup hour listener but writes the return time label; getTotalDay then
        // recomputes the total from both labels.
        returnHour?.addChangingListener(object : OnTWheelChangedListener {
            override fun onChanged(wheel: TWheelView, oldValue: Int, newValue: Int) {
                Handler().postDelayed({
                    var h = 0
                    var iminute = 0
                    if (returnTimeWheel != null) {
                        h = returnTimeWheel!!.currentHour
                        try {
                            val strMinute: String? = returnMinute?.viewAdapter?.getItemValue(
                                returnTimeWheel!!.currentMinute
                            )
                            if (!TextUtils.isEmpty(strMinute)) {
                                val str = returnMinute?.viewAdapter?.getItemValue(
                                    returnTimeWheel!!.currentMinute
                                )!!.substring(0, 2)
                                iminute = str.toInt()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val shour = if (h < 10) "0$h" else h.toString()
                    //主要是用于 部分时点无分钟
                    val sminute = if (iminute < 10) "0$iminute" else iminute.toString()
                    ctv_ca_end_time?.text = "$shour:$sminute"
                    //获取总时长
                    getTotalDay()
                }, 500)
            }
        })
        // Mirrors the pickup minute listener for the return wheels, with the same empty-minute
        // result when the item cannot be read.
        returnMinute?.addChangingListener(object : OnTWheelChangedListener {
            override fun onChanged(wheel: TWheelView, oldValue: Int, newValue: Int) {
                Handler().postDelayed({
                    var h = 0
                    var m = ""
                    if (returnTimeWheel != null) {
                        h = returnTimeWheel!!.currentHour
                        var min: String? = null
                        try {
                            if (returnMinute != null && returnMinute!!.viewAdapter != null) {
                                min = returnMinute!!.viewAdapter.getItemValue(newValue)
                            }
                            m = min!!.substring(0, 2)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val shour = if (h < 10) "0$h" else h.toString()
                    ctv_ca_end_time?.text = "$shour:$m"
                    getTotalDay()
                }, 500)
            }
        })
    }

    /**
     * 初始化取时间
     */
    private fun initPickDatePicker(view: View?) {
        // Lower bound with no opening hour: a planned pickup on another day lets the wheel start
        // at today's midnight; a planned pickup today starts it at the current time; no planned
        // pickup leaves it unset. With an opening hour, the bound is the booked start day at
        // opening time, except for a planned pickup today, which uses startHourAndMinute. An
        // opening of 08:30 gives that day followed by 083000.
        var mindate = ""
        if (bookedStartTime.length > 8) {
            mindate = bookedStartTime.substring(0, 8)
        }
        if (shopOpenTime.isEmpty() || shopOpenTime.replace(":", "").toInt() == 0) {
            if (!TextUtils.isEmpty(planPickupDate)) {
                val showText = calendarStartTime.substring(0, 8) //当前日期
                val compareText = planPickupDate.substring(0, 8)
                if (compareText != showText) {
                    mPickerConfig?.mMinCalendar = WheelCalendar(
                        DateUtil.stringToLong(
                            showText + "000000", "yyyyMMddHHmmss"
                        )
                    )
                } else {
                    mPickerConfig?.mMinCalendar = WheelCalendar(
                        DateUtil.stringToLong(
                            calendarStartTime,
                            "yyyyMMddHHmmss"
                        )
                    )
                }
            }
        } else {
            if (startHourAndMinute.isEmpty()) {
                mPickerConfig?.mMinCalendar = WheelCalendar(
                    DateUtil.stringToLong(
                        mindate + shopOpenTime.replace(":", "") + "00",
                        "yyyyMMddHHmmss"
                    )
                )
            } else {
                if (!TextUtils.isEmpty(planPickupDate)) {
                    val showText = calendarStartTime.substring(0, 8) //当前日期
                    val compareText = planPickupDate.substring(0, 8)
                    if (compareText != showText) {
                        mPickerConfig?.mMinCalendar = WheelCalendar(
                            DateUtil.stringToLong(
                                mindate + shopOpenTime.replace(":", "") + "00",
                                "yyyyMMddHHmmss"
                            )
                        )
                    } else {
                        mPickerConfig?.mMinCalendar = WheelCalendar(
                            DateUtil.stringToLong(
                                mindate + startHourAndMinute.replace(":", "") + "00",
                                "yyyyMMddHHmmss"
                            )
                        )
                    }
                }
            }
        }
        // The upper bound always falls on the booked start day: at its closing time, or at
        // 23:59:00 when there is none.
        var searchDate = ""
        if (bookedStartTime.length > 8) {
            searchDate = bookedStartTime.substring(0, 8)
        }
        if (shopCloseTime.isEmpty() || shopCloseTime.replace(":", "").toInt() == 0) {
            mPickerConfig?.mMaxCalendar = WheelCalendar(
                DateUtil.stringToLong(
                    searchDate + "235900", "yyyyMMddHHmmss"
                )
            )
        } else {
            mPickerConfig?.mMaxCalendar = WheelCalendar(
                DateUtil.stringToLong(
                    searchDate + shopCloseTime.replace(
                        ":",
                        ""
                    ), "yyyyMMddHHmmss"
                )
            )
        }
        // A failure while building is printed, and mTimeWheel keeps its earlier value. On the
        // first build that value is null, so the pickup listeners fall back to hour 0.
        try {
            mTimeWheel = TimeWheel(view, mPickerConfig)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化还车时间
     */
    private fun initReturnDatePicker(view: View?) {
        // maxdata is the day part of endCalendarDateStr. It is used only when there is no closing
        // hour and the return day is not maxPickTime.
        var maxdata = ""
        //限制最晚时间
        if (endCalendarDateStr.length >= 14) {
            maxdata = endCalendarDateStr.substring(0, 8)
        }
        // The lower bound is the return day at opening time, or midnight when no opening hour is
        // set.
        if (shopOpenTime.isNotEmpty() && shopOpenTime.replace(":", "").toInt() > 0) {
            mReturnPickerConfig?.mMinCalendar =
                TWheelCalendar(
                    DateUtil.stringToLong(
                        endTime.toString() + shopOpenTime.replace(":", "") + "00",
                        "yyyyMMddHHmmss"
                    )
                )
        } else {
            mReturnPickerConfig?.mMinCalendar =
                TWheelCalendar(
                    DateUtil.stringToLong(
                        endTime.toString() + "000000",
                        "yyyyMMddHHmmss"
                    )
                )
        }

        // The upper bound is the closing time on the return day, if one is set. Otherwise it is
        // the end of the booking window when the return day is maxPickTime, or 23:59:00 on the
        // calendar end day.
        if (shopCloseTime.isNotEmpty()) {
            mReturnPickerConfig?.mMaxCalendar =
                TWheelCalendar(
                    DateUtil.stringToLong(
                        endTime.toString() + shopCloseTime.replace(
                            ":",
                            ""
                        ), "yyyyMMddHHmmss"
                    )
                )
        } else if (endTime == maxPickTime) {
            mReturnPickerConfig?.mMaxCalendar =
                TWheelCalendar(
                    DateUtil.stringToLong(
                        bookedEndTime,
                        "yyyyMMddHHmmss"
                    )
                )
        } else {
            mReturnPickerConfig?.mMaxCalendar =
                TWheelCalendar(
                    DateUtil.stringToLong(
                        maxdata + "235900", "yyyyMMddHHmmss"
                    )
                )
        }
        // Unlike the pickup wheel, this construction is not wrapped in try, so an exception here
        // propagates out of initView.
        returnTimeWheel = TTimeWheel(view, mReturnPickerConfig)
    }

    /**
     * 重新设置取车时间
     */
    private fun reSetPickDateTime(selectStartDate: Int) {
        var searchDate = 0
        if (bookedStartTime.length > 8) {
            searchDate = bookedStartTime.substring(0, 8).toInt()
        }
        // A later day can start at its opening time, or at midnight when there is none.
        if (selectStartDate > searchDate) { //选中日期晚于预订开始日期
            if (shopOpenTime.isEmpty() || shopOpenTime.replace(":", "").toInt() == 0) {
                mPickerConfig?.mMinCalendar = WheelCalendar(
                    DateUtil.stringToLong(
                        selectStartDate.toString() + "000000", "yyyyMMddHHmmss"
                    )
                )
            } else {
                mPickerConfig?.mMinCalendar = WheelCalendar(
                    DateUtil.stringToLong(
                        selectStartDate.toString() + shopOpenTime.replace(":", "") + "00",
                        "yyyyMMddHHmmss"
                    )
                )
            }
            // showDailyDaysNum fills endCalendarDateStr just before calling this method, so the
            // limit here is the start day plus canRentCarTime days.
            var searchEndStr = 0
            if (endCalendarDateStr.length >= 8) {
                searchEndStr = endCalendarDateStr.substring(0, 8).toInt() //日历结束日期
            }

            //结束时间大于选中时间日期
            if (selectStartDate < searchEndStr) {
                if (shopCloseTime.isEmpty() || shopCloseTime.replace(":", "").toInt() == 0) {
                    mPickerConfig?.mMaxCalendar =
                        WheelCalendar(
                            DateUtil.stringToLong(
                                selectStartDate.toString() + "235900",
                                "yyyyMMddHHmmss"
                            )
                        )
                } else {
                    mPickerConfig?.mMaxCalendar =
                        WheelCalendar(
                            DateUtil.stringToLong(
                                selectStartDate.toString() + shopCloseTime.replace(":", ""),
                                "yyyyMMddHHmmss"
                            )
                        )
                }
            } else if (shopCloseTime.isEmpty() || shopCloseTime.replace(":", "").toInt() == 0) {
                //结束时间不大于选中时间日期
                var oldEndHourAndMinuteInt = 0
                // On the last allowed day with no closing hour, the cap is the HHmm of
                // endCalendarDateStr, if that string has 14 characters, padded to four digits: 930
                // becomes 0930 and the timestamp ends in 093000. When a closing hour is set, the
                // max bound on that day is left as it was.
                if (endCalendarDateStr.length >= 14) {
                    oldEndHourAndMinuteInt =
                        endCalendarDateStr.substring(8, 12).toInt()
                }
                //若最大日期和选择日期一致，最大的时间就为最大时间，如最多为90日14：12，最晚就选择14：12
                if (shopCloseTime.isEmpty() || shopCloseTime.replace(":", "").toInt() == 0) {
                    mPickerConfig?.mMaxCalendar =
                        WheelCalendar(
                            DateUtil.stringToLong(
                                "$selectStartDate${oldEndHourAndMinuteInt.toString().padStart(4, '0')}" + "00",
                                "yyyyMMddHHmmss"
                            )
                        )
                } else {
                    //选择的相同日期的时间要大于门店结束时间，则需要限制
                    if (shopCloseTime.replace(":", "").toInt() > oldEndHourAndMinuteInt) {
                        mPickerConfig?.mMaxCalendar =
                            WheelCalendar(
                                DateUtil.stringToLong(
                                    "$selectStartDate${oldEndHourAndMinuteInt.toString().padStart(4, '0')}" + "00",
                                    "yyyyMMddHHmmss"
                                )
                            )
                    } else {
                        mPickerConfig?.mMaxCalendar =
                            WheelCalendar(
                                DateUtil.stringToLong(
                                    selectStartDate.toString() + shopCloseTime.replace(":", ""),
                                    "yyyyMMddHHmmss"
                                )
                            )
                    }
                }
            }
            // The wheel is rebuilt so that the new bounds apply.
            mTimeWheel = TimeWheel(view, mPickerConfig)
        } else {
            reSetPickDatePicker(view, selectStartDate)
        }
    }

    /**
     * 重新设置可选取车时间区域控件 获取用时和还时 判断跨周期
     *
     * @param view
     */
    private fun reSetPickDatePicker(view: View?, selectStartDate: Int) {
        //开始日期 不等于 当前日期，则开始时间设置为 营业开始时间
        if (shopOpenTime.isEmpty() || shopOpenTime.replace(":", "").toInt() == 0) {
            // Used when the pickup day is not after the booked start day. For a day other than
            // today, the lower bound is today's midnight or today's opening time; for today it is
            // the current time. The upper bound is the booked start day's closing time, or
            // 23:59:00.
            val day = calendarStartTime.substring(0, 8).toInt()
            if (selectStartDate != day) {
                mPickerConfig?.mMinCalendar = WheelCalendar(
                    DateUtil.stringToLong(
                        "" + day + "000000", "yyyyMMddHHmmss"
                    )
                )
            } else {
                mPickerConfig?.mMinCalendar = WheelCalendar(
                    DateUtil.stringToLong(
                        calendarStartTime,
                        "yyyyMMddHHmmss"
                    )
                )
            }
        } else {
            val day = calendarStartTime.substring(0, 8).toInt()
            if (selectStartDate != day) { //如果不是当前选中时间  则时间为营业开始时间
                mPickerConfig?.mMinCalendar = WheelCalendar(
                    DateUtil.stringToLong(
                        "" + day + shopOpenTime.replace(":", "") + "00",
                        "yyyyMMddHHmmss"
                    )
                )
            } else {
                mPickerConfig?.mMinCalendar = WheelCalendar(
                    DateUtil.stringToLong(
                        calendarStartTime,
                        "yyyyMMddHHmmss"
                    )
                )
            }
        }
        val searchDate = if (bookedStartTime.length > 8) bookedStartTime.substring(0, 8) else ""
        if (shopCloseTime.isEmpty() || shopCloseTime.replace(":", "").toInt() == 0) {
            mPickerConfig?.mMaxCalendar =
                WheelCalendar(
                    DateUtil.stringToLong(
                        searchDate + "235900",
                        "yyyyMMddHHmmss"
                    )
                )
        } else {
            mPickerConfig?.mMaxCalendar =
                WheelCalendar(
                    DateUtil.stringToLong(
                        searchDate + shopCloseTime.replace(":", ""),
                        "yyyyMMddHHmmss"
                    )
                )
        }
        mTimeWheel = TimeWheel(view, mPickerConfig)
    }

    /**
     * 重新设置还车时间
     */
    private fun reSetReturnDateTime(selectEndDate: Int) {
        // Rebuilds the return bounds for the tapped return day. One path handles an ordinary day;
        // the other handles the last day of the calendar, where endHourAndMinute caps the time.
        var endCalendarDate = 0
        if (endCalendarDateStr.isNotEmpty()) {
            endCalendarDate = endCalendarDateStr.substring(0, 8).toInt()
        }
        if (endCalendarDate != selectEndDate) {
            // An ordinary day opens at opening time or midnight, and closes at closing time or
            // 23:59:00.
            if (shopOpenTime.isNotEmpty() && shopOpenTime.replace(":", "").toInt() != 0) {
                mReturnPickerConfig?.mMinCalendar =
                    TWheelCalendar(
                        DateUtil.stringToLong(
                            selectEndDate.toString() + shopOpenTime.replace(":", "") + "00",
                            "yyyyMMddHHmmss"
                        )
                    )
            } else {
                mReturnPickerConfig?.mMinCalendar =
                    TWheelCalendar(
                        DateUtil.stringToLong(
                            selectEndDate.toString() + "000000",
                            "yyyyMMddHHmmss"
                        )
                    )
            }
            if (shopCloseTime.isNotEmpty() && shopCloseTime.replace(":", "").toInt() != 0) {
                val maxReturnCalendar = DateUtil.stringToLong(
                    selectEndDate.toString() + shopCloseTime.replace(
                        ":",
                        ""
                    ), "yyyyMMddHHmmss"
                )
                // This local shadows the field of the same name, so the submit timestamp is not
                // changed here. It only rebuilds the pickup moment from the header label or from
                // startHourAndMinute.
                var appointStartTime = ""

                //选择开始日期中的开始时间+开始日期
                if (!TextUtils.isEmpty(ctv_ca_start_time?.text.toString())) {
                    appointStartTime = "" + startTime + ctv_ca_start_time?.text.toString()
                        .replace(":", "") + "00"
                } else {
                    appointStartTime =
                        startTime.toString() + startHourAndMinute.replace(":", "") + "00"
                }
                if (!TextUtils.isEmpty(startTime.toString()) && !TextUtils.isEmpty(endTime.toString())) {
                    val startDate = startTime.toString().substring(0, 8)
                    val endDate = endTime.toString().substring(0, 8)
                    val selectPickUpTime =
                        DateUtil.stringToLong(appointStartTime, "yyyyMMddHHmmss")
                    // The default return is one hour after pickup for a same-day rental and 24
                    // hours after otherwise. It applies only if it does not pass closing time: a
                    // 10:00 same-day pickup selects 11:00. Both startTime and endTime must have 8
                    // digits for the substrings.
                    val timeSelf = if (startDate == endDate) 1000 * 60 * 60 else 1000 * 60 * 60 * 24
                    val selectReturnTime = selectPickUpTime + timeSelf
                    // 判断还车时间是否比取车时间多1小时或24小时
                    if (selectReturnTime <= maxReturnCalendar) {
                        val setReturnDate =
                            DateUtil.transferLongToDate("yyyyMMddHHmmss", selectReturnTime)
                        if (!TextUtils.isEmpty(setReturnDate) && setReturnDate.length >= 12) {
                            mReturnPickerConfig?.defaultSelectHour =
                                setReturnDate.substring(8, 10).toInt()
                            mReturnPickerConfig?.defaultSelectMinute =
                                setReturnDate.substring(10, 12).toInt()
                        }
                    }
                }
                mReturnPickerConfig?.mMaxCalendar = TWheelCalendar(maxReturnCalendar)
            } else {
                mReturnPickerConfig?.mMaxCalendar =
                    TWheelCalendar(
                        DateUtil.stringToLong(
                            selectEndDate.toString() + "235900",
                            "yyyyMMddHHmmss"
                        )
                    )
            }
        } else {
            // On the last calendar day, the time limit is endHourAndMinute as an integer, such as
            // 1430. The lower bound is set only with no opening hour (midnight) or with an opening
            // earlier than that limit; otherwise the previous lower bound stays.
            var oldStartHourAndMinuteInt = 0
            if (endHourAndMinute.isNotEmpty()) {
                oldStartHourAndMinuteInt = endHourAndMinute.toInt()
            }
            if (shopOpenTime.isEmpty() || shopOpenTime.replace(":", "").toInt() == 0) {
                mReturnPickerConfig?.mMinCalendar =
                    TWheelCalendar(
                        DateUtil.stringToLong(
                            selectEndDate.toString() + "000000",
                            "yyyyMMddHHmmss"
                        )
                    )
            } else {
                if (shopOpenTime.replace(
                        ":",
                        ""
                    ).toInt() < oldStartHourAndMinuteInt
                ) { //同一天，营业开始时间小于限用结束时分
                    mReturnPickerConfig?.mMinCalendar =
                        TWheelCalendar(
                            DateUtil.stringToLong(
                                selectEndDate.toString() + shopOpenTime.replace(
                                    ":",
                                    ""
                                ) + "00", "yyyyMMddHHmmss"
                            )
                        )
                }
            }

            // 没有营业结束时间则
            if (shopCloseTime.isEmpty() || shopCloseTime.replace(":", "").toInt() == 0) {
                //所选日期为最大可选日期
                if (selectEndDate == maxPickTime) {
                    // With no closing hour, the last allowed pickup day caps the return at the
                    // limit padded to four digits, so 930 gives 0930 and a timestamp ending in
                    // 093000. Any other day caps at 23:45:00.
                    mReturnPickerConfig?.mMaxCalendar =
                        TWheelCalendar(
                            DateUtil.stringToLong(
                                selectEndDate.toString() + "%04d".format(oldStartHourAndMinuteInt) + "00",
                                "yyyyMMddHHmmss"
                            )
                        )
                } else {
                    mReturnPickerConfig?.mMaxCalendar =
                        TWheelCalendar(
                            DateUtil.stringToLong(
                                selectEndDate.toString() + "234500",
                                "yyyyMMddHHmmss"
                            )
                        )
                }
            } else {
                // A closing hour earlier than the limit wins. Otherwise the limit applies on the
                // last allowed pickup day and the closing time on any other day.
                if (shopCloseTime.replace(
                        ":",
                        ""
                    ).toInt() < oldStartHourAndMinuteInt
                ) { //同一天，小于限用结束时分则取营业结束时间
                    mReturnPickerConfig?.mMaxCalendar =
                        TWheelCalendar(
                            DateUtil.stringToLong(
                                selectEndDate.toString() + shopCloseTime.replace(
                                    ":",
                                    ""
                                ), "yyyyMMddHHmmss"
                            )
                        )
                } else {
                    //所选日期为最大可选日期
                    if (selectEndDate == maxPickTime) {
                        mReturnPickerConfig?.mMaxCalendar =
                            TWheelCalendar(
                                DateUtil.stringToLong(
                                    "" + selectEndDate + "%04d".format(oldStartHourAndMinuteInt) + "00",
                                    "yyyyMMddHHmmss"
                                )
                            )
                    } else {
                        mReturnPickerConfig?.mMaxCalendar =
                            TWheelCalendar(
                                DateUtil.stringToLong(
                                    selectEndDate.toString() + shopCloseTime.replace(":", ""),
                                    "yyyyMMddHHmmss"
                                )
                            )
                    }
                }
            }
        }
        // The return wheel is rebuilt from the edited config.
        returnTimeWheel = TTimeWheel(view, mReturnPickerConfig)
    }

    /**
     * 重新设置日历的日期内容
     *
     * @param startTime 日历开始时间
     * @param endTimes  日历截止时间
     */
    fun reSetValue(startTime: String, endTimes: String) {
        //计算起始时间
        mMonth = DateNewUtil.getLocalMonth(startTime)
        // dataList is rebuilt in place for every month from startTime's month to endTimes' month.
        // mCalendarTool must already exist, and initDateList must not return null, because of the
        // !! operators.
        if (dataList.size > 0) {
            dataList.clear()
        }

        //开始时间 和 结束时间相差的 月份差
        months = DateNewUtil.getMonth(startTime, endTimes, "yyyyMMddHHmmss") + 1
        for (i in 0 until months) {
            val list = mCalendarTool!!.initDateList(mMonth + i)
            dataList.addAll(list!!)
        }
        val listSize = dataList.size
        // Finds today's cell inside its own month and notes where its week starts, since each
        // branch equals i minus weekDay. Today at index 17 with weekDay 3 gives 14, and the cut
        // afterwards removes those 14 leading cells from the shared list. If today is not found,
        // the previous count is reused.
        for (i in 0 until listSize) {
            //找到今天所在周的第一天
            if (dataList[i].isNowDate && dataList[i].isSelfMonthDate) {
                if (dataList[i].weekDay == 0) {
                    subListEndNumber = i
                } else if (dataList[i].weekDay == 1) {
                    subListEndNumber = i - 1
                } else if (dataList[i].weekDay == 2) {
                    subListEndNumber = i - 2
                } else if (dataList[i].weekDay == 3) {
                    subListEndNumber = i - 3
                } else if (dataList[i].weekDay == 4) {
                    subListEndNumber = i - 4
                } else if (dataList[i].weekDay == 5) {
                    subListEndNumber = i - 5
                } else if (dataList[i].weekDay == 6) {
                    subListEndNumber = i - 6
                }
            }
        }
        //去掉今天所在周之前的数据
        dataList.subList(0, subListEndNumber).clear()
    }

    /**
     * 获取用车天数
     */
    private fun getTotalDay() {
        // Recomputes the total from the header labels, using the same timestamp layout as the
        // submit handler, and re-enables submit before judging the result. This early return also
        // covers endTime 0 after showDailyDaysNum, so no total is computed until a return day is
        // tapped.
        if (startTime > endTime) return
        val startTimes: String
        val endTimes: String
        if (!TextUtils.isEmpty(ctv_ca_start_time?.text.toString())) {
            startTimes =
                "" + startTime + ctv_ca_start_time?.text.toString().replace(":", "") + "00"
        } else {
            startTimes = startTime.toString() + startHourAndMinute.replace(":", "") + "00"
        }
        if (!TextUtils.isEmpty(ctv_ca_end_time?.text.toString())) {
            endTimes = "" + endTime + ctv_ca_end_time?.text.toString().replace(":", "") + "00"
        } else {
            endTimes = endTime.toString() + endHourAndMinute.replace(":", "") + "00"
        }
        tv_ca_submit?.alpha = 1f
        tv_ca_submit?.isEnabled = true
        // The type values are read as in initUiData; unlike there, a zero result here disables
        // submit.
        val dateType = StoreDateUtil.dateDiff(startTimes, endTimes, 1)
        var stringBuilder: SpannableStringBuilder
        if (dateType != null && dateType.type == 1) {
            if (!TextUtils.isEmpty(dateType.day)) {
                // A whole-day result of zero shows zero hours, with spans 1 to 3 over the space
                // and the digit, together with the minimum-one-hour note and a dimmed, disabled
                // submit.
                if (dateType.day!!.toInt() == 0) {
                    //共0小时
                    val str = "共 0小时"
                    stringBuilder = SpannableStringBuilder(str)
                    val absoluteSpan1 = AbsoluteSizeSpan(20, true)
                    stringBuilder.setSpan(absoluteSpan1, 1, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    stringBuilder.setSpan(StyleSpan(Typeface.BOLD), 1, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    tv_total_day?.text = stringBuilder
                    tv_total_day_desc?.text = "用车时间不可少于1小时"
                    tv_ca_submit?.alpha = 0.3f
                    tv_ca_submit?.isEnabled = false
                } else {
                    val str = "共 " + dateType.day + "天"
                    stringBuilder = SpannableStringBuilder(str)
                    val absoluteSpan1 = AbsoluteSizeSpan(20, true)
                    stringBuilder.setSpan(absoluteSpan1, 1, str.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    stringBuilder.setSpan(
                        StyleSpan(Typeface.BOLD),
                        1,
                        str.length - 1,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    tv_total_day?.text = stringBuilder
                    tv_total_day_desc?.text = ""
                    setWeekOrMonthFavorTip(dateType)
                }
            }
        } else if (dateType != null && dateType.type == 2) {
            if (!TextUtils.isEmpty(dateType.hour)) {
                // Zero or negative hours get the same zero display and the same disabled submit as
                // the zero-day case.
                if (dateType.hour!!.toInt() <= 0) {
                    //共0小时
                    val str = "共 0小时"
                    stringBuilder = SpannableStringBuilder(str)
                    val absoluteSpan1 = AbsoluteSizeSpan(20, true)
                    stringBuilder.setSpan(absoluteSpan1, 1, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    stringBuilder.setSpan(StyleSpan(Typeface.BOLD), 1, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    tv_total_day?.text = stringBuilder
                    tv_total_day_desc?.text = "用车时间不可少于1小时"
                    tv_ca_submit?.alpha = 0.3f
                    tv_ca_submit?.isEnabled = false
                } else {
                    //可能只显示具体小时
                    val str = "共 " + dateType.hour + "小时"
                    stringBuilder = SpannableStringBuilder(str)
                    val absoluteSpan1 = AbsoluteSizeSpan(20, true)
                    stringBuilder.setSpan(absoluteSpan1, 1, str.length - 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    stringBuilder.setSpan(
                        StyleSpan(Typeface.BOLD),
                        1,
                        str.length - 2,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    tv_total_day?.text = stringBuilder
                    tv_total_day_desc?.text = "不足一天按一天计费"
                }
            }
        } else if (dateType != null && dateType.type == 3) {
            //可能只显示具体小时和天
            val str =
                "共 " + dateType.day + "天" + dateType.hour + "小时"
            val index = str.indexOf("天", 0, false)
            stringBuilder = SpannableStringBuilder(str)
            stringBuilder.setSpan(AbsoluteSizeSpan(20, true), 1, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            stringBuilder.setSpan(
                AbsoluteSizeSpan(20, true),
                index + 1,
                str.length - 2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            stringBuilder.setSpan(StyleSpan(Typeface.BOLD), 1, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            stringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                index + 1,
                str.length - 2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            tv_total_day?.text = stringBuilder
            tv_total_day_desc?.text = ""
            setWeekOrMonthFavorTip(dateType)
        }
        // The total row becomes visible after every recompute. showDailyDaysNum hides it as
        // INVISIBLE, which keeps its space in the layout.
        ll_total_day?.visibility = View.VISIBLE
    }

    /**
     * The last day count applied by showDailyDaysNum.
     */
    private var dailyDaysNum = 1
    /**
     * Restarts the selection from pickVehicleTime. A non-positive count falls back to
     * dailyEntranceDaysNum, endTime is cleared to 0, and the calendar end becomes the start plus
     * canRentCarTime days. The return header is emptied, the total is hidden, and the pickup wheel
     * gets new bounds for the new day.
     */
    override fun showDailyDaysNum(dailyDaysNum: Int, pickVehicleTime: Int) { //传入天数不大于0时使用dailyEntranceDaysNum
        var dailyDaysNum = dailyDaysNum
        dailyDaysNum = if (dailyDaysNum <= 0) dailyEntranceDaysNum else dailyDaysNum
        this.dailyDaysNum = dailyDaysNum
        tv_ca_submit?.text = "请选择还车日期"
        tv_ca_submit?.visibility = View.VISIBLE
        tv_ca_submit?.alpha = 0.3f
        startTime = pickVehicleTime //重新设置可选择的开始日期
        endTime = 0
        StoreDateUtil.plusDay(startTime.toString(), canRentCarTime + 1) //初始化结束时间
        endCalendarDateStr =
            StoreDateUtil.plusDay(startTime.toString(), canRentCarTime) //日历结束时间
        if (calendarViewAdapter != null) {
            // resetData gets the start day, the earliest return day and the count minus one, so a
            // count of 3 passes the start plus 2 days, and 2.
            calendarViewAdapter!!.resetData(
                startTime,
                StoreDateUtil.plusDay(startTime.toString(), dailyDaysNum - 1).toInt(),
                maxPickTime,
                0,
                minCalendarTime,
                dailyDaysNum - 1
            )
        }

        //设置开始日期
        ctv_ca_left?.text = StoreDateUtil.getDateYearMonth(startTime.toString())
        ctv_ca_start_week?.text = StoreDateUtil.dateToWeek(startTime.toString())

        //清空还车日期
        ctv_ca_right_desc?.visibility = View.VISIBLE
        ctv_ca_right?.text = ""
        ctv_ca_end_time?.text = ""
        ctv_ca_end_week?.text = ""

        //界面不显示
        ll_total_day?.visibility = View.INVISIBLE

        //重新设置取车时间
        reSetPickDateTime(pickVehicleTime)
    }

    /**
     * Presenter messages appear as toasts without an icon.
     */
    override fun showMessage(message: String?) {
        ToastNoicon.getToastView(_mActivity, message)
    }

    /**
     * The text argument is ignored; this posts the same loading event that the view model's
     * progress observer posts for true.
     */
    override fun showProgressDialog(text: String?) {
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 1))
    }

    /**
     * 展示晚间服务费
     */
    override fun getNightServiceSuccess(
        has: Boolean,
        nightServiecFeeOrgCodeRes: NightServiecFeeOrgCodeRes?
    ) {
        // has false posts the choice at once. has true shows the fee dialog when the pickup fee
        // parses to zero or more, or failing that, when the return fee does. With no usable pickup
        // fee and a missing or negative return fee, it posts without a dialog. An empty pickup fee
        // with a return fee of 20 gives the dialog; empty with -1 posts directly. A non-numeric
        // fee makes toFloat throw.
        if (has) {
            var execute = false
            if (!TextUtils.isEmpty(nightServiecFeeOrgCodeRes?.tekeCarServiecFee)) {
                val takeCarFee = nightServiecFeeOrgCodeRes?.tekeCarServiecFee?.toFloat()
                if (takeCarFee!! >= 0) {
                    execute = true
                }
            }
            if (!execute) {
                if (!TextUtils.isEmpty(nightServiecFeeOrgCodeRes?.returnCarServiecFee)) {
                    val returnCarFee = nightServiecFeeOrgCodeRes?.returnCarServiecFee?.toFloat()
                    if (!(returnCarFee!! >= 0)) {
                        setChooseTime()
                        return
                    }
                } else {
                    setChooseTime()
                    return
                }
            }
            val nightServiceDialogFragment =
                NightServiceDialogFragment.newInstance(
                    nightServiecFeeOrgCodeRes
                )
            // Cancel only closes the dialog and keeps the user on this page; confirm closes it and
            // posts the chosen times.
            nightServiceDialogFragment.setCallBack(object : UniversalDoubleButtonCallBack {
                override fun setUniversalDoubleButtonCancelCallBack() {
                    nightServiceDialogFragment.dismiss()
                }

                override fun setUniversalDoubleButtonSureCallBack() {
                    nightServiceDialogFragment.dismiss()
                    setChooseTime()
                }
            })
            nightServiceDialogFragment.show(
                _mActivity.supportFragmentManager,
                "nightServiceDialogFragment"
            )
        } else {
            setChooseTime()
        }
    }

    /**
     * 展示晚间服务费文案
     *
     * @param msg
     */
    override fun showNightMessage(msg: String?) {
        // The banners are the server message, when present, plus a fixed note, so there are two
        // items with a message and one without.
        val banners = ArrayList<String>()
        if (!TextUtils.isEmpty(msg)) {
            banners.add(msg ?: "")
        }
        banners.add("月租周租活动节假日不可用")

        //设置轮播属性
        requireView().findViewById<UltraViewPager>(R.id.vpNightFee)
            ?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)

        // 轮播数据
        val adapter = StoreCalendarActAdapter(_mActivity, banners)
        requireView().findViewById<UltraViewPager>(R.id.vpNightFee)
            ?.setAdapter(adapter as PagerAdapter?)
        // Two or more banners loop and scroll on their own every 3000 ms; a single banner does not
        // loop. requireView throws if the view is gone.
        if (banners.size > 1) {
            requireView().findViewById<UltraViewPager>(R.id.vpNightFee).setInfiniteLoop(true)
            requireView().findViewById<UltraViewPager>(R.id.vpNightFee).setAutoScroll(3000)
        } else {
            requireView().findViewById<UltraViewPager>(R.id.vpNightFee).setInfiniteLoop(false)
        }
        requireView().findViewById<UltraViewPager>(R.id.vpNightFee)
            ?.setVisibility(View.VISIBLE)
    }

    /**
     * null is ignored. true means the chosen time overlaps an existing order and shows a
     * one-button dialog; false continues with confirmTime and the night-fee query. context must be
     * a FragmentActivity for the cast.
     */
    override fun validateOrderTime(orderValidate: Boolean?) {
        if (orderValidate != null) {
            if (orderValidate) {
                val commonIvAndTvOneButtonDialogFragment =
                    CommonIvAndTvOneButtonDialogFragment(
                        "用车时间与已有订单时间重合"
                    ) {}
                commonIvAndTvOneButtonDialogFragment.show(
                    (context as FragmentActivity).supportFragmentManager,
                    "CommonIvAndTvOneButtonDialogFragment"
                )
            } else {
                confirmTime()
            }
        }
    }

    /**
     * Posts the chosen start, end and day count, as filled by the submit handler, to listeners of
     * AppointReturnDateEvent with two empty trailing strings, then pops this fragment.
     */
    internal fun setChooseTime() {
        BusManager.getBus().post(
            AppointReturnDateEvent(
                appointStartTime,
                appointEndTime,
                dailyNum,
                "",
                ""
            )
        )
        pop()
    }
}
