/*
 * Shows a read-only price calendar for renting a vehicle model from a pickup store. initView reads
 * the pickup and return times, locations and vehicle data from the arguments, fills the
 * rental-length label and the average-rent row, and asks CalendarStoreViewModule for the store's
 * price calendar. initData then observes the module's LiveData: each response becomes
 * RentDayPriceCalendar entries published to PriceConverter. The same response sets the visible
 * range and default selection on a CalendarSelectDay, after which the CalendarView is configured
 * and refreshed. The request is sent before the observers are registered, which still works
 * because LiveData hands its latest value to an observer when it becomes active.
 */
package com.telnerex.dalrebex_module_store.view.calendar

import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.telnerex.calendarlibrary.CalendarView
import com.telnerex.calendarlibrary.model.CalendarDay
import com.telnerex.calendarlibrary.model.CalendarSelectDay
import com.telnerex.calendarlibrary.model.RentDayPriceCalendar
import com.telnerex.calendarlibrary.utils.PriceConverter
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.utils.DateUtil
import com.telnerex.dalrebex_module_store.utils.StoreDateUtil
import com.telnerex.dalrebex_module_store.viewmodule.CalendarStoreViewModule
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.CalendarDayPrice
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.JumpStoreVehicleDetailFragmentEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * <p> function 指定日期价格日历
 */

class CalendarPriceStoreFragment : BaseFragment() {


