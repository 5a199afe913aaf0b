/*
 * Shows a booking summary for one vehicle model at a pickup shop and lets the user pick a return
 * shop, toggle optional service fees and place the order. On view creation it reads the booking
 * from the fragment arguments and resets the return-shop preferences to sentinel values. It then
 * fills the views and asks AppointCarPresenter for the prepaid price and the package fee. Click
 * streams open explanation pages, shop and fee screens, or submit the order through the presenter.
 * @Subscribe handlers receive return-shop, package and fee choices, update bookVehicleModel or the
 * return fields, and ask the presenter for a fresh price. The presenter answers through the view
 * callbacks below, which post navigation events on BusManager or show dialogs, including a face
 * liveness flow that first needs camera and storage permissions.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.dialog.KnockDetailsDialogFragment
import com.telnerex.dalrebex.vehicle.mvp.presenter.AppointCarPresenter
import com.telnerex.dalrebex.vehicle.mvp.view.NewAppointmentCarDetailsView
import com.telnerex.dalrebex.vehicle.view.adapter.NewAppointPackageAdapter
import com.telnerex.dalrebex.vehicle.view.adapter.NewAppointmentServiceFeeAdapter
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.baidulicense.FaceLivenessExpActivity
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.CdwDialog
import com.telnerex.module_base.dialog.DepositDoubleDialog
import com.telnerex.module_base.dialog.DialogNoTitleOneButton
import com.telnerex.module_base.dialog.DialogNoTitleTwoMsgOneButton
import com.telnerex.module_base.dialog.DoubleButtonDialog
import com.telnerex.module_base.dialog.LoginDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AppointPackageInfo
import com.telnerex.module_base.entity.BookVehicleModel
import com.telnerex.module_base.entity.DailyOrderPackage
import com.telnerex.module_base.entity.OrderPackageRequest
import com.telnerex.module_base.entity.OrderVehicleReduce
import com.telnerex.module_base.entity.PrepaidInfo
import com.telnerex.module_base.entity.RequestPackageInfo
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.UserInfoResult
import com.telnerex.module_base.event.AnalogClickMapEvent
import com.telnerex.module_base.event.AppointCarPackageEvent
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.ChooseFeeEvent
import com.telnerex.module_base.event.ClickServiceEvent
import com.telnerex.module_base.event.HealthAuthSuccessEvent
import com.telnerex.module_base.event.OrderSuccessShowEvent
import com.telnerex.module_base.event.ServiceFeeDialogEvent
import com.telnerex.module_base.event.ShopCardBottomDataEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.reframe.loader.LoaderManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_new_appointment_car_details.*

import me.jessyan.autosize.internal.CancelAdapt
import me.yokeyword.fragmentation.ISupportFragment

import org.greenrobot.eventbus.Subscribe

/**
 * 数据预约详情
 */
class NewAppointmentCarDetailsFragment : BaseMvpFragment<NewAppointmentCarDetailsView, AppointCarPresenter>(), NewAppointmentCarDetailsView, CancelAdapt {
    /**
     * Pickup and return timestamps from the arguments; they are passed unchanged to every
     * presenter call, and the click handlers also read the time part of the return date.
     */
    private var planPickupDate: String? = ""
    private var planReturnDate: String? = ""
    /**
     * Rental length as a Float, so half days are possible; initData prints it without trailing
     * zeros, so 2.0 shows as "2" and 1.5 as "1.5".
     */
    private var planUseDay: Float = 0.0f
    private var vehicleModelSeq: Int = 0
    /**
     * Copied from shopInfo. initData treats 1 as "return only at the pickup shop", which shows a
     * fixed label and ignores the shop selector, and treats 0 as a changeable return shop.
     */
    private var shopType: Int? = 0
    private var shopInfo: ShopInfo? = null
    private var bookVehicleModel: BookVehicleModel? = null
    private var requestPackageInfo: RequestPackageInfo? = null
    private var dailyOrderPackage:DailyOrderPackage? = null
    /**
     * Stays null until setBackShop receives an event carrying a shop; the return-fee click falls
     * back to shopInfo while it is null.
     */
    private var returnShop: ShopInfo? = null
    /**
     * -1.0 marks "no picked location"; setBackShop stores these as the return coordinates only
     * when both are above zero, otherwise it stores the return shop's own coordinates.
     */
    private var returnLat :Double = -1.0
    private var returnLon :Double = -1.0
    private var reverseAddress :String? = null
    /**
     * -1 until a ShopCardBottomDataEvent arrives; getSupportServiceFee only acts on 0 to 3, so -1
     * leaves the reduction note as it was.
     */
    private var isReductServiceFee :Int = -1
    private var adapter: NewAppointmentServiceFeeAdapter? = null
    private var packageAdapter: NewAppointPackageAdapter? = null

    private var vin: String? = ""
    /**
     * Dialog fields are kept so a dialog can be dismissed or reused. The hide helpers null some of
     * them so the next show builds a new one, while userInfoCheckingDialog is built once and
     * reused.
     */
    private var dialogNoTitleTwoMsgOneButton: DialogNoTitleTwoMsgOneButton? = null
    private var userInfoCheckingDialog: DialogNoTitleOneButton? = null
    private var orderVehicleDialog: DialogNoTitleOneButton? = null
    private var depositDoubleDialog: DepositDoubleDialog? = null
    private var loginDialog: LoginDialog? = null
    private var doubleButtonDialog: DoubleButtonDialog? = null

    /**
     * Loaded from bundled font assets in onViewCreated before initData applies them to the price
     * and date labels.
     */
    private var blodTypeFace: Typeface? = null
    private var mediumTypeFace: Typeface? = null
    private var regularTypeface: Typeface? = null

