/*
 * Lets the user pick a new return date for an existing rental order on a price calendar, then
 * walks the renewal through stock, package and advance-payment steps. initView reads the order,
 * wires the views and asks the presenter for the price calendar, which comes back in
 * showCalendarPrice to set the selectable range and default selection. Tapping confirm sends a
 * stock query; hasStock builds the package request, dailyOrderPackage either asks for the advance
 * amount or opens package selection, and showAdvanceInfo opens the advance screen. The chosen
 * return moment is always built from lastSelectDateStr plus startHourAndMinute, and
 * requestPackageInfo is set in hasStock and read by the later steps.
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
import com.telnerex.dalrebex.vehicle.mvp.presenter.CalendarSelectAppointPresent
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
import com.telnerex.module_base.event.AdvanceBillIdEvent
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import java.text.SimpleDateFormat
import java.util.Date
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.Subscribe

class CalendarSelectAppointFragment : BaseMvpFragment<CalendarSelectAppointView, CalendarSelectAppointPresent>(), CalendarSelectAppointView{
    private var calendarView: CalendarView? = null
    private var img_closed_calendar: ImageView? = null
    private var tv_sure: TextView? = null
    // 最晚还车日期标题
    private var return_date_title: TextView? = null
    // 最晚还车日期
    private var return_date: TextView? = null
    // 可续租
    private var tv_choose_title_appoint_rent: TextView? = null
    // 筹备不足
    private var tv_idsStockDesc: TextView? = null
    /**
     * Formatted renewal duration from reRentTime, shown in the "可续租" title.
     */
    private var dayRent: String = ""
    private var vin: String? = ""
    private var orderSeq: String? = ""
    private var vehicleModelSeq:Int? = 0
    private var rentMode:Int? = 0
    private var shopSeq:Int? = 0
    private var planPickDate: String? = ""
    /**
     * Holds either an 8-digit yyyyMMdd string (set in showCalendarPrice) or yyyy-MM-dd (set by the
     * selection listener); every reader strips dashes, so both yield yyyyMMdd.
     */
    private var lastSelectDateStr: String = ""
    // 最晚还车时间的时分
    private var startHourAndMinute: String = ""
    // 计划还车时间
    private var planReturnDate: String = ""
    private var calendarSelectDay: CalendarSelectDay<CalendarDay>? = null
    /**
     * Starts at -1, is replaced by the "billId" argument and by AdvanceBillIdEvent, and is passed
     * on to SelectPackageFragment.
     */
    private var billId: Long? = -1
    /**
     * Selected date as an integer yyyyMMdd, e.g. "yyyy-MM-dd" with dashes removed and parsed with
     * toInt.
     */
    private var startTime: Int = 0
    private var calendarEndDate: Int? = 0
    private var returnCarTime: String = ""
    private var returnCarDate: Int = 0
    /**
     * Created on the first no-stock result and shown again on later ones.
     */
    private var dialogOneButton: DialogNoTitleOneButton? = null

    private var orderInfo:OrderInfo? = null

    private var requestPackageInfo: RequestPackageInfo? = null


    override fun initPresenter(): CalendarSelectAppointPresent {
        return CalendarSelectAppointPresent(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_calendar_select_appoint
    }

    override fun initView(view: View?) {
        if (arguments != null) {
             // The order and bill id come from the fragment arguments under the keys "orderInfo"
             // and "billId".
             orderInfo =  arguments?.getSerializable("orderInfo") as OrderInfo
             billId = arguments?.getLong("billId")
        }
        if (orderInfo != null) {
            dayRent =  Tools.formatDaysTime(orderInfo!!.reRentTime)
            vin = orderInfo!!.vehicleInfoDto.vin
            orderSeq = orderInfo!!.orderSeq
            vehicleModelSeq = orderInfo!!.vehicleInfoDto.vehicleModelSeq
            rentMode = orderInfo!!.rentMethod
            shopSeq = orderInfo!!.pickupVehicleInfoDto.pickupStoreSeq
            planPickDate = orderInfo!!.pickupVehicleInfoDto.planPickupDateTime
            // The length check guards substring(8, 12), which needs at least 12 characters.
            if (orderInfo!!.returnVehicleInfoDto.latestReturnTime.length > 12)
                startHourAndMinute = orderInfo!!.returnVehicleInfoDto.latestReturnTime.substring(8, 12)
            // When non-empty, showCalendarPrice uses this date as the last selected day and calls
            // setRent(false).
            planReturnDate = orderInfo!!.reRentReturnCarTime
        }

        calendarView = view?.findViewById<CalendarView>(R.id.calendar_view_rent)
        img_closed_calendar = view?.findViewById<ImageView>(R.id.img_closed_calendar)
        tv_sure = view?.findViewById<TextView>(R.id.tv_sure)
        return_date_title = view?.findViewById<TextView>(R.id.return_date_title)
        return_date = view?.findViewById<TextView>(R.id.return_date)
        tv_choose_title_appoint_rent = view?.findViewById<TextView>(R.id.tv_choose_title_appoint_rent)
        tv_idsStockDesc = view?.findViewById<TextView>(R.id.tv_idsStockDesc)

        img_closed_calendar?.setOnClickListener {
            pop()
        }

        //最晚还车时间初始化
        return_date_title?.text = "最晚还车时间"
        // Before the calendar loads, the shown return time is the order's current latest return
        // time.
        if (orderInfo != null) {
            val lastestReturnTime= orderInfo?.returnVehicleInfoDto?.latestReturnTime
            if (!TextUtils.isEmpty(lastestReturnTime)) {
                val returnTime = orderInfo?.returnVehicleInfoDto?.latestReturnTime
                val  returnDate = DateNewUtil.getReturnDateFormat(returnTime)
                return_date?.text = returnDate
            }
        }

        // Created empty here, filled with bounds and defaults in showCalendarPrice, then handed to
        // calendarView.
        calendarSelectDay = CalendarSelectDay()



        // Builds one header view per month, titled with the month formatted as yyyy-MM.
        calendarView?.setMonthTitleViewCallBack { position, date ->
            val monthTitleView = View.inflate(context, R.layout.main_module_layout_month_title, null)
            val tv_month_title = monthTitleView.findViewById<View>(R.id.tv_month_title) as TextView
            tv_month_title.text = formatDate("yyyy-MM", date)
            monthTitleView
        }

        // Acts only when a last day is selected: it stores that day, enables the confirm button
        // and shows the new return time, which is the selected day joined with the HHmm of the
        // original latest return time. The lambda parameter shadows the calendarSelectDay field.
        calendarView?.setOnCalendarSelectDayListener { calendarSelectDay ->
            var date: Date

            val lastSelectDay = calendarSelectDay.lastSelectDay
            if (lastSelectDay != null) {
                date = lastSelectDay.toDate()
                lastSelectDateStr = formatDate("yyyy-MM-dd", date)
                tv_sure?.alpha = 1f
                tv_sure?.isEnabled = true
                startTime = lastSelectDateStr.replace("-", "").toInt()
                //续租还车时间标题变化
                return_date_title?.text = "续租还车时间"
                if (orderInfo != null) {
                    val returnDate = orderInfo?.returnVehicleInfoDto?.latestReturnTime
                    if (!TextUtils.isEmpty(returnDate)) {
                        // Builds yyyyMMdd + HHmm, e.g. 8 date digits followed by characters 8 to
                        // 11 of latestReturnTime, before formatting it for display.
                        val  returnDate = DateNewUtil.getReturnDateFormat(startTime.toString() + orderInfo?.returnVehicleInfoDto?.latestReturnTime?.subSequence(8, 12))
                        return_date?.text = returnDate
                    }
                }
            }
        }

        tv_choose_title_appoint_rent?.text = "可续租$dayRent"
        // Starts loading the price calendar for this vehicle and order; the result is drawn in
        // showCalendarPrice.
        presenter.queryRentDayPriceCalendar(vin, orderSeq, vehicleModelSeq, rentMode, shopSeq, planPickDate)
        initEvent()

    }

    fun initEvent() {
        tv_sure?.setOnClickListener { view ->
            //续租
            val reTime = this.lastSelectDateStr.replace("-", "") + startHourAndMinute.replace(":", "") + "00"
            // Stock is checked for the order and proposed return time; hasStock and hasNoStock are
            // the view callbacks that continue this flow.
            presenter.queryIdsStock(orderInfo?.orderSeq, reTime)
        }
    }

    override fun hasStock() {
        // Needs orderInfo to be non-null. The renewal's pickup time is the current latest return
        // time, and its return time is built the same way as in the confirm click, so both steps
        // agree.
        requestPackageInfo = RequestPackageInfo()
        requestPackageInfo!!.vin = this.vin
        requestPackageInfo!!.planreturnstoreseq = orderInfo!!.returnVehicleInfoDto.planReturnStoreSeq
        requestPackageInfo!!.rentMode = 3
        requestPackageInfo!!.vehicleModelSeq = orderInfo!!.vehicleInfoDto.vehicleModelSeq
        requestPackageInfo!!.pickUpShopSeq = orderInfo!!.pickupVehicleInfoDto.pickupStoreSeq
        requestPackageInfo!!.planpickupdatetime = orderInfo!!.returnVehicleInfoDto.latestReturnTime
        requestPackageInfo!!.carModel = orderInfo!!.vehicleInfoDto.vehicleModelInfo
        requestPackageInfo!!.shopName = orderInfo!!.pickupVehicleInfoDto.pickupStoreName
        requestPackageInfo!!.planReturnupdatetime = this.lastSelectDateStr.replace("-", "") + startHourAndMinute.replace(":", "") + "00"
        //备注：套餐Id默认为0，orderSeq为需要续租的订单编号
        requestPackageInfo!!.id = 0
        requestPackageInfo!!.orderSeq = orderInfo?.orderSeq

        // The package result is handled in dailyOrderPackage.
        presenter.queryDailyOrderPackage(requestPackageInfo)
    }

    override fun hasNoStock(msg: String) {
        if (dialogOneButton == null) {
            dialogOneButton = DialogNoTitleOneButton(_mActivity, msg, "我知道了", 41)
        }
        dialogOneButton?.show()
    }

    override fun showCalendarPrice(priceCalendarInfo: RentDayPriceCalendarInfo) {

        // Stored in a static field on PriceConverter, so the calendar can read the prices for
        // every day it renders.
        PriceConverter.rentDayPriceCalendars = priceCalendarInfo.priceCalendarList
        // The stock description banner is visible only when the text is non-empty.
        if (priceCalendarInfo.idsStockDesc.isNotEmpty()) {
            tv_idsStockDesc?.text = priceCalendarInfo.idsStockDesc
            tv_idsStockDesc?.visibility = View.VISIBLE
        } else {
            tv_idsStockDesc?.visibility = View.GONE
        }

        // This local startTime (milliseconds) shadows the Int field of the same name. The end date
        // keeps only its first 8 digits and is padded with nine zeros to match the 17-character
        // yyyyMMddHHmmssSSS pattern, so the range ends at the start of that day.
        val startTime = DateUtil.stringToLong(priceCalendarInfo.calendarStartDate, "yyyyMMddHHmmssSSS")
        val calendarEndDate = priceCalendarInfo.calendarEndDate
        val endTime = DateUtil.stringToLong(calendarEndDate.substring(0, 8) + "000000000", "yyyyMMddHHmmssSSS")
        this.calendarEndDate = priceCalendarInfo.calendarEndDate.substring(0, 8).toInt()
        val startYear = DateUtil.getYear(priceCalendarInfo.calendarStartDate)
        val startMonth = DateUtil.getMonth(priceCalendarInfo.calendarStartDate)
        val startDay = DateUtil.getDay(priceCalendarInfo.calendarStartDate)

        val endYear = DateUtil.getYear(priceCalendarInfo.latestReturnTime)
        val endMonth = DateUtil.getMonth(priceCalendarInfo.latestReturnTime)
        val endDay = DateUtil.getDay(priceCalendarInfo.latestReturnTime)

        // The month is lowered by one because CalendarDay is built here with a zero-based month,
        // e.g. month 3 is passed as 2.
        val startDay1 = CalendarDay(startYear, startMonth - 1, startDay)
        val endDay1 = CalendarDay(endYear, endMonth - 1, endDay)
        // 相差天数
        val rentDays = DateNewUtil.getTotalDay(priceCalendarInfo.reRentDate, priceCalendarInfo.latestReturnTime)


        // 还车时间
        this.returnCarDate = priceCalendarInfo.reRentDate.substring(0, 8).toInt()
        this.startTime = returnCarDate
        this.returnCarTime = priceCalendarInfo.reRentDate.substring(8, 12)

        //开始时间
        if (rentDays > 1.0) {
            val mindDate = DateNewUtil.afterDayByStr(priceCalendarInfo.latestReturnTime, 1, "yyyyMMddHHmmssSSS")
            val mindStartYear = DateUtil.getYear(mindDate)
            val mindStartMonth = DateUtil.getMonth(mindDate)
            val mindStartDay = DateUtil.getDay(mindDate)
            val firstStartDay1 = CalendarDay(mindStartYear, mindStartMonth - 1, mindStartDay)
            //结束时间
            val maxDate = DateNewUtil.afterDayByStr(priceCalendarInfo.reRentDate, -1, "yyyyMMddHHmmssSSS")
            val maxStartYear = DateUtil.getYear(maxDate)
            val maxStartMonth = DateUtil.getMonth(maxDate)
            val maxStartDay = DateUtil.getDay(maxDate)
            val lastStartDay1 = CalendarDay(maxStartYear, maxStartMonth - 1, maxStartDay)
            calendarSelectDay?.setOnlySeeFirstSelectDay(firstStartDay1)
            calendarSelectDay?.setOnlyseeLastSelectDay(lastStartDay1)
        }

        // 续租日期
        val mindStartYear = DateUtil.getYear(priceCalendarInfo.reRentDate)
        val mindStartMonth = DateUtil.getMonth(priceCalendarInfo.reRentDate)
        val mindStartDay = DateUtil.getDay(priceCalendarInfo.reRentDate)
        val firstStartDay1 = CalendarDay(mindStartYear, mindStartMonth - 1, mindStartDay)
        // Defaults the selection to the renewal date, so confirming without tapping a day still
        // yields a valid yyyyMMdd.
        lastSelectDateStr = priceCalendarInfo.reRentDate.substring(0, 8)

        calendarSelectDay?.setFirstSelectDay(firstStartDay1)
        // With a planned return date, the selection ends on that day and rent mode is off; without
        // one, the selection ends on the renewal date itself and rent mode is on.
        if (!TextUtils.isEmpty(planReturnDate)) {
            val planMindStartYear = DateUtil.getYear(planReturnDate)
            val planMindStartMonth = DateUtil.getMonth(planReturnDate)
            val planMindStartDay = DateUtil.getDay(planReturnDate)
            val planReturnCarTime = CalendarDay(planMindStartYear, planMindStartMonth - 1, planMindStartDay)
            calendarSelectDay?.setLastSelectDay(planReturnCarTime)
            calendarView?.setRent(false)
        } else {
            calendarSelectDay?.setLastSelectDay(firstStartDay1)
            calendarView?.setRent(true)
        }

        //默认选中 最晚还车时间
        calendarSelectDay?.setDefaultFirstSelectDay(startDay1)
        calendarSelectDay?.setDefaultLastSelectDay(endDay1)
        calendarView?.setCalendarSelectDay(calendarSelectDay)




        // All settings are applied before refresh, and the list is then scrolled to its first
        // month.
        calendarView?.setStartAndEndTime(startTime, endTime)
        calendarView?.setHasPrice(2)
        calendarView?.setFirstDontSelect(false)
        calendarView?.setIsDayRent(7)
        calendarView?.refresh()
        calendarView?.smoothScrollToPosition(0)

        return_date_title?.text = "续租还车时间"
        // The shown return time is the renewal date joined with the HHmm of the original latest
        // return time.
        val startDate = firstStartDay1.toDate()
        val lastdate = formatDate("yyyyMMdd", startDate) + orderInfo?.returnVehicleInfoDto?.latestReturnTime?.subSequence(8, 12)
        return_date?.text =  DateNewUtil.getReturnDateFormat(lastdate)

    }

    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    override fun showProgressDialog(msg: String?) {
        // Loading is shown and hidden by posting BaseLoadingEvent on the app bus rather than by
        // using a local dialog.
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 1))
    }

    override fun dailyOrderPackage(dailyOrderPackage: QueryDailyPackAgeInfo) {
        // If both package lists are empty, the flow goes straight to the advance amount; otherwise
        // it hides the loading state and opens package selection with the current request, order
        // and bill id.
        if (dailyOrderPackage.canUseConfig.size <= 0 && dailyOrderPackage.longTimeConfig.size <= 0) {
            presenter.getOrderAdvanceAmount(orderSeq, requestPackageInfo?.planReturnupdatetime, 1)
        } else {
            hideProgressDialog()
            BusManager.getBus().post(StartMainBrotherFragmentEvent(SelectPackageFragment.newInstance(requestPackageInfo, dailyOrderPackage, 4, requestPackageInfo?.planReturnupdatetime, orderInfo, billId!!, null) as SupportFragment))
        }
    }

    override fun showAdvanceInfo(advanceInfo: AdvanceInfo) {
        // Opens the advance screen with the bill id from AdvanceInfo and the same return timestamp
        // used in the package request.
        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getDailyRentAdvanceFragment(orderInfo, null, requestPackageInfo?.planReturnupdatetime, advanceInfo.billId, 1, 0)))
    }

    override fun inspectionWorkTime(appointChooseResponse: AppointChooseResponse) {
    }

    /**
     * 格式化日期
     */
    private fun formatDate(template: String, date: Date): String {
        // A new SimpleDateFormat is made on each call with the default locale.
        return SimpleDateFormat(template).format(date)
    }


    override fun userEventBus(): Boolean {
        return true
    }

    @Subscribe
    fun setBillId(event: AdvanceBillIdEvent) {
        // Updates the bill id that is later passed to SelectPackageFragment.
        billId = event.BillId
    }

    @Subscribe
    fun getDialogEvent(event: DialogSureEvent) {
    }

}