    private var rentDay: Int = 0
    /**
     * Pickup and return times from the arguments; they set both the rental-length label and the
     * default first and last selected days.
     */
    private var planPickUpDateTime: String? = ""
    private var planReturnDateTime: String? = ""
    /**
     * Sent with the price-calendar request together with storeVehicleModelId.
     */
    private var goodsModelId: Int = 0
    private var storeVehicleModelId: Long = 0
    /**
     * When present, supplies the org code, store id and shop sequence used as the request's store
     * keys.
     */
    private var sendPoiInfo: SendPickUpInfo? = null
    private var goodsVehicleModel: GoodsVehicleModel? = null
    private var takePoiInfo: SendPickUpInfo? = null
    /**
     * Created in initView before the request; the price-calendar observer fills in its visible and
     * default days.
     */
    private var calendarSelectDay: CalendarSelectDay<CalendarDay>? = null
    /**
     * These three keep their empty or zero defaults if no sendPoiInfo argument was passed, and are
     * sent that way.
     */
    private var planPickUpOrgCode: String? = ""
    private var planPickUpStoreId: String = ""
    private var planPickUpShopSeq: Long = 0
    private var contractId: String = ""
    /**
     * Day prices from the latest non-empty response.
     */
    private var calDayPrice: List<CalendarDayPrice> = ArrayList()
    /**
     * Rebuilt into from each response and then assigned to PriceConverter.rentDayPriceCalendars.
     */
    private var priceCalendarList: MutableList<RentDayPriceCalendar> = ArrayList()

    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }

    /**
     * Created on first use, which is the getPriceCalendar call in initView.
     */
    private val calendarStoreViewModule : CalendarStoreViewModule by lazy {
        CalendarStoreViewModule()
    }

    /**
     * Holds the yyyyMMdd prefix of the response's calendarEndDate as a number.
     */
    private var calendarEndDate : Int? = 0


    override val layoutId: Int = R.layout.fragment_calendar_price_store



    override fun hasToolbar() : Boolean{
        return false
    }

    override fun initView() {
        ToolsAnalysysBury.pageView(_mActivity, "请选择用车时间", "")


        val mediumTypeface = Typeface.createFromAsset(context?.assets, "fonts/DINPro-Bold.otf")

        // The double-bang reads are covered by this null check; with no arguments every field
        // keeps its default.
        if (arguments!=null){
            rentDay = arguments!!.getInt("rentDay")
            planPickUpDateTime = arguments!!.getString("planPickTime")
            planReturnDateTime = arguments?.getString("planReturnTime")
            goodsModelId = arguments!!.getInt("goodsModelId")
            storeVehicleModelId = arguments!!.getLong("storeVehicleModelId")
            // Each serializable argument is cast directly, so a value of another type would throw
            // ClassCastException.
            arguments?.getSerializable("sendPoiInfo")?.let {
                sendPoiInfo = it as SendPickUpInfo
            }
            arguments?.getSerializable("takePoiInfo")?.let {
                takePoiInfo =  it as SendPickUpInfo
            }
            arguments?.getSerializable("goodsVehicleModel")?.let {
                goodsVehicleModel = it as GoodsVehicleModel
            }

            // Type 1 is a whole-day length, 2 hours only and 3 days plus hours; any other result
            // leaves the label unchanged.
            val dateDiff = StoreDateUtil.dateDiff(planPickUpDateTime, planReturnDateTime)

            if (dateDiff != null && dateDiff.type==1) {
                val s = "租期 " + dateDiff.day + "天"
                val style = SpannableStringBuilder(s)
                // The spans run from index 2, the space after the two-character prefix, up to but
                // not including the one-character day unit, so only the number is enlarged to 20dp
                // and bolded; for 3 days the text has length 5 and the span is [2,4).
                style.setSpan(AbsoluteSizeSpan(20, true), 2, s.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                style.setSpan(StyleSpan(Typeface.BOLD), 2, s.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                requireView().findViewById<TextView>(R.id.tvRentday)?.text = style
            }else if (dateDiff != null && dateDiff.type==2) {
                val s = "租期 " + dateDiff.hour + "小时"
                val style = SpannableStringBuilder(s)
                // The hour unit is two characters long, so the span stops at length minus 2.
                style.setSpan(AbsoluteSizeSpan(20, true), 2, s.length - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                style.setSpan(StyleSpan(Typeface.BOLD), 2, s.length - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                requireView().findViewById<TextView>(R.id.tvRentday)?.text = style
            }else if (dateDiff != null && dateDiff.type==3) {
                val s = "租期 " + dateDiff.day + "天" + dateDiff.hour + "小时"
                // The day unit's position splits the number spans: for 2 days 5 hours the text has
                // length 8, the unit sits at 4, and the spans are [2,4) for the days and [5,6) for
                // the hours.
                val ends = s.indexOf("天")
                val style = SpannableStringBuilder(s)
                style.setSpan(AbsoluteSizeSpan(20, true), 2, ends, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                style.setSpan(AbsoluteSizeSpan(20, true), ends+1,s.length - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                style.setSpan(StyleSpan(Typeface.BOLD), 2, ends, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                style.setSpan(StyleSpan(Typeface.BOLD), ends+1,s.length - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                requireView().findViewById<TextView>(R.id.tvRentday)?.text = style
            }
        }

        sendPoiInfo?.let {
            planPickUpOrgCode = it.operOrgCode
            planPickUpStoreId= it.id.toString()
            planPickUpShopSeq = it.shopSeq
        }

        if (goodsVehicleModel!=null){
            requireView().findViewById<MediumBoldTextView>(R.id.tvAmount).text = goodsVehicleModel?.averageRent?:""
            requireView().findViewById<MediumBoldTextView>(R.id.tvAmount).typeface = mediumTypeface
            requireView().findViewById<TextView>(R.id.tvLinePrice).text = goodsVehicleModel?.orgAverageRent + "元"
            // Assigning flags replaces every paint flag, including anti-aliasing, so the next line
            // turns anti-aliasing back on.
            requireView().findViewById<TextView>(R.id.tvLinePrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG                    //中间横线
            requireView().findViewById<TextView>(R.id.tvLinePrice).paint.isAntiAlias = true
            // The struck-through original price is hidden when it equals the current average rent.
            if(goodsVehicleModel?.averageRent == goodsVehicleModel?.orgAverageRent){
                requireView().findViewById<TextView>(R.id.tvLinePrice).visibility = View.GONE
            }else{
                requireView().findViewById<TextView>(R.id.tvLinePrice).visibility = View.VISIBLE
            }
        }

        calendarSelectDay = CalendarSelectDay()
        // Each month header is inflated from its own layout and titled with the month date in
        // yyyy-MM form; the year argument is not used.
        requireView().findViewById<CalendarView>(R.id.calendar_view_rent)?.setMonthTitleViewCallBack { y, m ->
            val view: View = View.inflate(context, R.layout.store_layout_month_title, null)
            val month = view.findViewById<TextView>(R.id.tv_month_title)
            month.text = formatDate("yyyy-MM", m)
            view
        }
        // The result comes back through priceCalendarLiveData, which initData observes.
        calendarStoreViewModule.getPriceCalendar(planPickUpOrgCode,planPickUpStoreId,goodsModelId,planPickUpDateTime, contractId,storeVehicleModelId,planPickUpShopSeq)
        initData()
        requireView().findViewById<ImageView>(R.id.img_closed_calendar)
            ?.setOnClickListener {
                pop()
            }

        // The page is popped first; with no stored token the login route is posted with the entry
        // type set, otherwise the vehicle-detail jump event is posted.
        requireView().findViewById<MediumBoldTextView>(R.id.tvSubmit).click {
            pop()
            if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))){
                CommonConfig.enterLoginFragmentType="CarListFragment"
                BusManager.getBus()
                    .post(StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, true)))
            }else{
                BusManager.getBus()
                    .post(JumpStoreVehicleDetailFragmentEvent())

            }
        }

    }


    /**
     * All three observers use this fragment as lifecycle owner, so they stop receiving when it is
     * destroyed.
     */
    private fun initData(){
         calendarStoreViewModule.priceCalendarLiveData.observe(
             this,
             androidx.lifecycle.Observer {
                 // A null response is ignored; an empty price list skips only the price
                 // conversion, and the range and selection are still applied.
                 if (it != null) {
                     if (!it.calDayPrice.isNullOrEmpty()) {
                         calDayPrice = it.calDayPrice

                         for (i in 0 until calDayPrice.size) {
                             val kBigDecimal = BigDecimal(calDayPrice[i].dayPrice)

                             // toPlainString is needed because stripTrailingZeros alone turns
                             // "100.00" into 1E+2, which toInt cannot parse; with it the result is
                             // "100" and then 100. A fractional price is first rounded half up
                             // to a whole number.
                             val price: Int = kBigDecimal.setScale(0, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString().toInt()
                             // Dashes are removed, so a dash-separated date becomes a digits-only
                             // key.
                             val dayTime: String = calDayPrice[i].dayDate.replace("-", "")
                             val dayPrice = calDayPrice[i].dayType
                             priceCalendarList.add(
                                 RentDayPriceCalendar(
                                     dayTime,
                                     0,
                                     price,
                                     dayPrice
                                 )
                             )
                         }
                         PriceConverter.rentDayPriceCalendars = priceCalendarList

                     }
                     // Both bounds are parsed to epoch-style longs for setStartAndEndTime.
                     val startdate =
                         DateUtil.stringToLong(it.queryStartOrderDate, "yyyyMMddHHmmss")
                     // Nine zeros fill HHmmssSSS after the yyyyMMdd prefix, so the end bound is
                     // midnight at the start of that day; a calendarEndDate shorter than 8
                     // characters would throw here.
                     val enddate = DateUtil.stringToLong(
                         it.calendarEndDate.substring(0, 8) + "000000000",
                         "yyyyMMddHHmmssSSS"
                     )

                     calendarEndDate = it.calendarEndDate.substring(0, 8).toInt()

                     // Every CalendarDay here is built with the DateUtil month minus 1, so a month
                     // of 3 becomes 2.
                     val frist =
                         CalendarDay(DateUtil.getYear(it.queryStartOrderDate), (DateUtil.getMonth(it.queryStartOrderDate))-1, DateUtil.getDay(it.queryStartOrderDate))
                     // The response's query start and calendar end go into the only-see first and
                     // last slots, while the planned pickup and return go into the default slots.
                     calendarSelectDay?.setOnlySeeFirstSelectDay(frist)

                     val end =
                         CalendarDay(DateUtil.getYear(it.calendarEndDate), (DateUtil.getMonth(it.calendarEndDate))-1, DateUtil.getDay(it.calendarEndDate))
                     calendarSelectDay?.setOnlyseeLastSelectDay(end)

                     val defaultFrist = CalendarDay(
                         DateUtil.getYear(planPickUpDateTime),
                         (DateUtil.getMonth(planPickUpDateTime)-1),
                         DateUtil.getDay(planPickUpDateTime)
                     )
                     calendarSelectDay?.setDefaultFirstSelectDay(defaultFrist)

                     val dateDiff = StoreDateUtil.dateDiff(planPickUpDateTime, planReturnDateTime)
                     // a whole-day rental ends on the day before the return date
                     if (dateDiff != null && dateDiff.type == 1 && dateDiff.day!!.toInt() >= 1) {
                         // For example, a whole-day rental of three days that returns on day 4
                         // gets day 3 as its default last day; hour-only and mixed lengths fall to
                         // the else branch and keep the return day itself.
                         val returntime = DateUtil.getBeforeDay(planReturnDateTime)
                         val defaultEnd = CalendarDay(
                             DateUtil.getYear(returntime),
                             (DateUtil.getMonth(returntime)-1),
                             DateUtil.getDay(returntime)
                         )
                         calendarSelectDay?.setDefaultLastSelectDay(defaultEnd)
                     } else {
                         val defaultEnd = CalendarDay(
                             DateUtil.getYear(planReturnDateTime),
                             (DateUtil.getMonth(planReturnDateTime)-1),
                             DateUtil.getDay(planReturnDateTime)
                         )
                         calendarSelectDay?.setDefaultLastSelectDay(defaultEnd)
                     }

                     // The selection and range are all set before refresh so that the redraw uses
                     // them, and the view then scrolls back to its first position.
                     requireView().findViewById<CalendarView>(R.id.calendar_view_rent)
                         ?.setCalendarSelectDay(calendarSelectDay)
                     requireView().findViewById<CalendarView>(R.id.calendar_view_rent)
                         ?.setStartAndEndTime(startdate, enddate)
                     requireView().findViewById<CalendarView>(R.id.calendar_view_rent)
                         ?.setHasPrice(2)
                     requireView().findViewById<CalendarView>(R.id.calendar_view_rent)
                         ?.setFirstDontSelect(false)
                     requireView().findViewById<CalendarView>(R.id.calendar_view_rent)
                         ?.setIsDayRent(3)
                     requireView().findViewById<CalendarView>(R.id.calendar_view_rent)?.refresh()
                     requireView().findViewById<CalendarView>(R.id.calendar_view_rent)
                         ?.smoothScrollToPosition(0)
                 }
             })

        // Each message from the view module is shown as a toast without an icon.
        calendarStoreViewModule.messageLiveData.observe(this, androidx.lifecycle.Observer {
            ToastNoicon.getToastView(
                _mActivity,
                it
            )
        })

        // The loading indicator is shown or hidden through bus events instead of a dialog owned by
        // this fragment.
        calendarStoreViewModule.showProgressDialogLiveData.observe(this, androidx.lifecycle.Observer {
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1));

            } else {
                BusManager.getBus().post(BaseLoadingEvent(0,0));
            }
        })
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the default locale.
     */
    private fun formatDate(format: String, date: Date): String {
        return SimpleDateFormat(format).format(date)
    }


}