    /**
     * Set by OrderPackagePrepaidInfo from each price response; when it is null the promotion
     * banner is hidden and banner taps do nothing.
     */
    private var orderVehicleReduce: OrderVehicleReduce? = null
    private var cdwDialog: CdwDialog? = null
    /**
     * Holds whatever the presenter passes to setOrderPackageRequest.
     */
    private  var orderPackageRequest: OrderPackageRequest? = null
    /**
     * Index of the last service-fee row the user tapped; changeCheckBox uses it to re-tick that
     * row when the fee dialog reports "no_choose_fee".
     */
    private var selectServicePostion = 0
    /**
     * Request code for the liveness activity; onActivityResult only handles results that carry
     * this code.
     */
    private var motionRequestCode: Int = 0
    override fun initPresenter(): AppointCarPresenter = AppointCarPresenter(_mActivity, this)

    override fun getLayoutId(): Int = com.telnerex.dalrebex.vehicle.R.layout.fragment_new_appointment_car_details
    override fun initView(view: View?) {

    }

    override fun userEventBus(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The as casts are non-null casts, so the caller must supply bookVehicleModel, shopInfo,
        // requestPackageInfo and dailyOrderPackage; a missing key makes getSerializable return
        // null and the cast throws.
        arguments?.let {
            bookVehicleModel = it.getSerializable("bookVehicleModel") as BookVehicleModel
            shopInfo = it.getSerializable("shopInfo") as ShopInfo
            requestPackageInfo = it.getSerializable("requestPackageInfo") as RequestPackageInfo
            planPickupDate = it.getString("planPickupDate")
            planReturnDate = it.getString("planReturnDate")
            planUseDay = it.getFloat("planUseDay")
            dailyOrderPackage = it.getSerializable("dailyOrderPackage") as DailyOrderPackage
            // vehicleModelSeq is later sent to the shop selector and the cross-region fee page,
            // and written under the "carVin" preference.
            shopType = shopInfo?.shopType
            bookVehicleModel?.let {
                vehicleModelSeq = it.vehicleModelSeq
            }
        }
        // Analytics page-view hit for this screen.
        ToolsAnalysysBury.pageView(_mActivity, "车辆详情页", "预约用车")

        // Resets every return-shop preference to its "unset" value (-1, empty, 0) before any
        // return shop is chosen. initData then writes the pickup shop id, and setBackShop
        // overwrites these keys when the user picks a return shop.
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "-1")
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopName", "")
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnLat", "-1")
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnLog", "-1")
        ApiUtils.setSharedPreferencesValue(_mActivity, "return_day", "0")

        // Fonts must exist before initData runs, because initData applies them directly.
        blodTypeFace = Typeface.createFromAsset(_mActivity!!.getAssets(), "fonts/DINPro-Bold.otf");
        mediumTypeFace = Typeface.createFromAsset(_mActivity!!.getAssets(), "fonts/DINPro-Medium.otf");
        regularTypeface = Typeface.createFromAsset(_mActivity!!.getAssets(), "fonts/DINPro-Regular.otf");
        // Two vertical lists: rc_car_details_service holds the per-day service fee rows and
        // rc_car_details_rent holds the rent package rows.
        adapter = NewAppointmentServiceFeeAdapter(_mActivity)
        packageAdapter = NewAppointPackageAdapter(_mActivity)
        val linearLayoutManager = LinearLayoutManager(_mActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rc_car_details_service.let {
            it.layoutManager = linearLayoutManager
            it.adapter = adapter
        }
        val linearLayoutManager2 = LinearLayoutManager(_mActivity)
        linearLayoutManager2.orientation = LinearLayoutManager.VERTICAL
        rc_car_details_rent.let {
            it.layoutManager = linearLayoutManager2
            it.adapter = packageAdapter
        }

        // Initial price request. It comes after the adapters are built because callbacks such as
        // setPackageAdapter write into packageAdapter through a safe call and would be lost while
        // it is null.
        presenter.queryOrderPackagePrepaidInfo(shopInfo, planPickupDate, planReturnDate, planUseDay,
            bookVehicleModel, dailyOrderPackage)
        presenter.setPackageFee(dailyOrderPackage, planUseDay)

        // initData fills the views before initEvent wires the clicks. tv_immediate_order later
        // reads tv_car_return_shop, which initData may already have filled.
        initData()
        initEvent()
    }

