/*
 * Lets the user pick a renewal return day on a priced daily-rent calendar, then opens package
 * selection or an advance-payment screen. initView unpacks the order from arguments, wires the
 * views and asks the presenter for the price calendar. showCalendarPrice fills the shared
 * calendarSelectDay with allowed, default and preselected days and refreshes the CalendarView.
 * Choosing a day, or having the planned return day preselected, stores it in lastSelectDateStr and
 * enables the confirm button. Its click builds a RequestPackageInfo and queries daily packages;
 * dailyOrderPackage opens SelectPackageFragment when any package exists, otherwise an
 * advance-amount request leads to showAdvanceInfo.
 */
package com.telnerex.dalrebex.vehicle.view.calendar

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
import com.telnerex.dalrebex.vehicle.mvp.presenter.CalendarSelectTimeRentPresent
import com.telnerex.dalrebex.vehicle.mvp.view.CalendarSelectAppointView
import com.telnerex.dalrebex.vehicle.utils.DateUtil
import com.telnerex.dalrebex.vehicle.view.fragment.SelectPackageFragment
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AdvanceInfo
import com.telnerex.module_base.entity.AppointChooseResponse
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo
import com.telnerex.module_base.entity.RequestPackageInfo
import com.telnerex.module_base.event.AdvanceBillIdEvent
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.Subscribe

class CalendarSelectTimeDayRentFragment : BaseMvpFragment<CalendarSelectAppointView, CalendarSelectTimeRentPresent>(), CalendarSelectAppointView {
    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * Filled in initView from the "orderInfo" argument; the confirm click reads it with !!, so it
     * must be set before a day is confirmed.
     */
    private var orderInfo: OrderInfo? = null
    /**
     * Result of Tools.formatDaysTime on reRentTime, shown after "可续租" in the title.
     */
    private var dayRent: String = ""
    private var calendarView: CalendarView? = null
    private var calendarSelectDay: CalendarSelectDay<CalendarDay>? = null //选中天数的一个载体
    private var img_closed_calendar: ImageView? = null
    private var tv_sure: TextView? = null
    private var requestPackageInfo: RequestPackageInfo? = null
    private var priceCalendarInfos: RentDayPriceCalendarInfo? = null
    private var return_date_title: TextView? = null
    private var return_date: TextView? = null
    /**
     * vin and the following seq fields are copied from orderInfo as arguments for
     * queryRentDayPriceCalendar; they keep these defaults when orderInfo is null.
     */
    private var vin: String = ""
    private var orderSeq: String = ""
    private var vehicleModelSeq: Int? = 0
    private var rentMode: Int? = 0
    private var shopSeq: Int? = 0
    private var planPickDate: String = ""
    /**
     * The chosen day as yyyy-MM-dd; while it is empty the confirm click sends no request.
     */
    private var lastSelectDateStr: String = ""
    /**
     * The chosen day as an eight-digit yyyyMMdd integer. The Long named startTime inside
     * showCalendarPrice is a separate local.
     */
    private var startTime: Int = 0
    private var tv_choose_title_appoint_rent: TextView? = null
    /**
     * Starts at -1, is overwritten in initView by Bundle.getLong (0 when the key is absent), and
     * can later be replaced by AdvanceBillIdEvent.
     */
    private var billId: Long? = -1
    /**
     * The order's reRentReturnCarTime; when it is not empty, showCalendarPrice preselects that day
     * and calls setRent(false).
     */
    private var planReturnDate: String = ""


