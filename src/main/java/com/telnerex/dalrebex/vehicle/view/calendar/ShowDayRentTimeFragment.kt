/*
 * Lets the user pick a day-rent period on a price calendar and sends the chosen return date back
 * to other screens. initData reads the fragment arguments and creates the selection model.
 * initView asks VehicleViewModel for the day-price calendar; when the result arrives, it sets the
 * visible range, the default selection and the start and end times on the CalendarView, then
 * redraws it. The selection listener saves the last selected day in lastSelectDateStr, which the
 * confirm button then posts as a CurrentReturnTimeEvent before closing the fragment. The query
 * reads fields set in initData, so initData must run before initView.
 */
package com.telnerex.dalrebex.vehicle.view.calendar

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders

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
import com.telnerex.module_base.event.CurrentReturnTimeEvent
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.pickerview.TimeWheel
import com.telnerex.pickerview.config.PickerConfig
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.ext.livedata.toReactiveStream
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.functions.Consumer

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * 按天租车租期日历选择
 *
 */
class ShowDayRentTimeFragment : BaseFragment() {

    /**
     *租车开始时间(默认的日历选择第一天)
     */
    private var startTime: Long = 0
    /**
     *租车结束时间(获取接口算出来的Date数值)
     */
    private var endTime: Long =0


    /**
     *已经选择的第一天
     * */
    private var firstSelectDateStr: String = ""
    /**
     *已经选择的最后一天
     * */
    private var lastSelectDateStr: String = ""

    private var chooseDate = ""

    /**
     *车辆的vin号
     */
    private var vin: String = ""
    /**
     *续租的订单Seq
     */
    private var orderSeq: String = ""

    /**
     *当前的还车时间
     */
    private var returnCarTime: String = ""

    /**
     *传入的租车模式
     */
    private var rentMode: Int? = 0

    /**
     *传入的车辆型号编号
     */
    private var vehicleModelSeq: String = ""

    /**
     *传入的门店编号
     */
    private var shopSeq: Int? = 0

    /**
     *传入的租期
     */
    private var planUseDay: Float? = 0.0f

    /**
     *传入的取车时间
     */
    private var planPickupDate: String? = null


    private var dateTimeViewModule: DateTimeViewModule? = null

    /**
     * Resolved from the kodein container below, which adds the vehicle HTTP, service and vehicle
     * modules to the parent container.
     */
    val vehicleViewModel: VehicleViewModel by instance()