    fun initData() {
        tv_car_range.setTypeface(blodTypeFace)
        tv_a_few_doors.setTypeface(blodTypeFace)
        tv_car_rent_day.setTypeface(blodTypeFace)
        tv_advance_amount.setTypeface(blodTypeFace)
        tv_car_return_service_amount.setTypeface(mediumTypeFace)
        tv_car_get_service_amount.setTypeface(mediumTypeFace)
        tv_car_cross_service_amount.setTypeface(mediumTypeFace)

        // Html.fromHtml colours the trailing part of each label green; the whole label is the tap
        // target in initEvent.
        tv_get_breach_contract_tip.text = Html.fromHtml("车辆备好后，取消需收<font color='#38B43C'>违约金></font>")
        tv_member_ship.text = Html.fromHtml("用车前请仔细阅读<font color='#38B43C'>《会员守则》</font>")
        tv_car_get_shop.text = shopInfo?.shopName
        // The arrow bounds use the drawable's own minimum size, since setCompoundDrawables draws
        // nothing without bounds.
        val rightIcon = context?.resources?.getDrawable(R.drawable.arrow_right)
        rightIcon?.setBounds(0, 0, rightIcon.minimumWidth, rightIcon.minimumHeight)
        // shopType 1 removes the arrow and padding and hides the same-shop button. shopType 0 adds
        // the arrow with 4dp padding. Any other value leaves the label untouched here, and the
        // block at the end of initData sets the final visibility in every case.
        if (shopType == 1) {
            tv_modify_return_shop?.text = "限取车网点还车"
            tv_modify_return_shop.setCompoundDrawables(null, null, null, null)
            tv_modify_return_shop.compoundDrawablePadding = Tools.dip2px(context, 0f)
            llSamePointBack.visibility = View.GONE
            tv_modify_return_shop.visibility = View.VISIBLE
        } else if (shopType == 0) {
            tv_modify_return_shop?.text = "修改还车网点"
            tv_modify_return_shop.setCompoundDrawables(null, null, rightIcon, null)
            tv_modify_return_shop.compoundDrawablePadding = Tools.dip2px(context, 4f)
        }
        bookVehicleModel?.let {
            tv_car_model?.text = it.vehicleModelName
            tv_car_model.typeface = (Typeface.defaultFromStyle(Typeface.BOLD))
            tv_car_type?.text = it.oilType
            // oilTypeCode picks the icon: 0 charging, 3 fuel, any other code a generic icon.
            if (it.oilTypeCode==0) {
                iv_car_type.setImageResource(R.drawable.car_charging)
            } else if (it.oilTypeCode==3){
                iv_car_type.setImageResource(R.drawable.icon_oil)
            } else {
                iv_car_type.setImageResource(R.drawable.icon_others)
            }
            tv_car_range.text = it.driveMileageMax.toString() + "km"
            // Door count and seat text are joined with no separator, e.g. 5 and a seat string "座"
            // become "5座".
            tv_a_few_doors.text = it.doorsNum.toString() + it.seat
            // With no picture URL nothing is loaded and the image keeps its layout default;
            // otherwise the loader shows the generic vehicle drawable as its placeholder.
            if (it.androidPicUrl.isNullOrEmpty()) {
            } else {
                LoaderManager.getLoader().loadFromNetDisDiskCache(vehicle_img, it.androidPicUrl, R.drawable.order_vehicle_tongyong_type)
            }
            if (!planPickupDate.isNullOrEmpty()) {
                // Builds "month-day + weekday + two spaces + HH:mm" from the same date string; it
                // is skipped when the date is null or empty.
                tv_pick_time.text = DateNewUtil.getMonthDay(planPickupDate) + DateNewUtil.dateToWeek(planPickupDate) + "  " + DateNewUtil.getTimeMin(planPickupDate)
                tv_pick_time.setTypeface(regularTypeface)
            }
            if (!planReturnDate.isNullOrEmpty()) {
                tv_return_time.text = DateNewUtil.getMonthDay(planReturnDate) + DateNewUtil.dateToWeek(planReturnDate) + "  " + DateNewUtil.getTimeMin(planReturnDate)
                tv_return_time.setTypeface(regularTypeface)
            }
            // BigDecimal is built from the Float's string form, so 0.5f gives "0.5" rather than a
            // long binary expansion, and 3.0f is stripped to "3", showing "3天".
            tv_car_rent_day.text = BigDecimal("${planUseDay}").stripTrailingZeros().toPlainString() + "天"
            // The service-fee rows come from the vehicle model's dayRentAmountDetail list; the
            // adapter also receives planUseDay.
            adapter?.setData(it?.dayRentAmountDetail,planUseDay)

            // A pickup fee of exactly 0 hides the row; otherwise 15.0 is shown as "15元". The
            // return fee row always stays visible and shows "0元" for zero.
            if (shopInfo?.pickVehAmount == 0f) {
                ry_pick_amount_view.visibility = View.GONE
            } else {
                ry_pick_amount_view.visibility = View.VISIBLE
                tv_car_get_service_amount.text = BigDecimal("${shopInfo?.pickVehAmount}").stripTrailingZeros().toPlainString() + "元"
            }
            if (shopInfo?.returnVehAmount == 0f) {
                tv_car_return_service_amount.text = "0元"
            } else {
                tv_car_return_service_amount.text = BigDecimal("${shopInfo?.returnVehAmount}").stripTrailingZeros().toPlainString() + "元"
            }
            // The cross-region cell shows the server's description text when present and "0元"
            // otherwise; setBackShop later replaces it with the chosen return shop's numeric fee.
            if (!TextUtils.isEmpty(shopInfo?.crossRegionFeeDesc)) {
                tv_car_cross_service_amount.text = shopInfo?.crossRegionFeeDesc
            } else {
                tv_car_cross_service_amount.text = "0元"
            }
            //记录预约还车网点id
            ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "${shopInfo?.shopSeq}")
            // Fee description text from the vehicle model, shown as is.
            tv_desc_fee.text = it?.description
        }