    /**
     * The presenter reports back through showCalendarPrice, dailyOrderPackage and showAdvanceInfo.
     */
    override fun initPresenter(): CalendarSelectTimeRentPresent {
        return CalendarSelectTimeRentPresent(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_calendar_select_time_day
    }

    override fun initView(view: View?) {
        if (arguments != null) {
            orderInfo = arguments?.getSerializable("orderInfo") as OrderInfo
            billId = arguments?.getLong("billId")
        }
        if (orderInfo != null) {
            // Fields copied here feed both the title text and the price-calendar query below.
            dayRent = Tools.formatDaysTime(orderInfo!!.reRentTime)
            vin = orderInfo!!.vehicleInfoDto.vin
            orderSeq = orderInfo!!.orderSeq
            vehicleModelSeq = orderInfo!!.vehicleInfoDto.vehicleModelSeq
            rentMode = orderInfo!!.rentMethod
            shopSeq = orderInfo!!.pickupVehicleInfoDto.pickupStoreSeq
            planPickDate = orderInfo!!.pickupVehicleInfoDto.planPickupDateTime
            planReturnDate = orderInfo!!.reRentReturnCarTime
        }
        calendarView =view?.findViewById(R.id.calendar_view_rent) as CalendarView?
        img_closed_calendar = view?.findViewById(R.id.img_closed_calendar) as ImageView?
        tv_sure = view?.findViewById(R.id.tv_sure) as TextView?
        return_date_title = view?.findViewById(R.id.return_date_title) as TextView?
        return_date = view?.findViewById(R.id.return_date) as TextView?
        return_date_title?.setText("最晚还车时间")
        tv_choose_title_appoint_rent = view?.findViewById(R.id.tv_choose_title_appoint_rent) as TextView?
        img_closed_calendar?.setOnClickListener(View.OnClickListener {
            pop()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        // Created before any price data arrives, so showCalendarPrice can fill it and only then
        // attach it to calendarView.
        calendarSelectDay = CalendarSelectDay()
        // Each month header is a freshly inflated layout whose title is that month's date
        // formatted as yyyy-MM.
        calendarView?.setMonthTitleViewCallBack {
            _, date ->
            val layoutView = View.inflate(context, R.layout.main_module_layout_month_title, null)
            val tvTitle = layoutView.findViewById(R.id.tv_month_title) as TextView
            tvTitle.setText(formatDate("yyyy-MM", date))
            layoutView
        }
        //设置选择回调
        calendarView?.setOnCalendarSelectDayListener { calendarSelectDay ->
            val calendarDay = calendarSelectDay.getLastSelectDay()
            // When getLastSelectDay is null, nothing is updated and the confirm button keeps its
            // previous state.
            if (calendarDay != null) {
                //选好的一个日期显示在界面上
                val date = calendarDay.toDate()
                lastSelectDateStr = formatDate("yyyy-MM-dd", date)
                tv_sure?.alpha=1f
                tv_sure?.isEnabled=true
                // Dropping the dashes turns the yyyy-MM-dd string into eight digits, for example
                // 2-digit month and day appended to the year, which fit in an Int.
                startTime = lastSelectDateStr.replace("-", "").toInt()
                return_date_title?.setText("续租还车时间")
                if (orderInfo != null) {
                    // Before the price calendar loads, priceCalendarInfos is null, isEmpty is true
                    // and the shown return time stays unchanged.
                    if (!TextUtils.isEmpty(priceCalendarInfos?.latestReturnTime)) {
                        // Characters 8 to 12 of a yyyyMMddHHmmss latestReturnTime are HHmm, so the
                        // 12-digit yyyyMMddHHmm result keeps the chosen day but the hour and
                        // minute of latestReturnTime.
                        val returnDate = startTime.toString() + priceCalendarInfos?.latestReturnTime?.subSequence(8, 12)
                        return_date?.setText(DateNewUtil.getReturnDateFormat(returnDate))
                    }
                }

            }

        }

        tv_choose_title_appoint_rent?.setText("可续租" + dayRent)
        // The response arrives in showCalendarPrice, which is what configures the calendar.
        presenter.queryRentDayPriceCalendar(vin, orderSeq, vehicleModelSeq, rentMode, shopSeq, "")
        initEvent()
    }

    fun initEvent() {
        tv_sure?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                if (!TextUtils.isEmpty(lastSelectDateStr)) {
                    requestPackageInfo = RequestPackageInfo()
                    requestPackageInfo?.vin = vin
                    // Every orderInfo read in this block uses !!, so a missing order fails here
                    // instead of sending a partial request.
                    requestPackageInfo?.planreturnstoreseq = orderInfo!!.returnVehicleInfoDto.planReturnStoreSeq
                    requestPackageInfo?.rentMode = orderInfo!!.rentMethod
                    requestPackageInfo?.vehicleModelSeq = orderInfo!!.vehicleInfoDto.vehicleModelSeq
                    requestPackageInfo?.pickUpShopSeq = orderInfo!!.pickupVehicleInfoDto.pickupStoreSeq
                    requestPackageInfo?.planpickupdatetime = priceCalendarInfos?.latestReturnTime
                    requestPackageInfo?.carModel = orderInfo!!.vehicleInfoDto.vehicleModelInfo
                    requestPackageInfo?.shopName = orderInfo!!.pickupVehicleInfoDto.pickupStoreName
                    // The chosen yyyyMMdd plus characters 8 to 14 (HHmmss) of latestReturnTime
                    // gives a 14-digit yyyyMMddHHmmss return time, reused by both navigation
                    // paths.
                    requestPackageInfo?.planReturnupdatetime = lastSelectDateStr.replace("-", "") + priceCalendarInfos?.latestReturnTime?.substring(8, 14)
                    requestPackageInfo?.id = 0
                    requestPackageInfo?.orderSeq = orderInfo?.orderSeq
                    // The answer comes back in dailyOrderPackage.
                    presenter.queryDailyOrderPackage(requestPackageInfo)
            }
            // Tracking runs on every click, including clicks ignored because no day was chosen.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }




    override fun showCalendarPrice(priceCalendarInfo: RentDayPriceCalendarInfo) {
        // Stored for the selection listener and the confirm click, which both read
        // latestReturnTime from it.
        this.priceCalendarInfos = priceCalendarInfo
        if (!TextUtils.isEmpty(priceCalendarInfo.latestReturnTime)) {
            return_date?.setText(DateNewUtil.getReturnDateFormat(priceCalendarInfo.latestReturnTime))
        }
        // Assigned to a static on PriceConverter, so the price list is shared state rather than
        // being passed to this calendar view.
        PriceConverter.rentDayPriceCalendars = priceCalendarInfo.priceCalendarList
        val startTime = DateUtil.stringToLong(priceCalendarInfo.calendarStartDate, "yyyyMMddHHmmss")//第一个查询到的日历起始时间
        val endTime = DateUtil.stringToLong(priceCalendarInfo.calendarEndDate, "yyyyMMddHHmmss")//结束时间
        // Every CalendarDay here is built with DateUtil.getMonth minus one; the same adjustment
        // must be kept on any new date.
        val fisrstSelectDate = CalendarDay(DateUtil.getYear(priceCalendarInfo.calendarStartDate), DateUtil.getMonth(priceCalendarInfo.calendarStartDate) - 1, DateUtil.getDay(priceCalendarInfo.calendarStartDate))
        val lastSelectDate = CalendarDay(DateUtil.getYear(priceCalendarInfo.latestReturnTime), DateUtil.getMonth(priceCalendarInfo.latestReturnTime) - 1, DateUtil.getDay(priceCalendarInfo.latestReturnTime))
        // When getTotalDay reports more than one day between reRentDate and latestReturnTime, the
        // span from the day after latestReturnTime to the day before reRentDate is set as the
        // only-see first and last days.
        if (DateNewUtil.getTotalDay(priceCalendarInfo.reRentDate, priceCalendarInfo.latestReturnTime) > 1) {
            val firstDate = DateNewUtil.afterDayByStr(priceCalendarInfo.latestReturnTime, 1, "yyyyMMddHHmmss")
            val firstDatePrice = CalendarDay(DateUtil.getYear(firstDate), DateUtil.getMonth(firstDate) - 1, DateUtil.getDay(firstDate))
            val lastDate = DateNewUtil.afterDayByStr(priceCalendarInfo.reRentDate, -1, "yyyyMMddHHmmss")
            val  lastDatePrice = CalendarDay(DateUtil.getYear(lastDate), DateUtil.getMonth(lastDate) - 1, DateUtil.getDay(lastDate))
            calendarSelectDay?.setOnlySeeFirstSelectDay(firstDatePrice)
            calendarSelectDay?.setOnlyseeLastSelectDay(lastDatePrice)
        }
        // reRentDate becomes the fixed first day of the selection.
        val firstSelectDay = CalendarDay(DateUtil.getYear(priceCalendarInfo.reRentDate), DateUtil.getMonth(priceCalendarInfo.reRentDate) - 1, DateUtil.getDay(priceCalendarInfo.reRentDate))
        calendarSelectDay?.setFirstSelectDay(firstSelectDay)//设置第一个选择的日期
        // A planned return day preselects the last day and enables confirm without user input;
        // otherwise setRent(true) is used and the button waits for the listener.
        if(!TextUtils.isEmpty(planReturnDate)){
            val lastSelectDay = CalendarDay(DateUtil.getYear(planReturnDate), DateUtil.getMonth(planReturnDate) - 1, DateUtil.getDay(planReturnDate))
            calendarSelectDay?.setLastSelectDay(lastSelectDay)//设置最后选择的日期
            calendarView?.setRent(false)
            tv_sure?.alpha=1f
            tv_sure?.isEnabled=true
            val calendarDay = calendarSelectDay?.getLastSelectDay()
            if (calendarDay != null) {
                //选好的一个日期显示在界面上
                val date = calendarDay.toDate()
                lastSelectDateStr = formatDate("yyyy-MM-dd", date)
                tv_sure?.alpha=1f
                tv_sure?.isEnabled=true
                // Same derivation as the selection listener, but into a local, so the startTime
                // field is not updated on this path.
                val selectTime = lastSelectDateStr.replace("-", "").toInt()
                return_date_title?.setText("续租还车时间")
                if (orderInfo != null) {
                    if (!TextUtils.isEmpty(priceCalendarInfos?.latestReturnTime)) {
                        val returnDate = selectTime.toString() + priceCalendarInfos?.latestReturnTime?.subSequence(8, 12)
                        return_date?.setText(DateNewUtil.getReturnDateFormat(returnDate))
                    }
                }

            }


        }else{
            calendarView?.setRent(true)
        }

        // All selection values are set before the selection is attached and refresh is called, so
        // the first render already shows them.
        calendarSelectDay?.setDefaultFirstSelectDay(fisrstSelectDate)
        calendarSelectDay?.setDefaultLastSelectDay(lastSelectDate)
        calendarView?.setCalendarSelectDay(calendarSelectDay)
        calendarView?.setStartAndEndTime(startTime, endTime)
        calendarView?.setHasPrice(2)
        calendarView?.setFirstDontSelect(false)
        calendarView?.setIsDayRent(7)
        calendarView?.refresh()
        // Scrolls back to the first month after the refresh.
        calendarView?.smoothScrollToPosition(0)
    }

    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    /**
     * msg is ignored; showing and hiding both post a BaseLoadingEvent on BusManager's bus.
     */
    override fun showProgressDialog(msg: String?) {
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 1))
    }

    override fun inspectionWorkTime(appointChooseResponse: AppointChooseResponse) {

    }

    override fun dailyOrderPackage(dailyOrderPackage: QueryDailyPackAgeInfo) {
        // Either package list being non-empty leads to package selection.
        if (dailyOrderPackage.canUseConfig.size > 0 || dailyOrderPackage.longTimeConfig.size > 0) {
            hideProgressDialog()
            // billId is non-null here because it comes from getLong or from the event; the package
            // screen receives it together with the request and the 14-digit return time.
            BusManager.getBus().post(StartMainBrotherFragmentEvent(SelectPackageFragment.newInstance(requestPackageInfo, dailyOrderPackage, 5, requestPackageInfo?.planReturnupdatetime, orderInfo, billId!!, null)))
        } else {
            // With no packages, the advance amount is requested for the same return time and the
            // result goes to showAdvanceInfo.
            presenter.getOrderAdvanceAmount(orderSeq, requestPackageInfo?.planReturnupdatetime, 1)

        }
    }

    override fun showAdvanceInfo(advanceInfo: AdvanceInfo) {
        // Uses the bill id from the advance response, not the billId field.
        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getDailyRentAdvanceFragment(orderInfo,
                null, requestPackageInfo?.planReturnupdatetime, advanceInfo.billId, 1, 0L)))
    }

    override fun hasStock() {

    }

    override fun hasNoStock(msg: String) {

    }

    private fun formatDate(format: String, date: Date): String {
        // A new formatter is built per call, using the default locale and time zone.
        val dat = SimpleDateFormat(format).format(date)
        return dat
    }
    @Subscribe
    fun setBillId(event: AdvanceBillIdEvent) {
        // Replaces the bill id that a later navigation to SelectPackageFragment passes on.
        billId = event.BillId
    }
}