    // 在父容器基础上引入车辆相关模块
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(vehicleHttpClientModule)
        import(vehicleServiceModule)
        import(vehicleModule)
    }

    override val layoutId: Int = R.layout.fragment_show_day_rent_time

    private var tv_rentday: TextView? = null //租期
    private var hour = 0
    private var min = 0
    private var mTimeWheel: TimeWheel? = null
    private var mPickerConfig: PickerConfig? = null

    /**
     * 日历控件
     */
    private var calendarView: CalendarView? = null

    /**
     * Created in initData and filled only when the price calendar arrives; it holds the visible
     * bounds and the default first and last days.
     */
    private var calendarSelectDay: CalendarSelectDay<CalendarDay>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the host activity, so other fragments of the same activity get this same
        // DateTimeViewModule instance.
        if (activity != null) {
            dateTimeViewModule = ViewModelProviders.of(activity!!).get(DateTimeViewModule::class.java)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Any?.toString() turns a missing string argument into the text null. Missing Int or Float
        // keys give 0 from the Bundle, and a null Bundle leaves the nullable fields null.
        vin = arguments?.getString("vin").toString()
        orderSeq = arguments?.getString("orderSeq").toString()
        returnCarTime = arguments?.getString("returnCarTime").toString()
        vehicleModelSeq = arguments?.getString("vehicleModelSeq").toString()
        rentMode = arguments?.getInt("rentMode")
        planPickupDate = arguments?.getString("planPickupDate")
        shopSeq = arguments?.getInt("shopSeq")
        planUseDay = arguments?.getFloat("planUseDay")

        // Only a placeholder until the response arrives and replaces it with queryStartOrderDate.
        startTime=Date().time

        calendarSelectDay = CalendarSelectDay()

    }

    override fun initView(view: View?) {

        calendarView = view?.findViewById(R.id.calendar_view)
        tv_rentday = view?.findViewById(R.id.tv_rentday)
        //租期
        if (planUseDay == 0.0f) {
            tv_rentday?.visibility = View.GONE
        } else {
            // Going through the float's string form keeps binary float noise out of BigDecimal.
            // stripTrailingZeros then drops needless decimals, so 3.0 shows as 3 and 1.5 stays
            // 1.5.
            var planUseDayText = BigDecimal(planUseDay.toString()).stripTrailingZeros().toPlainString()
            // The day count is wrapped in a font tag so Html.fromHtml shows it in green.
            var tvrentday = "租期 <font color='#38B43C'>" + planUseDayText + "</font> 天"
            tv_rentday?.text = Html.fromHtml(tvrentday)
            tv_rentday?.visibility = View.VISIBLE
        }


        // Called once for each month header; it inflates a fresh title view and shows the month in
        // yyyy-MM form.
        calendarView?.setMonthTitleViewCallBack { i, date ->
            val v = View.inflate(context, R.layout.main_module_layout_month_title, null)
            val tvTitle = v.findViewById<TextView>(R.id.tv_month_title)
            tvTitle.text = formatDate("yyyy-MM", date)
            return@setMonthTitleViewCallBack v
        }

        // Only a non-null last day counts. Selecting just a start day leaves lastSelectDateStr and
        // the confirm button unchanged.
        calendarView?.setOnCalendarSelectDayListener { day ->
            day.lastSelectDay?.let {
                // Saved as yyyy-MM-dd; the confirm click later sends exactly this string in the
                // event.
                lastSelectDateStr = formatDate("yyyy-MM-dd", it.toDate())
                requireView().findViewById<TextView>(R.id.tv_sure).alpha = 1f
                requireView().findViewById<TextView>(R.id.tv_sure).isEnabled = true
            }

        }



        // Results come back through rentDayPriceCalendar below, not as a return value.
        vehicleViewModel.queryRentDayPriceCalendar(vin, orderSeq, vehicleModelSeq, rentMode, planPickupDate, shopSeq, 0)


        // The LiveData is turned into a stream, observed on the UI thread and disposed through
        // scopeProvider, so updates stop with that scope.
        vehicleViewModel.rentDayPriceCalendar
            .toReactiveStream()
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                it?.let {
                    // The price list is stored in the shared static PriceConverter before
                    // refresh(), so the redraw can read the new prices.
                    PriceConverter.rentDayPriceCalendars=it.priceCalendarList
                    // Only the first 14 characters are parsed, the length of the yyyyMMddHHmmss
                    // pattern. A shorter date string makes substring throw.
                    var queryStartOrderTime = DateUtil.stringToLong(it.queryStartOrderDate.substring(0,14), "yyyyMMddHHmmss")
                    startTime=queryStartOrderTime
                    var calendarEndTime = DateUtil.stringToLong(it.calendarEndDate.substring(0,14), "yyyyMMddHHmmss")
                    endTime=calendarEndTime

                    // Each DateUtil month is reduced by one before it goes into CalendarDay. All
                    // four dates below get the same shift, so they stay consistent with one
                    // another.
                    val firstSelectYear = DateUtil.getYear(it.queryStartOrderDate)
                    val firstSelectMonth = DateUtil.getMonth(it.queryStartOrderDate)
                    val firstSelectDay = DateUtil.getDay(it.queryStartOrderDate)

                    //不显示比第一天还要早的
                    val firstSelectdate = CalendarDay(
                        firstSelectYear,
                        firstSelectMonth - 1,
                        firstSelectDay
                    )
                    // queryStartOrderDate is the earliest day shown.
                    calendarSelectDay?.setOnlySeeFirstSelectDay(firstSelectdate)

                    val lastSelectYear = DateUtil.getYear(it.calendarEndDate)
                    val lastSelectMonth = DateUtil.getMonth(it.calendarEndDate)
                    val lastSelectDay = DateUtil.getDay(it.calendarEndDate)
                    //不显示比最后一天晚的
                    val lastSelectDate = CalendarDay(
                        lastSelectYear,
                        lastSelectMonth - 1,
                        lastSelectDay
                    )
                    // calendarEndDate is the latest day shown, matching endTime above.
                    calendarSelectDay?.setOnlyseeLastSelectDay(lastSelectDate)

                    val year = DateUtil.getYear(it.calendarStartDate)
                    val month = DateUtil.getMonth(it.calendarStartDate)
                    val day = DateUtil.getDay(it.calendarStartDate)
                    val defaultFirstSelectDate = CalendarDay(
                        year,
                        month - 1,
                        day
                    )
                    // calendarStartDate is preselected as the first day of the range.
                    calendarSelectDay?.setDefaultFirstSelectDay(defaultFirstSelectDate)

                    val lastYear = DateUtil.getYear(returnCarTime)
                    val lastMonth = DateUtil.getMonth(returnCarTime)
                    val lastDay = DateUtil.getDay(returnCarTime)
                    val lastDate = CalendarDay(
                        lastYear,
                        lastMonth - 1,
                        lastDay
                    )
                    // The current return time from the arguments is preselected as the last day,
                    // so the range opens at the existing return date.
                    calendarSelectDay?.setDefaultLastSelectDay(lastDate)


                    // The selection model must be attached before setStartAndEndTime and refresh,
                    // so the redraw uses the new bounds and defaults.
                    calendarView?.setCalendarSelectDay(calendarSelectDay)
                    calendarView?.setStartAndEndTime(startTime, endTime)
                    calendarView?.setHasPrice(2)
                    //第一天是否不可点击
                    calendarView?.setFirstDontSelect(false)
                    calendarView?.setIsDayRent(3)
                    calendarView?.refresh()
                    // Scrolls back to the first month after each refresh.
                    calendarView?.smoothScrollToPosition(0)

                }
            }

    }

    override fun initEvent(view: View?) {

        view?.let {
            // throttleFirst drops repeated taps within one second, and the subscription is
            // disposed at ON_DESTROY.
            requireView().findViewById<ImageView>(R.id.img_closed).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    activity?.onBackPressed()
                }

            requireView().findViewById<TextView>(R.id.tv_sure).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(Consumer {


                    // Without a chosen last day the tap does nothing, so no empty date is posted
                    // and the fragment stays open.
                    if (!TextUtils.isEmpty(lastSelectDateStr)) {
                        // The event carries the type 3 and the yyyy-MM-dd return date; listeners
                        // on the bus receive it before pop() removes this fragment.
                        BusManager.getBus()
                            .post(CurrentReturnTimeEvent(3, lastSelectDateStr))

                        pop()
                    }
                })

        }
    }

    /**
     * The layout has its own close icon (img_closed) in place of a toolbar.
     */
    override fun hasToolbar(): Boolean {
        return false
    }



    /**
     * Builds a new SimpleDateFormat on each call with the default locale and time zone, so no
     * formatter instance is shared.
     */
    fun formatDate(format: String, date: Date): String {
        return SimpleDateFormat(format).format(date)
    }

}