        //限取车网点，直接显示还车网点使用
        if (shopInfo?.shopType==1) {
            // Names longer than 12 characters are cut to the first 12 and "...(限取车网点还车)" is
            // appended; a 15-character name keeps 12 characters. Shorter names get a space and the
            // suffix. This also fills tv_car_return_shop, so the order button skips the shop
            // selector for these shops.
            if (!TextUtils.isEmpty(shopInfo?.shopName)) {
                if (shopInfo?.shopName!!.length > 12) {
                    tv_car_return_shop?.text = shopInfo?.shopName?.substring(0, 12) + "...(限取车网点还车)"
                } else {
                    tv_car_return_shop?.text = "${shopInfo?.shopName} (限取车网点还车)"
                }
            }
            // Runs after the shopType branches above and overrides them: for shopType 1 the modify
            // label ends up GONE even though it was set VISIBLE earlier, and for every other type
            // both the label and the same-shop button are shown.
            llSamePointBack.visibility = View.GONE
            tv_modify_return_shop.visibility = View.GONE
        } else {
            llSamePointBack.visibility = View.VISIBLE
            tv_modify_return_shop.visibility = View.VISIBLE
        }
    }

    /**
     * Each click stream uses throttleFirst(1 s), so only the first tap in any one-second window
     * fires, and AutoDispose ends the subscription at ON_DESTROY, so a handler never runs against
     * a destroyed view.
     */
    fun initEvent() {
        iv_car_details_close.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // Goes back to AppointCarListFragment, leaving that list fragment on the
                    // stack.
                    finishAfterTransition()
                }
        tv_get_breach_contract_tip.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    RouteUtils.startProvisionExpActivity(_mActivity,"","服务费说明","?localtion=songche")
                }
        ry_choose_shop.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // The selector gets only the time part of the return date, or an empty string
                    // when no return date is set.
                    val beforeStartTime: String = if (!planReturnDate.isNullOrEmpty()) {
                        DateNewUtil.getTimeMin(planReturnDate)
                    } else {
                        ""
                    }
                    shopInfo?.let {
                        // Taps are ignored for shopType 1 because the return shop is fixed to the
                        // pickup shop; a null shopInfo also does nothing.
                        if (it.shopType!=1) {
                            start(RouteUtils.getSelectShop(_mActivity, shopInfo, returnShop, returnLat, returnLon, vin, reverseAddress,"立即下单", vehicleModelSeq, "NewAppointmentCarDetailsFragment", beforeStartTime,"3","",null)as ISupportFragment?)
                        }
                    }
                }
        tv_billing_instructions.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // Analytics click hit, then the daily-rent billing explanation page.
                    ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页","日租费用","信息提示")
                    RouteUtils.startProvisionExpActivity(_mActivity,"","日租费用说明","?localtion=YYYCRZJFSM")
                }
        tv_get_breach_contract_tip.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                RouteUtils.startProvisionExpActivity(_mActivity,"","服务费说明","?localtion=songche")
            }
        tv_car_get_service.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // Pickup service fee page for the pickup shop; shopInfo!! relies on the
                    // arguments having supplied a shop.
                    var url = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge")
                    start(RouteUtils.startReturnShopFee(url,shopInfo!!.shopSeq, "一周服务费详情", 0, "")as ISupportFragment?)
                }
        tv_car_return_service.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    var url = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge")
                    // The return fee page uses the chosen return shop's seq when one exists and
                    // falls back to the pickup shop, matching how the return fee text was set.
                    if (returnShop != null) {
                        start(RouteUtils.startReturnShopFee(url,returnShop!!.shopSeq, "一周服务费详情", 0, "")as ISupportFragment?)
                    } else {
                        start(RouteUtils.startReturnShopFee(url,shopInfo!!.shopSeq, "一周服务费详情", 0, "")as ISupportFragment?)
                    }
                }
        tv_car_cross_service.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // Cross-region fee page, given the pickup shop seq and the model seq as
                    // strings.
                    start(RouteUtils.getAreaFeeNew("",shopInfo!!.shopSeq.toString(),vehicleModelSeq.toString()) as ISupportFragment?)
                }
        tv_immediate_order.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // An empty return-shop label means no return shop is chosen yet, so the tap
                    // opens the shop selector instead of ordering. Once setBackShop or initData
                    // has filled the label, the same tap asks the presenter to place the order.
                    if (TextUtils.isEmpty(tv_car_return_shop.text)) {
                        //选择还车网点
                        val beforeStartTime: String = if (!planReturnDate.isNullOrEmpty()) {
                            DateNewUtil.getTimeMin(planReturnDate)
                        } else {
                            ""
                        }
                        start(RouteUtils.getSelectShop(_mActivity, shopInfo, returnShop, returnLat, returnLon, vin, reverseAddress,"立即下单", vehicleModelSeq, "NewAppointmentCarDetailsFragment", beforeStartTime,"3","",null)as ISupportFragment?)
                    } else {
                        //立即下单
                        presenter.appointVehicleOrder(shopInfo, planPickupDate, planReturnDate, planUseDay,
                            bookVehicleModel, dailyOrderPackage)
                    }
                }
        tv_member_ship.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // Opens the member rules page linked from tv_member_ship.
                start(RouteUtils.startUserGuideFragment() as ISupportFragment?)
            }
        //返回原网点操作
        llSamePointBack.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // Builds an event with the pickup shop, -1 coordinates and an empty address
                    // and passes it straight to setBackShop, the same path a bus event takes.
                    // Because the coordinates are -1, setBackShop stores the shop's own return
                    // coordinates.
                    ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "原网点还")
                    setBackShop(ShopCardBottomDataEvent(shopInfo, -1.0, -1.0, "", isReductServiceFee, "3"))
                }
        // Synthetic view lookups return null when the view is absent from the inflated layout, so
        // the listener is attached only if fl_appoint_knock exists.
        if (fl_appoint_knock != null) {
            fl_appoint_knock.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(RxSchedulers.ui)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                            Lifecycle.Event.ON_DESTROY)))
                    .subscribe {
                        if (orderVehicleReduce != null) {
                            ToolsAnalysysBury.operation_resource_click(_mActivity, "车辆详情页", "", orderVehicleReduce!!.title!!, "", "", bookVehicleModel?.vehicleModelName, "预约日租")
                            // title and content use !!, so a promotion with either one missing
                            // throws here.
                            val knockDetailsDialog = KnockDetailsDialogFragment.newInstance(orderVehicleReduce!!.title!!, orderVehicleReduce!!.content!!)
                            val fm = _mActivity.supportFragmentManager
                            val ft = fm.beginTransaction()
                            ft.add(knockDetailsDialog, "KnockDetailsDialogFragment")
                            // commitAllowingStateLoss lets the dialog be added even after the
                            // activity has saved its state, where commit would throw.
                            ft.commitAllowingStateLoss()
                        }
                    }
        }
    }

    //设置还车网点
    @Subscribe
    fun setBackShop(shopCardBottomDataEvent: ShopCardBottomDataEvent?) {
            // Applies a return-shop choice, either from the bus or from the same-shop button. A
            // null event does nothing. Otherwise the event is stored in CommonConfig, the
            // coordinates, address and reduction code are kept, and, when the event carries a
            // shop, the return-shop preferences, label, fees and reduction note are updated. The
            // button visibility changes happen even when the event has no shop.
            shopCardBottomDataEvent?.let {
                CommonConfig.shopCardBottomData = it
                // The "carVin" preference is given the vehicle model seq.
                ApiUtils.setSharedPreferencesValue(_mActivity, "carVin", vehicleModelSeq.toString())
                returnLat = shopCardBottomDataEvent.lat
                returnLon = shopCardBottomDataEvent.lon
                reverseAddress = shopCardBottomDataEvent.reverseAddress
                isReductServiceFee = shopCardBottomDataEvent.isReductServiceFee
                if (shopCardBottomDataEvent.shopInfo != null) {
                    returnShop = shopCardBottomDataEvent.shopInfo
                        ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "${returnShop?.shopSeq}")
                        ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopName", returnShop?.shopName + "")
                        // Only real coordinates are converted with MapUtil.getIntLocation; a -1
                        // pair, as sent by the same-shop button, stores the shop's own
                        // returnLat/returnLog instead.
                        if (returnLat > 0 && returnLon > 0) {
                            ApiUtils.setSharedPreferencesValue(_mActivity, "returnLat", "" + MapUtil.getIntLocation(returnLat))
                            ApiUtils.setSharedPreferencesValue(_mActivity, "returnLog", "" + MapUtil.getIntLocation(returnLon))
                        } else {
                            ApiUtils.setSharedPreferencesValue(_mActivity, "returnLat", "" + returnShop?.returnLat)
                            ApiUtils.setSharedPreferencesValue(_mActivity, "returnLog", "" + returnShop?.returnLog)
                        }
                    // Same 12-character cut as initData but without the suffix; shopName!! throws
                    // when the chosen shop has no name.
                    if (returnShop?.shopName!!.length>12) {
                        tv_car_return_shop.text = returnShop?.shopName?.substring(0,12) + "..."
                    } else {
                        tv_car_return_shop.text = returnShop?.shopName
                    }

                        // Return fee shown = returnVehAmount + anyStopAmount, added as doubles
                        // through ComUtility.add; e.g. 10 + 5.5 gives 15.5, shown as "15.5元", and
                        // 10 + 0 gives "10元". Both amounts use !!, so a null amount throws.
                        val setAllFee = ComUtility.add(returnShop?.returnVehAmount!!.toDouble(),returnShop?.anyStopAmount!!.toDouble()).toFloat()
                        if (setAllFee == 0f) {
                            tv_car_return_service_amount.text = "0元"
                        } else {
                            tv_car_return_service_amount.text = BigDecimal("$setAllFee").stripTrailingZeros().toPlainString() + "元"
                        }

                        // crossRegionFee is compared as an Int; a non-zero value replaces the
                        // description text that initData set.
                        if (returnShop?.crossRegionFee == 0) {
                            tv_car_cross_service_amount.text = "0元"
                        } else {
                            tv_car_cross_service_amount.text = BigDecimal("${returnShop?.crossRegionFee}").stripTrailingZeros().toPlainString() + "元"
                        }
                        // Refreshes the reduction note for the new return shop using the
                        // isReductServiceFee just stored.
                        getSupportServiceFee(returnShop)

                }
                // After any choice the same-shop button is hidden and the modify label shown; its
                // text is set only when shopType is not 1.
                llSamePointBack?.visibility = View.GONE
                tv_modify_return_shop?.visibility = View.VISIBLE
                if (shopType == null || shopType != 1) {
                    tv_modify_return_shop?.text = "修改还车网点"
                }
            }
        }


    /**
     * A restricted shop (restrict 1) always shows the restriction note, which takes priority over
     * any fee reduction. Otherwise isReductServiceFee 0 hides the note, and 1, 2 and 3 show that
     * the pickup fee, the return fee or both can be waived at payment. Any other value leaves the
     * note unchanged.
     */
    private fun getSupportServiceFee(shopInfo: ShopInfo?) {
        if (shopInfo?.restrict == 1) {
            car_details_return_breaks.visibility = View.VISIBLE
            car_details_return_breaks.text = "此网点为限制网点，仅内部可进出的人员使用"
        } else {
            when (isReductServiceFee) {
                0 -> car_details_return_breaks.visibility = View.GONE
                1 -> {
                    car_details_return_breaks.visibility = View.VISIBLE
                    car_details_return_breaks.text = "在此网点还车，支付时可减免取车服务费"
                }
                2 -> {
                    car_details_return_breaks.visibility = View.VISIBLE
                    car_details_return_breaks.text = "在此网点还车，支付时可减免还车服务费"
                }
                3 -> {
                    car_details_return_breaks.visibility = View.VISIBLE
                    car_details_return_breaks.text = "在此网点还车，支付时可减免取/还车服务费"
                }
            }
        }
    }


    @Subscribe
    fun reSetPackage(appointCarPackageEvent: AppointCarPackageEvent) {
        // Events without a package are ignored. Otherwise the new package replaces
        // dailyOrderPackage, and both the price and the package fee are requested again with it.
        if (appointCarPackageEvent.dailyOrderPackage!=null) {
            this.dailyOrderPackage = appointCarPackageEvent.dailyOrderPackage
            presenter.refreOrderPackagePrepaidInfo(shopInfo, planPickupDate, planReturnDate, planUseDay,
                bookVehicleModel, dailyOrderPackage)
            presenter.setPackageFee(dailyOrderPackage, planUseDay)
        }
    }

    //点击服务费选择
    @Subscribe
    fun clickServiceFee(clickServiceEvent: ClickServiceEvent) {
        // The position is saved before branching so changeCheckBox can find the row later. Type 1
        // events only open an explanation page chosen by the row's own type (1, 2, or anything
        // else); all other event types toggle the row's ischeck between 0 and 1 and request a new
        // price.
        selectServicePostion = clickServiceEvent.postion
        if (clickServiceEvent.type == 1) {
            if (bookVehicleModel?.dayRentAmountDetail!![clickServiceEvent.postion].type == 1) {
                RouteUtils.startProvisionExpActivity(_mActivity,"","日租服务费说明","?localtion=rizufuwufei")
            } else if (bookVehicleModel?.dayRentAmountDetail!![clickServiceEvent.postion].type == 2) {
                RouteUtils.startProvisionExpActivity(_mActivity,"","服务费说明","?localtion=rizuchangxingfuwufei")
            } else {
                RouteUtils.startProvisionExpActivity(context,"","车辆整备费","?localtion=CLZBFSM")
            }
        } else {
            // The position is not bounds-checked, so it must be a valid index into
            // dayRentAmountDetail; an out-of-range position throws.
            if (bookVehicleModel != null && bookVehicleModel!!.dayRentAmountDetail!!.size > 0) {
                if (bookVehicleModel?.dayRentAmountDetail!![clickServiceEvent.postion].ischeck==0) {
                    // selectServicePostion was just set to clickServiceEvent.postion, so this
                    // writes the same row that was tested.
                    bookVehicleModel?.dayRentAmountDetail!![selectServicePostion].ischeck = 1
                    adapter?.initData(bookVehicleModel?.dayRentAmountDetail, planUseDay)
                    presenter.refreOrderPackagePrepaidInfo(shopInfo, planPickupDate, planReturnDate, planUseDay,
                            bookVehicleModel, dailyOrderPackage)
                } else {
                    bookVehicleModel?.dayRentAmountDetail!![clickServiceEvent.postion].ischeck = 0
                    adapter?.initData(bookVehicleModel?.dayRentAmountDetail, planUseDay)
                    presenter.refreOrderPackagePrepaidInfo(shopInfo, planPickupDate, planReturnDate, planUseDay,
                            bookVehicleModel, dailyOrderPackage)
                }
            }
        }
    }

    /**
     * APP费用预算弹窗，选择服务费
     */
    @Subscribe
    fun changeCheckBox(chooseFeeEvent: ChooseFeeEvent) {
        // Only the "no_choose_fee" flag is handled: the last tapped row is ticked again (ischeck
        // 1) and the price is requested again. Other flags do nothing.
        if (chooseFeeEvent.flag == "no_choose_fee") {
            bookVehicleModel?.dayRentAmountDetail!![selectServicePostion].ischeck = 1
            adapter?.initData(bookVehicleModel?.dayRentAmountDetail, planUseDay)
            presenter.refreOrderPackagePrepaidInfo(shopInfo, planPickupDate, planReturnDate, planUseDay,
                bookVehicleModel, dailyOrderPackage)
        }
    }

    private fun finishAfterTransition() {
        // popTo with false keeps AppointCarListFragment itself and removes everything above it.
        popTo(AppointCarListFragment::class.java, false)
    }

    override fun OrderPackagePrepaidInfo(prepaidInfo: PrepaidInfo) {
        // Prepaid amount as formatted by Tools.getDecimalF.
        tv_advance_amount.text = Tools.getDecimalF(prepaidInfo.amount)

        orderVehicleReduce = prepaidInfo.orderVehicleReduce
        if (orderVehicleReduce != null) { //活动优惠敲敲乐
            // With a promotion, the banner and the "reduced by" tag are shown and the
            // reduction-note separator is hidden. The picture falls back to a default image on
            // load errors, and context!! throws if the fragment is detached when the price
            // arrives.
            fl_appoint_knock.visibility = View.VISIBLE
            tv_appoint_knock.visibility = View.VISIBLE
            view_car_details_return_breaks.visibility = View.GONE
            tv_appoint_knock.text = "已减" + Tools.getDecimalF(prepaidInfo.reduceAmount) + "元"
            Glide.with(context!!)
                    .load(orderVehicleReduce?.activityPicture)
                    .error(R.drawable.base_icon_unbanner)
                    .into(iv_appoint_knock)
            tv_appoint_knock_content.text = orderVehicleReduce?.title
            // Promotion period shown as "start - end" using the raw strings.
            tv_appoint_knock_time.text = orderVehicleReduce?.startTime + " - " + orderVehicleReduce?.endTime
        } else {
            fl_appoint_knock.visibility = View.GONE
            tv_appoint_knock.visibility = View.GONE
            view_car_details_return_breaks.visibility = View.VISIBLE

        }
    }

    override fun setPackageAdapter(appointPackageList: MutableList<AppointPackageInfo>) {
        // Package rows computed by the presenter replace the list's contents.
        packageAdapter?.setData(appointPackageList)
    }

    override fun setOrderPackageRequest(orderPackageRequest: OrderPackageRequest?) {
        this.orderPackageRequest = orderPackageRequest
    }

    /**
     * 打开进度框
     */
    override fun showProgressDialog(msg: String) {
        // Loading is shown and hidden by posting BaseLoadingEvent on the bus rather than by a
        // dialog owned here; the msg argument is not used.
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
    }

    /**
     * 隐藏进度框
     */
    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 1))
    }
    /**
     * 显示消息
     */
    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    override fun setEditPackage(isVisibility: Boolean) {
        if (isVisibility) {
            tv_edit_package.visibility = View.VISIBLE
        } else {
            tv_edit_package.visibility = View.GONE
        }
    }

    override fun toLogin() {
        // Login and the other identity screens below are opened by posting
        // StartMainBrotherFragmentEvent, so the main container starts the fragment instead of this
        // one.
        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)))
    }

    override fun showInspection(msg: String) {
        // showInspection (type 8) and cancelOrder (type 0) share this field; each call rebuilds
        // the dialog with its own message and type.
        orderVehicleDialog?.dismiss()
        orderVehicleDialog = DialogNoTitleOneButton(_mActivity, msg, "我知道了", 8)
        orderVehicleDialog!!.show()
    }

    override fun orderSuccess() {
        // The success event is posted before popping. Popping to the main fragment's id with flags
        // 0 keeps the main fragment and removes everything above it.
        BusManager.getBus().post(OrderSuccessShowEvent(true, 1))
        val fragmentManager: FragmentManager? = fragmentManager
        fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
    }

    override fun toDeposit(msg: String) {
        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getDetopitNewFragment()))
    }


    override fun UnionPayDialog() {
        val fragmentManager: FragmentManager? = fragmentManager
        // Pops back to the main fragment and then posts AnalogClickMapEvent(0).
        fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
        BusManager.getBus().post(AnalogClickMapEvent(0))
    }

    override fun showMyIllegal(msg: String) {
        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getViolationFragment(msg)))
    }

    override fun cancelOrder(msg: String) {
        orderVehicleDialog?.dismiss()
        orderVehicleDialog = DialogNoTitleOneButton(_mActivity, msg, "我知道了", 0)
        orderVehicleDialog!!.show()
    }

    override fun checkFaceFail() {
        // Hides loading first, then offers a retry. The cancel listener, wired to the "再次尝试"
        // callback, dismisses the dialog and restarts the liveness flow; the sure listener only
        // dismisses.
        hideProgressDialog()
        val dialog = DepositDoubleDialog(_mActivity, "", "人脸验证失败，请确认是本人操作", "放弃", "再次尝试")
        dialog!!.setCancelable(true)
        dialog!!.setOnClickSure(DepositDoubleDialog.OnDepClickSure { dialog!!.dismiss() })
        dialog!!.setOnClickCacncle(DepositDoubleDialog.OnDepClickCacncle {
            dialog!!.dismiss()
            startLivenessActivity()
        })
        dialog!!.show()
    }

    override fun showLivenessDialog() {
        // Analytics dialog-show hit, then the liveness dialog.
        ToolsAnalysysBury.dialogShow(context,"认证提示弹窗","系统提示","暂未检测到有效的认证照片，无法预约车辆","")
        // Built once and kept until hideLivenessDialog nulls it, so repeated calls show the same
        // dialog. It cannot be dismissed by tapping outside, and both buttons first call
        // hideLivenessDialog.
        if(null == loginDialog) {
            loginDialog = LoginDialog(_mActivity, "暂未检测到有效的认证照片，无法预约车辆", "请联系客服进行处理", "取消", "联系客服")
            loginDialog!!.setCancelable(false)
            loginDialog!!.setOnClickSure(LoginDialog.OnDepClickSure { hideLivenessDialog() })
            loginDialog!!.setOnClickCacncle { hideLivenessDialog()
                try {
                    // The contact button asks for CALL_PHONE. If granted it starts an ACTION_CALL
                    // intent and only logs a failure to start it; if denied it shows a toast and
                    // opens the app's settings page.
                    RxPermissions(_mActivity as Activity)
                        .requestEach(android.Manifest.permission.CALL_PHONE)
                        .subscribe { permission ->
                            if (permission.granted) {
                                val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"))
                                try {
                                    _mActivity.startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                                DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                            }
                        }
                } catch (e: Exception) {
                   e.printStackTrace()
                }
            }
        }
        loginDialog!!.show()
    }

    override fun upPerfectDriveView(info: UserInfoResult?, msg: String) {
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(RouteUtils.startUpPerfectDrive(info, msg))
        )
    }

    override fun startIdentityFailView(info: UserInfoResult?, msg: String) {
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(RouteUtils.startUpFailDrive(info, msg))
        )
    }

    override fun startIdentityView(msg: String) {
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(RouteUtils.startAuthenticationNew(msg))
        )
    }

    override fun driveElement(info: UserInfoResult?, msg: String) {
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(RouteUtils.startUpFailDrive(info, msg))
        )
    }

    override fun startPassPort(driverCode: String, msg: String) {
        // userPageFrom is set to 1 before navigation, presumably read by the certification
        // screens; startFaceExampleView does the same.
        CommonConfig.userPageFrom = 1
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(RouteUtils.startForeignCertification(msg))
        )
    }

    override fun startFaceExampleView(
        userName: String,
        driverCode: String,
        msg: String
    ) {
        CommonConfig.userPageFrom = 1
        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.startFaceCertification(msg))
        )
    }

    override fun upDateIdentityView(info: UserInfoResult?, msg: String) {
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(RouteUtils.startUpLoadDriveNew(info, 2, msg))
        )
    }

    override fun showCheckingDialog() {
        ToolsAnalysysBury.dialogShow(context,"认证提示弹窗","系统提示","身份认证审核中，暂时无法预约","")
        // Built once and never cleared, so every later call shows the same instance.
        if(null == userInfoCheckingDialog) {
            userInfoCheckingDialog = DialogNoTitleOneButton(_mActivity, "身份认证审核中，暂时无法预约", "我知道了", 0)
        }
        userInfoCheckingDialog!!.show()
    }

    override fun showUpdataFaceDialog() {
        ToolsAnalysysBury.dialogShow(_mActivity,"认证提示弹窗","系统提示","根据相关法律规定，您需要先进行人脸信息验证才可租车","")
        // The face-verify dialog is rebuilt after each dismissal because dissmissDepositDialog
        // nulls it. Its cancel callback goes to liveness when CommonConfig.isForeign is 0 and to
        // foreign certification otherwise.
        if (null == depositDoubleDialog) {
            depositDoubleDialog = DepositDoubleDialog(_mActivity, "", "根据相关法律规定，您需要先进行人脸信息验证才可租车", "取消", "去人脸验证")
            depositDoubleDialog!!.setOnClickSure(DepositDoubleDialog.OnDepClickSure { dissmissDepositDialog() })
            depositDoubleDialog!!.setOnClickCacncle(DepositDoubleDialog.OnDepClickCacncle {
                dissmissDepositDialog()
                if (CommonConfig.isForeign == 0) {
                    startLivenessActivity()
                } else {
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.startForeignCertification("",true)))
                }
            })
        }
        depositDoubleDialog!!.show()
    }

    override fun pickedUpOrderDialog() {
        // One instance is reused, but setData refreshes its three string resources before each
        // show.
        if (null == dialogNoTitleTwoMsgOneButton) {
            dialogNoTitleTwoMsgOneButton = DialogNoTitleTwoMsgOneButton(_mActivity)
        }
        dialogNoTitleTwoMsgOneButton!!.setData(
                _mActivity.resources.getString(R.string.dialog_msg3),
                _mActivity.resources.getString(R.string.dialog_msg2),
                _mActivity.resources.getString(R.string.tv_know),
                0
        )
        dialogNoTitleTwoMsgOneButton!!.show()
    }

    fun startLivenessActivity() {
        // The liveness screen starts only after all three permissions are granted. grantedCount is
        // reset first and incremented per granted result, so two grants and one denial leave it at
        // 2 and nothing starts.
        val ss = arrayOf(
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        grantedCount = 0
        try {
            RxPermissions(_mActivity as Activity).requestEach(*ss).subscribe { permission ->
                if (permission.granted) {
                    // `permission.name` is granted !
                    grantedCount++
                    if (grantedCount >= 3) {
                        val intent = Intent(_mActivity, FaceLivenessExpActivity::class.java)
                            intent.putExtra("step", 0)
                            startActivityForResult(intent, motionRequestCode)
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Denied permission without ask never again
                } else {
                    // Denied permission with ask never again
                    // Need to go to the settings
                    showPermissionDialog()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showPermissionDialog() {
        // Created lazily and nulled by hidePermissionDialog, so each show after a dismissal builds
        // a new one; its cancel callback opens the system settings.
        if (doubleButtonDialog == null) {
            doubleButtonDialog = DoubleButtonDialog(_mActivity, "提示", "刷脸开门需要相机、文件读取权限，请到设置打开", "", "取消", "确定")
            doubleButtonDialog!!.setOnClickSure { hidePermissionDialog() }
            doubleButtonDialog!!.setOnClickCacncle {
                hidePermissionDialog()
                DeviceUtil.gotoSetting(_mActivity)
            }
        }
        doubleButtonDialog!!.show()
    }

    private fun hidePermissionDialog() {
        if (doubleButtonDialog != null) {
            doubleButtonDialog!!.dismiss()
        }
        doubleButtonDialog = null
    }

    private fun hideLivenessDialog() {
        if(loginDialog != null)
            loginDialog!!.dismiss()
        loginDialog = null
    }

    private fun dissmissDepositDialog() {
        if(depositDoubleDialog != null)
            depositDoubleDialog!!.dismiss()
        depositDoubleDialog = null
    }

    /**
     * Sets the given drawable with explicit bounds in the start (left) slot of the TextView,
     * clearing the other three slots.
     */
    private fun setRightDrawable(serviceFeeIcon: Int, width: Int, height: Int, leftIcon: TextView) {
        val drawable: Drawable = _mActivity.resources.getDrawable(serviceFeeIcon)
        drawable.setBounds(0, 0, width, height)
        leftIcon.setCompoundDrawables(drawable, null, null, null)
    }


    /**
     * Counts grants across the separate emissions of one requestEach call; startLivenessActivity
     * resets it before each request.
     */
    private var grantedCount: Int = 0
    /**
     * Shows loading and sends the face data to the presenter with an empty first argument.
     */
    private fun faceUploadSuccess(dataKey: ByteArray, fileData: ByteArray) {
        showProgressDialog("")
        presenter.orderVehicleUpdateFaceRecognitionPic("", dataKey, fileData)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes are ignored. Within this code, a cancel does nothing,
        // and any result code other than OK or CANCELED shows a failure dialog whose cancel
        // callback restarts the liveness flow.
        if (requestCode == motionRequestCode) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val dataKey = data?.getByteArrayExtra("dataKey")
                }
                Activity.RESULT_CANCELED -> {

                }
                else -> {
                val depositDoubleDialog = DepositDoubleDialog(_mActivity, "", "人脸识别失败", "放弃", "再次尝试")
                depositDoubleDialog.setCancelable(true)
                depositDoubleDialog.setOnClickSure(DepositDoubleDialog.OnDepClickSure { depositDoubleDialog.dismiss() })
                depositDoubleDialog.setOnClickCacncle(DepositDoubleDialog.OnDepClickCacncle {
                    depositDoubleDialog .dismiss()
                    startLivenessActivity()
                })
                depositDoubleDialog.show()
                }
            }
        }
    }


    /**
     * 健康码认证成功刷新服务费详情数据
     */
    @Subscribe
    fun healthCodeAuthSuccess(healthAuthSuccessEvent: HealthAuthSuccessEvent) {
        // Shows loading, then asks the presenter whether the fee-estimate dialog is needed, with
        // the current booking values.
        showProgressDialog("")
        presenter.isShowServiceFeeDialog(shopInfo, planPickupDate, planReturnDate, planUseDay, bookVehicleModel, dailyOrderPackage)
    }

    //确认费用预估
    @Subscribe
    fun sureServiceFeeDialog(serviceFeeDialogEvent: ServiceFeeDialogEvent?) {
        // Copies each dialog row's checkStatus into every dayRentAmountDetail row of the same
        // type, setting both checkStatus and ischeck. For example, a dialog row of type 2 with
        // status 0 unticks every type 2 row. A null or empty list skips the copy and the price
        // refresh but still submits the appointment; dayRentAmountDetail!! throws if the model has
        // no list.
        val servicelist = serviceFeeDialogEvent?.serviceList
        if (!servicelist.isNullOrEmpty()) {
            for (i in bookVehicleModel?.dayRentAmountDetail!!.indices) {
                for (j in servicelist.indices) {
                    if (bookVehicleModel?.dayRentAmountDetail!![i].type==servicelist[j].type) {
                        bookVehicleModel?.dayRentAmountDetail!![i].checkStatus=servicelist[j].checkStatus
                        bookVehicleModel?.dayRentAmountDetail!![i].ischeck=servicelist[j].checkStatus
                    }
                }
            }
            adapter?.initData(bookVehicleModel?.dayRentAmountDetail, planUseDay)
            presenter.refreOrderPackagePrepaidInfo(shopInfo, planPickupDate, planReturnDate, planUseDay,
                bookVehicleModel, dailyOrderPackage)
        }
        // The appointment is submitted whether or not any fees changed, after the optional price
        // refresh above.
        showProgressDialog("")
        presenter.appointment(shopInfo, planPickupDate, planReturnDate, planUseDay,
            bookVehicleModel, dailyOrderPackage)
    }

}
