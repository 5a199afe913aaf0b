/*
 * Shows the hourly-rental detail page for one vehicle and carries it from first display to a
 * placed order, reading the vehicle and pickup shop from CommonConfig and filling the header,
 * tags, fee rows, packages and deposit section. Presenter replies arrive through the
 * TimeVehicleDetailView overrides. Return-shop choice, coupons, dialog confirmations, loading
 * state and navigation arrive as @Subscribe bus events. Picking a return time runs through the
 * picker callback, a server-time check in showCalendarCheck and then setReturnDate, which queries
 * the prepaid price that showPrepaidInfo turns into packages and the bottom amount. Return shop,
 * return time and chosen fees are kept both in fields and in shared-preference keys such as
 * returnShopId, planReturnDatetime and serviceFeeId, and initData and initUI clear these keys on
 * entry.
 */
package com.telnerex.dalrebex.vehicle.view.vehicleDetail

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex.vehicle.R
import kotlinx.android.synthetic.main.fragment_time_vehicle_detail.*
import com.telnerex.dalrebex.vehicle.entity.VehicleFeeInfo
import com.telnerex.dalrebex.vehicle.mvp.presenter.TimeVehicleDetailPresenter
import com.telnerex.dalrebex.vehicle.mvp.view.TimeVehicleDetailView
import com.telnerex.dalrebex.vehicle.view.adapter.RentCarPackageAdapter
import com.telnerex.dalrebex.vehicle.view.adapter.VehicleDetailsFeeAdapter
import com.telnerex.dalrebex.vehicle.view.adapter.VehicleTagAdapter
import com.telnerex.dalrebex.vehicle.view.fragment.DepositModeFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.BaseLoadingDialog
import com.telnerex.module_base.dialog.BookCarDialog
import com.telnerex.module_base.dialog.DepositDoubleDialog
import com.telnerex.module_base.dialog.DialogNoTitleOneButton
import com.telnerex.module_base.dialog.DialogNoTitleTowButtonHasClose
import com.telnerex.module_base.dialog.DialogNoTitleTwoMsgOneButton
import com.telnerex.module_base.dialog.DoubleButtonDialog
import com.telnerex.module_base.dialog.LoginDialog
import com.telnerex.module_base.dialog.VersionTipDialog
import com.telnerex.module_base.entity.FeePackage
import com.telnerex.module_base.entity.OrderVehicleReduce
import com.telnerex.module_base.entity.PrepaidInfo
import com.telnerex.module_base.entity.ServiceFeeDialogBean
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.Vehicle
import com.telnerex.module_base.entity.VehicleDetail
import com.telnerex.module_base.entity.VersionResultBean
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.pickerview.view.OptionsPickerView
import java.util.ArrayList
import me.yokeyword.fragmentation.ISupportFragment
import android.os.Build
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.telnerex.module_base.event.StarFragmentEvent
import com.telnerex.module_base.widget.MyTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDispose as autoDisposable
import java.util.concurrent.TimeUnit
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telnerex.dalrebex.vehicle.dialog.KnockDetailsDialogFragment
import com.telnerex.module_base.event.ShopCardBottomDataEvent
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import android.animation.Animator
import android.view.ViewGroup
import com.telnerex.module_base.utils.Tools
import kotlin.Unit
import java.math.BigDecimal
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telnerex.module_base.widget.GradientColorTextViewForManagerName
import android.annotation.SuppressLint
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnerex.dalrebex.vehicle.utils.ToDailyRentDateUtil
import com.telnerex.dalrebex.vehicle.view.fragment.VehicleOfferDetailsFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.SystemTime
import com.telnerex.module_base.entity.TransferStation
import com.telnerex.module_base.event.CurrentReturnTimeEvent
import com.telnerex.module_base.event.RefreshOfferDetailEvent
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.DateUtil
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.pickerview.builder.OptionsPickerBuilder
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.widget.Toast
import com.telnerex.module_base.baidulicense.FaceLivenessExpActivity
import com.telnerex.module_base.dialog.CommonOneButtonDialogFragment
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.event.AnalogClickMapEvent
import com.telnerex.module_base.event.OrderSuccessShowEvent
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.event.ChooseDayRentEvent
import com.telnerex.module_base.event.ClickPackageEvent
import com.telnerex.module_base.event.ShowLoadingEvent
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import com.telnerex.module_base.event.BookVehicleEvent
import com.telnerex.module_base.event.HealthAuthSuccessEvent
import com.telnerex.module_base.event.OrderVehicleEvent
import com.telnerex.module_base.event.RefreshPrepaidEvent
import com.telnerex.module_base.event.ServiceFeeDialogEvent
import com.telnerex.module_base.event.VehicleBookedEvent
import com.telnerex.module_base.utils.MapUtil

class TimeVehicleDetailFragment : BaseMvpFragment<TimeVehicleDetailView, TimeVehicleDetailPresenter>(), TimeVehicleDetailView {
    /**
     * Request code for the face-liveness activity started in startLivenessActivity;
     * onActivityResult only handles results that carry this same value.
     */
    private var MOTION_REQUEST_CODE = 0
    /**
     * Repeat counter for initTextAnimation: odd values show one hint text and even values show the
     * other.
     */
    private var count = 0
    private var packageAdapter //租车套餐适配器
            : RentCarPackageAdapter? = null
    /**
     * packagePrepaidInfo clears and refills this map with each discountPackageType string mapped
     * to itself, so the package adapter can look types up by key.
     */
    private val discountPackageTypeMap = mutableMapOf<String?, String?>()
    private var alphaAnimation: AlphaAnimation? = null
    private var dinBlackTypeface: Typeface? = null
    private var dinBoldTypeFace: Typeface? = null
    private var regularTypeFace: Typeface? = null
    /**
     * Vehicle and pickup shop, both taken from CommonConfig in initView. Many handlers use
     * vehicle!! or shopInfo!!, so these must be set before any click arrives.
     */
    private var vehicle: Vehicle? = null
    private var shopInfo: ShopInfo? = null
    private var animator1: ObjectAnimator? = null
    private var animator2: ObjectAnimator? = null
    private var animatorSet: AnimatorSet? = null
    /**
     * Holds the looping charge-icon fade started at the end of the tip animation, so a second
     * start cancels the first and onDestroy can stop it.
     */
    private var chargeAnimator: ObjectAnimator? = null
    private var versionTipDialog: VersionTipDialog? = null
    private var versionResultBean: VersionResultBean? = null
    /**
     * Counts granted permissions during one startLivenessActivity request. It is reset to 0 at
     * each start, and the liveness screen opens once it reaches 3.
     */
    private var grantedCount = 0
    private var depositDoubleDialog: DepositDoubleDialog? = null
    private var baseLoadingDialog: BaseLoadingDialog? = null
    private var beginTime_Hour = 0
    private var beginTime_minute = 0
    private var bookCarDialog: BookCarDialog? = null
    /**
     * Estimated rental length, set by setReturnDate to the elapsed value divided by 60, plus one.
     * setBottomStyle only shows the advance-amount row while this is above 0.
     */
    private var calLastedTime = 0
    private var dd: LoginDialog? = null
    private var dialog: DialogNoTitleTowButtonHasClose? = null
    private var dialogNoTitleTwoMsgOneButton: DialogNoTitleTwoMsgOneButton? = null
    private var doubleButtonDialog: DoubleButtonDialog? = null
    private var endTime_Hour = 0
    private var endTime_minute = 0
    private var orderVehicleDialog: DialogNoTitleOneButton? = null
    private var orderVehicleReduce: OrderVehicleReduce? = null
    /**
     * Chosen return time in yyyyMMddHHmmss form, written by setReturnDate. While it is null or
     * empty, fee toggles and RefreshPrepaidEvent do not query the prepaid price.
     */
    private var planReturnDatetime: String? = null
    /**
     * Sequence of the return shop sent with price queries. A value of 0 means none is chosen, and
     * the same value is mirrored into the returnShopId preference.
     */
    private var planReturnShopSeq = 0
    private var prepaidInfo: PrepaidInfo? = null
    private var pvCustomOptions: OptionsPickerView<Any>? = null
    /**
     * Return shop chosen through setReturnShop, or forced to the pickup shop when that shop has
     * shopType 1. resetReturnShop sets it back to null.
     */
    private var returnShop: ShopInfo? = null
    private var reverseAddress: String? = null
    private var userInfoCheckingDialog: DialogNoTitleOneButton? = null
    /**
     * Packages shown in package_rv. packagePrepaidInfo rebuilds it from scratch, showPackageView
     * appends to it, and clickPackage flips isClick on its items in place.
     */
    private var feePackageList: MutableList<FeePackage> = ArrayList()
    /**
     * packageId of the best package from the last prepaid reply, or -1 when that reply had none.
     */
    private var packageId = -1L

    /**
     * Coordinates from the last ShopCardBottomDataEvent, with -1.0 meaning none. setReturnShop
     * stores them in preferences only when both are above 0; otherwise it stores the shop's own
     * return coordinates.
     */
    private var returnLat = -1.0
    private var returnLon = -1.0
    /**
     * Rows shown by vehicleFeeAdapter. setReturnServiceFee fills it with a copy of mTempFee
     * followed by pickup, return and cross-region rows. Fee-row clicks index into it by adapter
     * position.
     */
    private var mFeeList: MutableList<VehicleFeeInfo> = ArrayList()
    /**
     * Service-fee rows built by showVehicleDetailView from vehicleDetail.serviceFeeList. They are
     * kept apart so setReturnServiceFee can rebuild mFeeList without adding the shop fee rows
     * twice.
     */
    private var mTempFee: MutableList<VehicleFeeInfo>? = ArrayList()
    private var vehicleDetail: VehicleDetail? = null
    /**
     * The adapter is bound to the mFeeList instance itself, so later setNewData(mFeeList) calls
     * hand it the same list object it already holds.
     */
    private val vehicleFeeAdapter by lazy { VehicleDetailsFeeAdapter(mFeeList) }
    /**
     * Optional fees that are unchecked but have a purchase description. book collects them and
     * healthCodeAuthSuccess reuses the same list.
     */
    private val unCheckFeeList: MutableList<ServiceFeeDialogBean> = ArrayList()
    private var baseCustomDialog: Dialog? = null
    /**
     * Card, activity and coupon values sent with every prepaid and order request. They keep these
     * starting values until a RefreshPrepaidEvent replaces them.
     */
    private var userCardNo = -2L
    private var activityId: Long = -1
    private var couponSeq: String? = "-2" //优惠券
    /**
     * Comma-terminated configId list, for example "7,9," for fees 7 and 9. It is rebuilt in
     * showVehicleDetailView and after each fee toggle from rows whose defaultCheck is 1 or 2.
     */
    private var chooseServiceFeeId: String? = "" //选中的服务费
    /**
     * Picker columns. options1awDataItems holds the raw day strings and options1Items the labels
     * for at most the first three of them. options2Items holds the hours for each day, and
     * options3Items the minutes for each hour.
     */
    private val options1Items: ArrayList<String> = ArrayList()
    private var options1awDataItems: ArrayList<String> = ArrayList()
    private var options2Items: ArrayList<ArrayList<String>> = ArrayList()
    private var options3Items: ArrayList<ArrayList<ArrayList<String>>> = ArrayList()
    /**
     * showCalendar replaces both values from the server time before the picker reads them. The
     * hour is taken from characters 11 to 13 and the minute from 14 to 16, so the yyyy-MM-dd
     * HH:mm:ss layout must hold.
     */
    private var beginTime = "2021-12-14 09:19:00"
    private var endTime = "2021-12-17 08:19:00"
    /**
     * Return time picked in the picker, as yyyy-MM-dd HH:mm:00. showCalendarCheck and getUserCar
     * apply it, and setBottomStyle treats an empty value as no time chosen.
     */
    private var chooseDate = ""

    /**
     * The presenter gets this fragment as its view, so its replies come back through the overrides
     * in this class.
     */
    override fun initPresenter(): TimeVehicleDetailPresenter {
        return TimeVehicleDetailPresenter(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_time_vehicle_detail
    }

    /**
     * Captures the shared vehicle and shop from CommonConfig. The back button later clears these
     * same globals, and the daily-rental jump sets them again.
     */
    override fun initView(view: View?) {
        shopInfo = CommonConfig.shopInfo
        vehicle = CommonConfig.vehicle
        ToolsAnalysysBury.pageView(_mActivity, "车辆详情页", "立即时租",
                "com.telnerex.dalrebex.vehicle.view.vehicleDetail.TimeVehicleDetailFragment")
    }

    /**
     * initUI runs before initData so the package and fee adapters exist before initData starts the
     * detail request whose reply fills them. initEvent then wires the clicks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initData()
        initEvent()
    }

    /**
     * Clears the return shop and time preferences so values left by an earlier detail page do not
     * count as a choice. setCarCondition and initEventOnBookClick treat returnShopId as unset when
     * it is empty or "0".
     */
    private fun initData() {
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "0")
        ApiUtils.setSharedPreferencesValue(_mActivity, "planReturnDatetime", "")
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnAppointShopId", "0")
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnTimeAppoint", "")
        // 活动角标
        when (vehicle?.activityType) {
            // activityType 1 and 2 each show their own corner badge; any other value, null
            // included, hides it.
            1 -> {
                requireView().findViewById<ImageView>(R.id.car_vehicle_img_hongbao).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.car_vehicle_img_hongbao).setImageResource(R.drawable.car_new_hongbao)
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.car_vehicle_img_hongbao).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.car_vehicle_img_hongbao).setImageResource(R.drawable.car_new_e)
            }
            else -> requireView().findViewById<ImageView>(R.id.car_vehicle_img_hongbao).visibility = View.GONE
        }
        // The plate number also fills the toolbar title that the app-bar listener reveals on
        // scroll. With no plate, the tag is hidden but the title is left as the layout set it.
        if (!TextUtils.isEmpty(vehicle?.vehicleNo)) {
            requireView().findViewById<TextView>(R.id.tv_car_no)?.text = vehicle?.vehicleNo
            requireView().findViewById<TextView>(R.id.tvToolBarTitle).text = vehicle?.vehicleNo
        } else {
            requireView().findViewById<TextView>(R.id.tv_car_no)?.visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tvLicTime).text = "${vehicle?.drivingRange}km"
        // soc is truncated to an Int for the bar, so 67.8 becomes 67; a null soc shows 0.
        requireView().findViewById<ProgressBar>(R.id.progressBarTime).progress = vehicle?.soc?.toInt() ?: 0
        setCarImg()
        initVehicleUI()
        initTopHint()
        requireView().findViewById<MediumBoldTextView>(R.id.tvCarModel)?.text = vehicle?.vehicleModelName ?: ""
        requireView().findViewById<TextView>(R.id.tvCarType)?.text = vehicle?.orlTypeDesc ?: ""
        requireView().findViewById<TextView>(R.id.tvFewDoors)?.text = vehicle?.seat ?: ""
        // The tag row only gets a layout manager and adapter when the label list has items;
        // otherwise the RecyclerView stays empty.
        if (!vehicle?.vehicleLabelList.isNullOrEmpty()) {
            val manager = LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.rvMarquee).layoutManager = manager
            val adapter = VehicleTagAdapter(1)
            requireView().findViewById<RecyclerView>(R.id.rvMarquee).adapter = adapter
            adapter.setNewData(vehicle?.vehicleLabelList)
        }
        // 限取车网点还车
        if (shopInfo?.shopType == 1) {
            // shopType 1 forces the return to the pickup shop. Its sequence becomes the return
            // shop and is written to returnShopId, the same-shop toggle is hidden and the row is
            // dimmed. This also satisfies the return-shop check in initEventOnBookClick.
            planReturnShopSeq = shopInfo?.shopSeq ?: 0
            returnShop = shopInfo
            ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "" + planReturnShopSeq)
            requireView().findViewById<ToggleButton>(R.id.tbSamePoint).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvChoosePointDesc).text = "限取车网点还车"
            requireView().findViewById<TextView>(R.id.tvChoosePointDesc).alpha = 0.4f
            requireView().findViewById<TextView>(R.id.tv_select_return_shop)?.text = shopInfo?.shopName
            setLeftDrawable(true)
        }
        // Runs after the shopType 1 block so that a forced return shop has already written
        // returnShopId, which suppresses the warning hint.
        setCarCondition()
        initNetWorkData()
    }

    /**
     * For vehicles with carCondition 1 and no return shop yet, turns the return-shop hint orange
     * with a note that only some shops accept the return. It only sets a hint, so a chosen shop
     * name still shows over it.
     */
    fun setCarCondition() {
        if (vehicle != null && vehicle!!.getCarCondition() == 1) {
            if (TextUtils.isEmpty(ApiUtils.getValue(_mActivity, "returnShopId")) || ApiUtils.getValue(_mActivity, "returnShopId") == "0") {
                val tvSelectReturnShop = requireView().findViewById<TextView>(R.id.tv_select_return_shop)
                tvSelectReturnShop?.hint = "仅支持部分网点还车"
                requireView().findViewById<TextView>(R.id.tv_select_return_shop)?.setHintTextColor(resources.getColor(R.color.color_FF9842))
            }
        }
    }

    private fun initNetWorkData() {
        // Requests the vehicle detail list; the reply reaches showVehicleDetailView or
        // showErrorNetWork. Nothing is requested while vehicle or shopInfo is missing.
        if (presenter != null && shopInfo != null && vehicle != null) {
            presenter!!.getVehicleDetailInfoList(shopInfo!!, vehicle?.vin)
        }
    }

    private fun initUI() {
        // The fonts are read from assets each time the view is created. The strike-through flag on
        // tvOldAdvanceAmount is combined with ANTI_ALIAS so the crossed-out price keeps smooth
        // text.
        dinBlackTypeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Black.otf")
        dinBoldTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        regularTypeFace = Typeface.createFromAsset(context!!.assets, "fonts/DINPro-Regular.otf")
        requireView().findViewById<TextView>(R.id.tvLicTime)?.typeface = dinBlackTypeface
        requireView().findViewById<TextView>(R.id.tvAdvanceAmount)?.typeface = dinBlackTypeface
        requireView().findViewById<TextView>(R.id.tvOldAdvanceAmount)?.typeface = regularTypeFace
        requireView().findViewById<TextView>(R.id.tvOldAdvanceAmount)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        var linearLayoutManger = LinearLayoutManager(_mActivity)
        linearLayoutManger.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.package_rv).layoutManager = linearLayoutManger
        // The package adapter is given the vehicle's mileage price and underlined price, or 0 when
        // missing. This reads vehicle, so initView must already have set it.
        packageAdapter = RentCarPackageAdapter(_mActivity, vehicle?.mileageUnitPrice?:0.0f, vehicle?.mileageUnitUnderlinePrice?:0.0f)
        requireView().findViewById<RecyclerView>(R.id.package_rv).adapter = packageAdapter

        linearLayoutManger = LinearLayoutManager(_mActivity)
        requireView().findViewById<RecyclerView>(R.id.rvTimeService).layoutManager = linearLayoutManger
        requireView().findViewById<RecyclerView>(R.id.rvTimeService).adapter = vehicleFeeAdapter
        // Clears the preference copy of the chosen fees, which checkTokenSuccess and
        // sureServiceFeeDialog later write for the order step.
        ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeId", "")
        ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeName", "")
        requireView().findViewById<TextView>(R.id.tv_member_ship).text = Html.fromHtml("用车前请仔细阅读<font color='#38B43C'>《会员守则》</font>")

        // Nested scrolling is turned off on all three lists so they move with the page's scroll
        // content instead of scrolling on their own.
        requireView().findViewById<RecyclerView>(R.id.rvMarquee)?.setNestedScrollingEnabled(false)
        requireView().findViewById<RecyclerView>(R.id.rvTimeService)?.setNestedScrollingEnabled(false)
        requireView().findViewById<RecyclerView>(R.id.package_rv)?.setNestedScrollingEnabled(false)


        //押金模式
        val fragment = GoRouteUtils.goDepositModeFragment(vehicle?.vehicleModelSeq.toString(), 1, 2, "", 0) as DepositModeFragment
        // Embeds the deposit-mode fragment for this vehicle model in flDepositMode. Its H5
        // callback opens the deposit return rules page on top without hiding this page.
        loadRootFragment(R.id.flDepositMode, fragment, false, false)

        fragment.setH5CallBackListener(object : DepositModeFragment.H5CallBackListener {
            override fun jump() {
                var url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl")+ "?localtion=DepositRules"
                extraTransaction().startDontHideSelf(RouteUtils.getWebViewExplainFragment(url, "退还/解冻规则", "DepositRules", 12), ISupportFragment.SINGLETASK)
            }
        })
    }

    /**
     * Needs vehicle to be non-null. An empty battery tip is hidden. Otherwise every reminder type
     * gets the same text colour, and types other than 1 and 5 also get a trailing " >>". Only a
     * shown tip starts initAnimator.
     */
    private fun initTopHint() {
        if (TextUtils.isEmpty(vehicle!!.batteryDecayReminder)) {
            val llTips =
                requireView().findViewById<LinearLayout?>(R.id.ll_tips)
            llTips?.visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_tips).visibility = View.VISIBLE
            val tvTips =
                requireView().findViewById<MyTextView?>(R.id.tv_tips)
            tvTips?.text = vehicle!!.batteryDecayReminder
            when (vehicle!!.batteryDecayReminderType) {
                1 -> requireView().findViewById<MyTextView?>(R.id.tv_tips)
                    ?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_662C4155))

                5 -> requireView().findViewById<MyTextView?>(R.id.tv_tips)
                    ?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_662C4155))

                else -> {
                    requireView().findViewById<MyTextView?>(R.id.tv_tips)
                        ?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_662C4155))
                    requireView().findViewById<MyTextView?>(R.id.tv_tips)
                        ?.text = String.format("%s >>", vehicle!!.batteryDecayReminder)
                }
            }
            initAnimator()
        }
    }

    /**
     * Wires every click on the page. Rx-based clicks take only the first tap in each one-second
     * window and are disposed at ON_DESTROY, while the plain listeners fire on every tap.
     */
    private fun initEvent() {
        //查看车辆指南
        requireView().findViewById<ImageView?>(R.id.img_vehicle)?.setOnClickListener {
            // Opens the vehicle's usage guide; needs vehicle to be non-null.
            RouteUtils.startVehicleUseActivity(_mActivity, vehicle!!.useRuleUrl)
            ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "车辆指南")
        }

        //价格信息
        requireView()
            .findViewById<MediumBoldTextView?>(R.id.tv_fee_message)?.setOnClickListener {
                ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "收费标准", "信息提示")
                val address =
                    ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl")
                val url = "$address?localtion=rates"
                // Posts the fee-rules page as a StarFragmentEvent, which startFragment in this
                // same class opens with SINGLETASK.
                BusManager.getBus()
                    .post(
                        StarFragmentEvent(RouteUtils.getWebViewExplainFragment(url,
                            "收费标准",
                            "rates", 2)))
            }

        //返回
        requireView().findViewById<ImageView?>(R.id.ivToolsBarBack)?.setOnClickListener {
            // On API 21 and above, finishAfterTransition lets a shared-element return play. The
            // globals are cleared afterwards so the next detail page does not reuse this vehicle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                _mActivity.finishAfterTransition()
            } else {
                _mActivity.finish()
            }
            CommonConfig.shopInfo = null
            CommonConfig.vehicle = null
        }

        //错误确定
        requireView().findViewById<TextView?>(R.id.tv_request)?.setOnClickListener {
            // The retry button works out which of the two error screens was shown by looking for a
            // phrase in error_msg, logs that, then repeats the detail request. It needs shopInfo
            // to be non-null.
            requireView().findViewById<LinearLayout>(R.id.llError).visibility = View.GONE
            val msg =
                requireView().findViewById<TextView>(R.id.error_msg).text.toString().trim()
            if (msg.contains("网络不在线")) {
                ToolsAnalysysBury.btn_click(_mActivity,
                    "错误提示页",
                    "重新连接网络",
                    "网络不在线，神游中...")
            } else {
                ToolsAnalysysBury.btn_click(_mActivity,
                    "错误提示页",
                    "重新获取",
                    "小E已经尽力了，信息获取失败！")
            }
            //重新获取
            if (presenter != null) {
                presenter!!.getVehicleDetailInfoList(shopInfo!!,
                    if (vehicle == null) null else vehicle!!.vin)
            }
        }

        //appbar滑动变色
        requireView().findViewById<AppBarLayout?>(R.id.appBarTime)
            ?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (verticalOffset == 0) {
                    // At offset 0 the bar is fully expanded: the back icon matches the header,
                    // black for orlType 0 and white otherwise, and the title is hidden. Once the
                    // collapse reaches two thirds of totalScrollRange (200 of 300 with integer
                    // maths), the icon turns black and the plate title shows. Between those points
                    // it returns to the expanded look.
                    requireView().findViewById<ImageView?>(R.id.ivToolsBarBack)
                        ?.setImageResource(
                            if (vehicle != null && vehicle!!.orlType == 0) R.drawable.vehicle_back_black else R.drawable.vehicle_back_white)
                    requireView().findViewById<TextView?>(R.id.tvToolBarTitle)?.visibility =
                        View.GONE
                } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange * 2 / 3) {
                    requireView().findViewById<ImageView?>(R.id.ivToolsBarBack)
                        ?.setImageResource(R.drawable.vehicle_back_black)
                    requireView().findViewById<TextView?>(R.id.tvToolBarTitle)?.visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<ImageView?>(R.id.ivToolsBarBack)
                        ?.setImageResource(
                            if (vehicle != null && vehicle!!.orlType == 0) R.drawable.vehicle_back_black else R.drawable.vehicle_back_white)
                    requireView().findViewById<TextView?>(R.id.tvToolBarTitle)?.visibility =
                        View.GONE
                }
            })

        //取还车同门店切换
        requireView().findViewById<ToggleButton?>(R.id.tbSamePoint)?.setOnClickListener {
            // Passes the fragment itself as it; the helper reads the toggle's new checked state.
            initEventOnSamePointClick(this, it)
        }

        //选择还车门店
        requireView().findViewById<TextView>(R.id.tv_select_return_shop).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe { unit -> initEventOnReturnShopClick(this, unit) }

        //选择取/还车时间
        requireView().findViewById<LinearLayout>(R.id.llSelectTime).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe { unit -> initEventOnReturnTimeClick(this, unit) }

        //会员权益
        requireView().findViewById<TextView>(R.id.tv_member_ship).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe { unit -> initEventOnUserGuideClick(this, unit) }

        //车辆详情敲门
        requireView().findViewById<FrameLayout>(R.id.fl_car_details_knock).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui) //关联绑定页面管理员，生命周期绑定
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe { unit -> initEventOnKnockDetailsClick(this, unit) }

        //钱包抵扣
        vehicleFeeAdapter.setOnItemChildClickListener { adapter, view, position ->
            initEventOnFeeItemChildClick(this,
                adapter,
                view,
                position)
        }

        //立即预定
        requireView().findViewById<TextView>(R.id.tvBook).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe { unit -> initEventOnBookClick(this, unit) }

        //次日车费回调
        requireView()
            .findViewById<RelativeLayout>(R.id.rlAdvanceAmount).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe { unit -> onBookClick(unit) }
    }


    /**
     * When checked, hands an event built from the pickup shop with -1.0 coordinates to
     * setReturnShop, which then stores that shop's own return coordinates. When unchecked, clears
     * the return shop and rebuilds the fee rows. trackViewOnClick reports the click to the
     * analytics SDK by hand.
     */
    private fun initEventOnSamePointClick(it: TimeVehicleDetailFragment, view: View) {
        if ((it.requireView().findViewById(R.id.tbSamePoint) as ToggleButton).isChecked) {
            ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "原网点还车")
            it.setReturnShop(ShopCardBottomDataEvent(it.shopInfo, -1.0, -1.0, "", 0, "0"))
        } else {
            it.resetReturnShop()
            it.setReturnServiceFee()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun initEventOnReturnShopClick(it: TimeVehicleDetailFragment, it1: Unit) {
        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "还车网点")
        // Opens the shop picker with the current return shop and coordinates preselected; the
        // picked shop comes back to setReturnShop as a ShopCardBottomDataEvent. Needs vehicle to
        // be non-null.
        it.start(RouteUtils.getSelectShop(_mActivity, it.shopInfo, it.returnShop, it.returnLat, it.returnLon, it.vehicle!!.vin, it.reverseAddress, "确定预约", it.vehicle!!.vehicleModelSeq, "0", "", null))
    }

    private fun initEventOnReturnTimeClick(it: TimeVehicleDetailFragment, it1: Unit) {
        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "还车时间")
        // Asks the presenter for the day and hourly prices, passing the vehicle's canRentCarTime.
        // showCalendar takes these same kinds of values to build the picker. Throws if vehicle or
        // its vin is null.
        presenter.getDayRentPriceAndHourlyPriceInfo(it.vehicle?.vin!!, 0, it.vehicle!!.canRentCarTime)
    }

    private fun initEventOnUserGuideClick(it: TimeVehicleDetailFragment, it1: Unit) {
        it.start(RouteUtils.startUserGuideFragment())
    }

    private fun initEventOnKnockDetailsClick(it: TimeVehicleDetailFragment, it1: Unit) {
        // Does nothing until showOrderVehicleReduce has stored banner data.
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state.
        if (it.orderVehicleReduce != null) {
            ToolsAnalysysBury.operation_resource_click(_mActivity, "车辆详情页", "", it.orderVehicleReduce!!.title, "", "", it.vehicle!!.vehicleModelName, "立即分时")
            val fragment = KnockDetailsDialogFragment.newInstance(it.orderVehicleReduce!!.title, it.orderVehicleReduce!!.content)
            val ft = _mActivity.supportFragmentManager.beginTransaction()
            ft.add(fragment, "KnockDetailsDialogFragment")
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * Fee list child clicks: toggles optional service fees and re-queries the price,
     * or opens the explanation page of the clicked fee.
     */
    private fun initEventOnFeeItemChildClick(it: TimeVehicleDetailFragment, it1: BaseQuickAdapter<*, *>, view: View, index: Int) {
        // A check toggle changes only the values 1 and 0, on both the detail's fee and the shown
        // row, so a defaultCheck of 2 stays selected. Example: rows 7 (1), 9 (2) and 11 (0) with
        // row 11 tapped give "7,9,11,".
        if (view.id == R.id.ivServiceCheck || view.id == R.id.tvFeeSmallDesc) {
            it.chooseServiceFeeId = ""
            if (null != it.vehicleDetail && null != it.vehicleDetail!!.serviceFeeList) {
                for (feeInfo in it.vehicleDetail!!.serviceFeeList) {
                    if (it.mFeeList[index].configId == feeInfo.configId) {
                        if (null != it.mFeeList[index].defaultCheck && it.mFeeList[index].defaultCheck == 1) {
                            feeInfo.defaultCheck = 0
                            it.mFeeList[index].defaultCheck = 0
                            ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "取消选中", feeInfo.feeName)
                        } else if (null != it.mFeeList[index].defaultCheck && it.mFeeList[index].defaultCheck == 0) {
                            feeInfo.defaultCheck = 1
                            it.mFeeList[index].defaultCheck = 1
                            ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "选中", feeInfo.feeName)
                        }
                    }
                }
            }
            for (serFeeList in it.mFeeList) {
                if (null != serFeeList.defaultCheck && (serFeeList.defaultCheck == 1 || serFeeList.defaultCheck == 2)) {
                    it.chooseServiceFeeId = it.chooseServiceFeeId + serFeeList.configId + ","
                }
            }
            // The price is queried again only once a return time exists. The list is refreshed
            // either way so the check mark changes at once.
            if (null != it.presenter && null != it.shopInfo && null != it.vehicle && null != it.planReturnDatetime && "" != it.planReturnDatetime) {
                it.presenter.queryTimeOrderPrepaidInfo(it.vehicle!!.vin, it.planReturnDatetime
                        ?: "", it.planReturnShopSeq, it.chooseServiceFeeId, it.userCardNo, it.activityId, it.couponSeq)
            }
            it.vehicleFeeAdapter.setNewData(it.mFeeList)
        } else if (view.id == R.id.ivFeeAmountIntro || view.id == R.id.tvFeeSmallTitle) {
            // Explanation pages are chosen in this order: the row's own descriptionLink first,
            // then the daily, travel and preparation fees by name or by type 1, 2 or 3. The
            // return, cross-region and pickup fees follow, and only when hasIcon is 1. A row that
            // matches none of these does nothing.
            if (!TextUtils.isEmpty(it.mFeeList[index].descriptionLink)) {
                ToolsAnalysysBury.btn_click(it.context, "车辆详情页", it.mFeeList[index].name.toString() + "", "信息提示")
                it.start(RouteUtils.getWebViewExplainFragment(ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=" + it.mFeeList[index].descriptionLink
                        , "服务费说明", it.mFeeList[index].descriptionLink, 3))
            } else if (it.mFeeList[index].name == "日租服务费" || (null != it.mFeeList[index].type && it.mFeeList[index].type == 1)) {
                ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "日租服务费", "信息提示")
                it.start(RouteUtils.getWebViewExplainFragment(ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=rizufuwufei", "日租服务费说明", "rizufuwufei", 4))
            } else if (it.mFeeList[index].name == "畅行服务费" || (null != it.mFeeList[index].type && it.mFeeList[index].type == 2)) {
                ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "畅行服务费", "信息提示")
                it.start(RouteUtils.getWebViewExplainFragment(ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=rizuchangxingfuwufei", "畅行服务费说明", "rizuchangxingfuwufei", 5))
            } else if (it.mFeeList[index].name == "车辆整备费" || (null != it.mFeeList[index].type && it.mFeeList[index].type == 3)) {
                ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "车辆准备费", "信息提示")
                it.start(RouteUtils.getWebViewExplainFragment(ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=CLZBFSM", "车辆准备费说明", "CLZBFSM", 6))
            } else if (it.mFeeList[index].name == "还车服务费" && null != it.mFeeList[index].hasIcon && it.mFeeList[index].hasIcon == 1) {
                ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "还车服务费", "信息提示")
                // The return-fee page shows the chosen return shop's fees, or the pickup shop's
                // fees when none is chosen; shopSeq!! needs that shop to be set.
                val serviceChargeUrl = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge")
                if (null != it.returnShop) {
                    it.start(RouteUtils.startReturnShopFee(serviceChargeUrl, it.returnShop?.shopSeq!!, "一周服务费详情", 0, ""))
                } else {
                    it.start(RouteUtils.startReturnShopFee(serviceChargeUrl, it.shopInfo?.shopSeq!!, "一周服务费详情", 0, ""))
                }

            } else if (it.mFeeList[index].name == "跨区服务费" && null != it.mFeeList[index].hasIcon && it.mFeeList[index].hasIcon == 1) {
                ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "跨区服务费", "信息提示")
                it.start(RouteUtils.getAreaFee(it.vehicle?.vin))
            } else if (it.mFeeList[index].name == "取车服务费" && null != it.mFeeList[index].hasIcon && it.mFeeList[index].hasIcon == 1) {
                ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "取车服务费", "信息提示")
                val serviceChargeUrl = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge")
                it.start(RouteUtils.startReturnShopFee(serviceChargeUrl, it.shopInfo?.shopSeq!!, "一周服务费详情", 0, ""))
            }
        }
    }

    private fun initEventOnBookClick(it: TimeVehicleDetailFragment, it1: Unit) {
        // Vehicles with carCondition 1 must have a return shop before booking. With returnShopId
        // empty or "0", the user is sent to the shop picker with nothing preselected. Otherwise
        // checkToken runs; checkTokenSuccess is the view callback that goes on to book.
        if (it.vehicle != null
                && it.vehicle!!.carCondition == 1
                && (TextUtils.isEmpty(ApiUtils.getValue(_mActivity, "returnShopId")) || ApiUtils.getValue(_mActivity, "returnShopId") == "0")) {
            it.showMessage("请选择还车网点")
            ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "请选择还车网点", (it.view!!.findViewById(R.id.tvBook) as TextView).text.toString().trim())
            it.start(RouteUtils.getSelectShop(_mActivity, it.shopInfo, null, -1.0, -1.0, it.vehicle!!.vin, "", "确定预约", it.vehicle!!.vehicleModelSeq, "0", "", null))
        } else {
            ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "立即预约")
            it.presenter.checkToken(0, 0.0)
        }
    }
    /**
     * 分时详情
     */

    /**
     * Taps on the body of the return-time card are taken here, so they do not close the picker as
     * taps outside the card do.
     */
    private fun onContentClick(v: View) {
    }

    /**
     * Logs the button text and opens the advance-payment page with the last prepaid reply and the
     * current fee rows. The page is routed through the StarFragmentEvent handler in this class.
     */
    private fun onBookClick(unit: Unit) {
        ApiUtils.getValue(_mActivity, "planReturnDatetime")

        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", tvBook.text.toString().trim())

        val fragment = VehicleDetailAdvancePayFragment.newInstance(0, prepaidInfo, mFeeList, shopInfo)
        BusManager.getBus().post(StarFragmentEvent(fragment))
    }

    /**
     * Plays the tip entrance as a chain. When the ling animation ends the tip hides, animator1
     * grows its width, and animator2 fades it in. For status 1 the charge icon then fades on a
     * loop.
     */
    private fun initAnimator() {
        lottie_guide?.setAnimation("vehicle_guide.json")
        lottie_guide?.playAnimation()
        lottie_ling?.playAnimation()
        lottie_ling?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                lottie_ling?.cancelAnimation()
                //灵动动画结束后先隐藏提示
                tv_tips?.visibility = View.INVISIBLE
                viewTopLine?.visibility = View.INVISIBLE
                //播放animator1
                animator1?.start()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        // The target width is the reminder's text width capped at 186dp. On a density-3 screen the
        // cap is 558px, so 240px of text animates to 240 and 700px of text to 558. animator1 is
        // created after the ling listener is added, which works because that listener reads the
        // field only when the ling animation ends.
        val tipTextWidth = tv_tips?.paint?.measureText(vehicle!!.batteryDecayReminder)
                ?: 0f
        val tipsViewWidth = if (tipTextWidth > Tools.dip2px(_mActivity, 186f))
            Tools.dip2px(_mActivity, 186f)
        else
            tipTextWidth


        animator1 = ObjectAnimator.ofInt(tv_tips, "width", 0, tipsViewWidth.toInt())
        animator1?.duration = 900
        // The update listener also writes layoutParams.width and requests layout, so the laid-out
        // width follows the animated value.
        animator1?.addUpdateListener { animation ->
            val layoutParams: ViewGroup.LayoutParams? = tv_tips?.layoutParams
            layoutParams?.width = animation!!.animatedValue as Int
            tv_tips?.requestLayout()
        }
        animator2 = ObjectAnimator.ofFloat(tv_tips, "alpha", 0f, 1f)
        animator2?.duration = 800

        animator1?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                tv_tips?.visibility = View.VISIBLE
                viewTopLine?.visibility = View.VISIBLE
                //播放animator2
                animator2?.start()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        animator2?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Only vehicles with status 1 start the alpha loop on img_ischarge; any other
                // status leaves the icon still.
                if (vehicle != null && vehicle!!.status == 1) {
                    val animator3 = ObjectAnimator.ofFloat(img_ischarge, "alpha", 1f, 0.2f)
                    animator3.duration = 1000
                    // With the default restart mode, each cycle jumps back to full alpha and fades
                    // to 0.2, so in practice it never stops. The animator is kept in
                    // chargeAnimator so onDestroy can cancel it.
                    animator3.repeatCount = Int.MAX_VALUE
                    chargeAnimator?.cancel()
                    chargeAnimator = animator3
                    animator3.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    /**
     * orlType 0 gets the electric styling. A null orlType or any other value gets the fuel
     * styling, with a white back icon and a per-kilometre mileage fee line.
     */
    private fun initVehicleUI() {
        if (vehicle?.orlType == null || vehicle?.orlType != 0) {
            //油车
            ivToolsBarBack?.setImageResource(R.drawable.vehicle_back_white)
            rlTop.setBackgroundResource(R.drawable.vehicle_time_top_bg_oil)
            iv_tvdf_corrugated_background.setBackgroundResource(R.drawable.vehicle_time_top_bg_oil2)
            tv_car_no?.setBackgroundResource(R.drawable.vehicle_no_tag_gradient)
            tv_car_no?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_2c4155))
            img_ischarge?.setImageResource(R.drawable.vehicle_icon_oil_new)
            tvLicTime?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_a7dcf9))
            progressBarTime?.progressDrawable = ContextCompat.getDrawable(_mActivity, R.drawable.shape_progress_bg_gradient_3dp)
            tv_tvdf_fuel_cost?.run {
                // The mileage fee line shows only for a price above zero, with trailing zeros
                // dropped, so 0.50 shows as 0.5. return@run skips the hiding step below, so a null
                // or zero price hides the line.
                val mileageUnitPrice = vehicle?.priceRuleDto?.mileageUnitPrice
                mileageUnitPrice?.let {
                    if (it.compareTo(BigDecimal.ZERO) > 0) {
                        text = "里程费另计 ${it.stripTrailingZeros().toPlainString()}元/公里"
                        return@run
                    }
                }
                visibility = View.GONE
            }
            // Sets which ling animation initAnimator later plays. initData calls initVehicleUI
            // before initTopHint, so the asset is set first.
            lottie_ling?.setAnimation("oil_ling.json")
            ll_tips?.setBackgroundResource(R.drawable.base_a7dcf9_trans_13)
            viewTopLine?.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_4DFFFFFF))
        } else {
            //电车
            ivToolsBarBack?.setImageResource(R.drawable.vehicle_back_black)
            rlTop.setBackgroundResource(R.drawable.vehicle_time_top_bg)
            iv_tvdf_corrugated_background.setBackgroundResource(R.drawable.vehicle_time_top_bg2)
            tv_car_no?.setBackgroundResource(R.drawable.vehicle_no_tag_gradient1)
            tv_car_no?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_a4e6d6))
            img_ischarge?.setImageResource(R.drawable.vehicle_icon_ele)
            tvLicTime?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_2c4155))
            progressBarTime?.progressDrawable = ContextCompat.getDrawable(_mActivity, R.drawable.shape_progress_bg_gradient_3dp_1)
            tv_tvdf_fuel_cost?.text = "每公里节省0.5元燃油费"
            lottie_ling?.setAnimation("ele_ling.json")
            ll_tips?.setBackgroundResource(R.drawable.base_2c4155_trans13)
            viewTopLine?.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_4D2C4155))
        }
    }

    /**
     * 重置指定还车点
     */
    private fun resetReturnShop() {
        // Writes "0" to returnShopId, which setCarCondition and initEventOnBookClick read as no
        // return shop, and drops the pin icon from the return-shop row.
        planReturnShopSeq = 0
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "" + planReturnShopSeq)
        setLeftDrawable(false)
        tv_select_return_shop?.text = ""
        returnShop = null
    }
    // Chooses the car picture by model and body colour, shows the time-package prepaid
    // options, and shows the knock-off reduction banner.

    private fun setCarImg() {
        // Each known model name picks its own placeholder. Every branch loads vehicleModelPicture
        // with full disk caching into img_vehicle. The generic car drawable is the error image in
        // all branches except the first model, which reuses its own placeholder.
        if (vehicle == null) return
        if (vehicle!!.vehicleModelName!=null&&vehicle!!.vehicleModelName == "荣威E50") {
            Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_new_e50)
                    .error(R.drawable.vehicle_new_e50)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))
        } else if (vehicle!!.vehicleModelName!=null&&vehicle!!.vehicleModelName == "之诺1E") {
            // Other body colours leave the picture unchanged
            when (vehicle!!.bodyColor) {
                // Body colours 1 and 2 share one placeholder, and 0 and 3 share another.
                1, 2 -> Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_new_bmw_blue)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))
                0, 3 -> Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_new_bmw_silver)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))
            }
        } else if (vehicle!!.vehicleModelName!=null&&vehicle!!.vehicleModelName == "奇瑞EQ") {
            Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_new_eq)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))
        } else if (vehicle!!.vehicleModelName!=null&&vehicle!!.vehicleModelName == "普力马EV") {
            Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_haimabig)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))
        } else if (vehicle!!.vehicleModelName!=null&&vehicle!!.vehicleModelName == "北汽EV160") {
            Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_bjcarbig)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))
        } else if (vehicle!!.vehicleModelName!=null&&vehicle!!.vehicleModelName == "众泰E200") {
            Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_ztbig)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))

        } else if (vehicle!!.vehicleModelName!=null&&vehicle!!.vehicleModelName == "宝马i3") {
            Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_bmw_i3)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))

        } else if (vehicle!!.vehicleModelName!=null&&vehicle!!.vehicleModelName == "长安新奔奔EV") {
            Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_big_car)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))

        } else if (vehicle!!.vehicleModelName!=null&&vehicle!!.vehicleModelName == "荣威ERX5") {
            Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_big_car)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))
        } else {
            Glide.with(_mActivity as FragmentActivity)
                    .load(vehicle!!.vehicleModelPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.vehicle_big_car)
                    .error(R.drawable.vehicle_big_car)
                    .into(requireView().findViewById<ImageView>(R.id.img_vehicle))
        }


    }

    /**
     * Rebuilds the package list from a prepaid reply. The best package goes first with isBest set
     * to 1, then standardConfig unless the best package has packageType 1, then list entries with
     * packageType not 1 and isBest 0. Example: a best package of type 2, a standard config and
     * list items A (type 1) and B (type 2, isBest 0) give best, standard, B.
     */
    override fun packagePrepaidInfo(prepaidInfo: PrepaidInfo?) {
        feePackageList.clear()
        packageId = -1
        val discountPackageType=prepaidInfo?.discountPackageType
        discountPackageTypeMap.clear()
        // Each type string maps to itself, so duplicates collapse into one key.
        if(discountPackageType!=null&&discountPackageType.size>0){
            for (index in 0 until discountPackageType.size){
                discountPackageTypeMap[discountPackageType[index]] = discountPackageType[index]
            }
        }

        if (prepaidInfo?.bestPackage != null) {
            packageId = prepaidInfo.bestPackage.packageId
            prepaidInfo.bestPackage.isBest = 1
            feePackageList.add(prepaidInfo.bestPackage)
        }
        if (prepaidInfo?.standardConfig!= null) {
            if (prepaidInfo.bestPackage!=null) {
                if (prepaidInfo.bestPackage.packageType != 1) {


                    feePackageList.add(prepaidInfo.standardConfig)
                }
            } else {

                feePackageList.add(prepaidInfo.standardConfig)
            }
        }
        if (prepaidInfo?.feePackageList!= null && prepaidInfo.feePackageList.size > 0) {
            for (index in 0 until prepaidInfo.feePackageList.size) {
                if (prepaidInfo.feePackageList.get(index).packageType != 1 && prepaidInfo.feePackageList.get(index).isBest == 0) {

                    feePackageList.add(prepaidInfo.feePackageList.get(index))
                }
            }
        }

        // An empty result hides the whole package section.
        if (feePackageList.size > 0) {
            requireView().findViewById<LinearLayout?>(R.id.llTimePackage).visibility = View.VISIBLE
            packageAdapter?.setData(feePackageList, discountPackageTypeMap)
        } else {
            requireView().findViewById<LinearLayout?>(R.id.llTimePackage).visibility = View.GONE
        }

    }

    /**
     * Keeps the banner data for initEventOnKnockDetailsClick. A null value hides the banner and
     * also makes its click do nothing.
     */
    override fun showOrderVehicleReduce(prepaidInfo: OrderVehicleReduce?) {
        orderVehicleReduce = prepaidInfo
        if (orderVehicleReduce != null) {
            requireView().findViewById<FrameLayout?>(R.id.fl_car_details_knock).visibility = View.VISIBLE
            Glide.with(_mActivity as FragmentActivity).load(orderVehicleReduce?.activityPicture).error(R.drawable.base_icon_unbanner).into(requireView().findViewById<ImageView>(R.id.iv_car_details_knock))
            requireView().findViewById<GradientColorTextViewForManagerName?>(R.id.tv_car_details_knock_content).text = orderVehicleReduce?.title
            requireView().findViewById<TextView?>(R.id.tv_car_details_knock_time).text = "${orderVehicleReduce?.startTime} - ${orderVehicleReduce?.endTime}"
        } else {
            requireView().findViewById<FrameLayout?>(R.id.fl_car_details_knock).visibility = View.GONE
        }
    }
    // This excerpt shows one part of the TimeVehicleDetailFragment class: the time picker
    // dialog, the fee and package display, error handling, and the login and token checks.
    // Members declared in other parts that this code uses:
    //   fun packagePrepaidInfo(prepaidInfo: PrepaidInfo)
    //   fun showOrderVehicleReduce(orderVehicleReduce: OrderVehicleReduce?)
    //   private fun setReturnServiceFee()
    //   fun setReturnDate(currentReturnTimeEvent: CurrentReturnTimeEvent)
    //   private fun setBottomStyle()
    //   fun book(event: BookVehicleEvent?)
    //   private fun onContentClick(view: View)

    override fun showCalendar(
        systemTime: SystemTime?,
        canRentCarTime: Int,
        dayRentPrice: Int?,
        hourlyPrice: Int?
    ) {
        // Builds and shows the return-time picker from the server time, with the window running
        // from currentAfterMinutes to currentAfterTwoDate. A null systemTime only shows a no-data
        // toast. Any parse error is printed, and the picker is not shown.
        if (systemTime != null) {
            try {
                val currentDate = systemTime.currentDate
                systemTime.currentAfterMinutes
                DateUtil.afterDay(DateUtil.getDateStr(currentDate, "yyyy-MM-dd HH:mm:ss"),canRentCarTime)
                beginTime = systemTime.currentAfterMinutes
                endTime = systemTime.getCurrentAfterTwoDate()
                options1Items.clear()
                options1awDataItems.clear()
                options2Items.clear()
                options3Items.clear()
                // Example: a begin time containing 09:19 gives hour 9 and minute 19. These values
                // bound the first day's hours and minutes in getOptions2Items and
                // getOptions3Items.
                beginTime_Hour = beginTime.substring(11, 13).toInt()
                beginTime_minute = beginTime.substring(14, 16).toInt()
                endTime_Hour = endTime.substring(11, 13).toInt()
                endTime_minute = endTime.substring(14, 16).toInt()
                //当前多少天
                options1awDataItems = ToDailyRentDateUtil.getOptions1Items(beginTime, endTime)
                //根据当前天展示多少个今天, 明天, 后天
                for (i in options1awDataItems.indices) {
                    // Only the first three days get labels, so options2Items and options3Items
                    // also cover at most three days, while options1awDataItems may hold more.
                    if (i <= 2) {
                        options1Items.add(
                            ToDailyRentDateUtil.getPlanTime(
                                options1awDataItems[i]
                            ) + ToDailyRentDateUtil.getDay(
                                options1awDataItems[i]
                            )
                        )
                    }
                }
                //时、分选项
                options2Items =
                    ToDailyRentDateUtil.getOptions2Items(options1Items, beginTime_Hour, endTime_Hour)
                options3Items =
                    ToDailyRentDateUtil.getOptions3Items(options2Items, beginTime_minute, endTime_minute)
                val finalDayRentPrice = dayRentPrice
                val finalhourlyPrice = hourlyPrice
                // The selection callback rebuilds a timestamp from the first ten characters of the
                // raw day plus the picked hour and minute, so picking 14 and 30 gives the day
                // prefix followed by " 14:30:00". It keeps this in chooseDate and asks the
                // presenter for the server time before anything is applied.
                pvCustomOptions = OptionsPickerBuilder(
                    _mActivity
                ) { options1, option2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    val tx = options1awDataItems[options1].substring(
                        0,
                        10
                    ) + " " + options2Items[options1][option2] + ":" + options3Items[options1][option2][options3] + ":00"
                    chooseDate = tx
                    presenter.querySystemTimeV2()
                }
                    .setLayoutRes(R.layout.pickerview_custom_set_return_time) { v ->
                        val tvSubmit =
                            v.findViewById<View>(R.id.tv_opb_sure) as TextView
                        // The custom layout's confirm button calls returnData, which runs the
                        // selection callback above with the current wheel positions.
                        tvSubmit.setOnClickListener {
                            pvCustomOptions?.returnData()
                        }
                        val content =
                            v.findViewById<View>(R.id.cl_opd_content) as ConstraintLayout
                        content.setOnClickListener { v -> onContentClick(v) }
                        val ivClose = v.findViewById<View>(R.id.iv_opb_close) as ImageView
                        ivClose.setOnClickListener {
                            pvCustomOptions?.dismiss()
                            ToolsAnalysysBury.btn_click(context, "设定还车时间卡片", "", "关闭")
                        }
                        val tvDesc2 =
                            v.findViewById<View>(R.id.tv_opb_desc2) as TextView
                        tvDesc2.text = "时租 " + finalhourlyPrice + "元/小时" + " " +"日租 " + finalDayRentPrice + "元/天"
                        val tvGoToDailyRental = v.findViewById<View>(R.id.tv_go_to_daily) as TextView
                        tvGoToDailyRental.setOnClickListener {
                            // Sets the globals again so they hold this page's vehicle and shop
                            // when the daily-rental page opens on top.
                            CommonConfig.shopInfo = shopInfo
                            CommonConfig.vehicle = vehicle
                            extraTransaction().startDontHideSelf(RouteUtils.getDayliyRentalFragment(true))
                            pvCustomOptions?.dismiss()
                            ToolsAnalysysBury.btn_click(context, "设定还车时间卡片", "", "去日租")
                        }
                        val clGoToDailyRental = v.findViewById<View>(R.id.cl_opb_go_to_daily_rent) as ConstraintLayout
                        // The daily-rental shortcut is shown only for businessTag 3.
                        if (vehicle != null && vehicle!!.businessTag == 3) {
                            clGoToDailyRental.visibility = View.VISIBLE
                        } else {
                            clGoToDailyRental.visibility = View.GONE
                        }
                    }
                    .isDialog(false)//是否显示为对话框样式
                    .setOutSideCancelable(true)//点击外面是否取消
                    .setDividerColor(resources.getColor(R.color.color_102C4155))
                    .setTextColorCenter(resources.getColor(R.color.color_2c4155)) //设置选中项的颜色
                    .setTextColorOut(resources.getColor(R.color.color_402C4155)) //设置没有被选中项的颜色
                    .setSelectOptions(0, 0, 0)
                    .setItemVisibleCount(3)
                    .isAlphaGradient(true)
                    .isCenterLabel(false)
                    .isRestoreItem(true)
                    .setContentTextSize(20)
                    .setLineSpacingMultiplier(2.5f)
                    .setWheelViewHeightAndIsUseCustomHeight(79f, true)
                    .build()
                // options1Items holds one label per day, options2Items one hour list per day and
                // options3Items one minute list per hour of each day. The picker opens on the
                // first entry of each, as set by setSelectOptions(0, 0, 0).
                pvCustomOptions?.setPicker(
                    options1Items as List<*>,
                    options2Items as List<MutableList<*>?>,
                    options3Items
                )
                pvCustomOptions?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastUtil.showToast("暂无数据")
        }
    }

    /**
     * Accepts the picked time only when the elapsed value from server now to chooseDate, divided
     * by 60, reaches timeDisplayRange minus one. Example: with timeDisplayRange 16 the bar is 15;
     * a value of 900 gives 15 and is accepted, while 899 gives 14 under integer division and shows
     * the short-time toast, leaving the picker open. A null systemTime just closes the picker, and
     * an empty chooseDate does nothing.
     */
    override fun showCalendarCheck(systemTime: SystemTime?) {
        if (systemTime != null) {
            if (!TextUtils.isEmpty(chooseDate)) {
                val currentDate = systemTime.currentDate
                val timeRange = systemTime.timeDisplayRange
                val minute = timeRange - 1
                if (DateNewUtil.calLastedTime(
                        DateNewUtil.getDateStr(currentDate, "yyyy-MM-dd HH:mm:ss"),
                        DateNewUtil.getDateStr(chooseDate, "yyyy-MM-dd HH:mm:ss")
                    ) / 60 >= minute
                ) {
                    if (pvCustomOptions != null) {
                        pvCustomOptions!!.dismiss()
                    }
                    setReturnDate(CurrentReturnTimeEvent(2, chooseDate))
                } else {
                    ToastNoicon.getToastView(_mActivity, "用车时间不满15分钟，请重新选择还车时间")
                }
            }
        } else {
            if (pvCustomOptions != null) {
                pvCustomOptions!!.dismiss()
            }
        }
    }

    /**
     * Takes the first detail of the reply, keeping the previous one when the list is empty or
     * null. It resets chooseServiceFeeId, then rebuilds the service-fee rows with type 2 and each
     * fee's own defaultCheck, refilling the ids from fees with defaultCheck 1 or 2.
     * setReturnServiceFee then copies the rows into the shown list and adds the shop fee rows.
     */
    @SuppressLint("SetTextI18n")
    override fun showVehicleDetailView(vehicleDetails: List<VehicleDetail>?) {
        chooseServiceFeeId = ""
        val llError = requireView().findViewById<LinearLayout>(R.id.llError)
        if (llError != null) {
            llError.visibility = View.GONE
        }
        if (!vehicleDetails.isNullOrEmpty()) {
            vehicleDetail = vehicleDetails[0]
        }
        mTempFee!!.clear()
        showOrderVehicleReduce(vehicleDetail?.orderVehicleReduce)
        showPackageView(vehicleDetail?.feePackageList)
        vehicleDetail?.serviceFeeList?.forEach {
            // Each row passes the fee's price number and description through getSpannableText3 and
            // keeps only the plain text.
            val mVehicleFeeInfo = VehicleFeeInfo(
                2,
                it.feeName,
                Tools.getSpannableText3(it.priceNum, it.priceDesc).toString(),
                null,
                null,
                null,
                null,
                it.configId,it.basePriceDesc,it.discountPriceDesc,
                it.descriptionLink,it.defaultCheck
            )
            if(it.defaultCheck == 1 || it.defaultCheck == 2){
                chooseServiceFeeId = chooseServiceFeeId + it.configId + ","
            }

            mTempFee!!.add(mVehicleFeeInfo)
        }
        //赋值下一步的服务费
        setReturnServiceFee()
    }

    /**
     * Appends the detail's packages to whatever feePackageList already holds; packagePrepaidInfo
     * is the step that clears and rebuilds it. The section is hidden while the list stays empty.
     */
    private fun showPackageView(packageList: List<FeePackage>?) {
        if (!packageList.isNullOrEmpty()) {
            feePackageList.addAll(packageList)
        }
        if (feePackageList.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.llTimePackage).visibility = View.VISIBLE
            packageAdapter?.setData(feePackageList, discountPackageTypeMap)
        } else {
            requireView().findViewById<LinearLayout>(R.id.llTimePackage).visibility = View.GONE
        }
    }

    /**
     * errCode 1 shows the fetch-failed screen with a retry label, and any other code shows the
     * offline screen. The retry click in initEvent tells the two apart by the message text, not by
     * this code.
     */
    override fun showErrorNetWork(errCode: Int, msg: String) {
        val llError = requireView().findViewById<LinearLayout>(R.id.llError)
        if (llError != null) {
            llError.visibility = View.VISIBLE
        }
        if (errCode == 1) {
            requireView().findViewById<ImageView>(R.id.error_img).setImageResource(R.drawable.empty_errot)
            requireView().findViewById<TextView>(R.id.error_msg).text = msg
            requireView().findViewById<TextView>(R.id.tv_request).text = "重新获取"
            ToolsAnalysysBury.pageView(_mActivity, "重新获取", msg,"com.telnerex.dalrebex.vehicle.view.vehicleDetail.TimeVehicleDetailFragment")
        } else {
            requireView().findViewById<ImageView>(R.id.error_img).setImageResource(R.drawable.network_error)
            requireView().findViewById<TextView>(R.id.error_msg).text = msg
            requireView().findViewById<TextView>(R.id.tv_request).text = "重新连接网络"
            ToolsAnalysysBury.pageView(_mActivity, "重新连接网络", msg,"com.telnerex.dalrebex.vehicle.view.vehicleDetail.TimeVehicleDetailFragment")
        }
    }

    @SuppressLint("StringFormatMatches")
    override fun showPrepaidInfo(prepaidInfo: PrepaidInfo?) {
        // Null replies are ignored, so the page keeps the last price. The reply is stored before
        // packagePrepaidInfo and setBottomStyle run, because both read it. An open
        // VehicleOfferDetailsFragment is told about the new deduction data through the bus.
        if (prepaidInfo == null) return
        this.prepaidInfo = prepaidInfo
        packagePrepaidInfo(prepaidInfo)
        setBottomStyle()
        val offerDetailsFragment = findFragment(VehicleOfferDetailsFragment::class.java)
        if (offerDetailsFragment != null) {
            //通知优惠券更新
            BusManager.getBus().post(RefreshOfferDetailEvent(prepaidInfo.activityDeductionDto))
        }
    }

    override fun toLogin() {
        start(RouteUtils.getLoginFragment(false))
    }

    /**
     * Collects fees that are checked (defaultCheck 1) or forced (isForceCharge 1) into
     * comma-terminated id and name lists for the order step, then books. Unlike
     * chooseServiceFeeId, a defaultCheck of 2 on its own does not count here.
     */
    override fun checkTokenSuccess() {
        var serviceFeeId = ""
        var serviceFeeName = ""
        vehicleDetail?.serviceFeeList?.forEach {
            if (it.defaultCheck == 1 || it.isForceCharge == 1) {
                serviceFeeId = serviceFeeId + it.configId + ","
                serviceFeeName += it.feeName + ","
            }
        }
        ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeId", serviceFeeId)
        ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeName", serviceFeeName)
        book(null)
    }

    override fun hintShop(transferStation: TransferStation?, status: Int) {
        bookCarDialog = null
        bookCarDialog = BookCarDialog(_mActivity, transferStation, status);
        bookCarDialog?.show()
    }
    /**
     * Closes the page and posts AnalogClickMapEvent(0); toVipSuccess does the same with 1.
     */
    override fun UnionPayDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            _mActivity.finishAfterTransition()
        } else {
            _mActivity.finish()
        }
        BusManager.getBus().post(AnalogClickMapEvent(0))
    }
    private var loginDialog: LoginDialog? = null

    override fun toVipSuccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            _mActivity.finishAfterTransition()
        } else {
            _mActivity.finish()
        }
        BusManager.getBus().post(AnalogClickMapEvent(1))
    }

    override fun toDeposit(msg: String?) {
        start(RouteUtils.getDetopitNewFragment())
    }

    override fun cancelOrder(msg: String?) {
        // This dialog field is shared with showInspection. Each call rebuilds it with its own
        // message and type (0 or 8).
        orderVehicleDialog?.dismiss()
        orderVehicleDialog = DialogNoTitleOneButton(_mActivity, msg, "我知道了", 0)
        orderVehicleDialog?.show()
    }
    override fun showCertification(
        idCardIdentityBean: IdCardIdentityBean?,
        driverLicenseInfo: DriverLicenseInfo?
    ) {
        // Does nothing unless both records are present. Identity states 1, 5 and 7 go to identity
        // verification with a matching message, 2 goes to face capture and 3 to the success page.
        // Only other identity states look at the licence, whose states 1, 2, 4, 6, 7 and 8 each
        // route to their own page; any other licence state does nothing.
        if (idCardIdentityBean != null && driverLicenseInfo != null) {
            if ((idCardIdentityBean.getState() == 1) || (idCardIdentityBean.getState() == 5) || (idCardIdentityBean.getState() == 7)) {
                if (idCardIdentityBean.getState() == 1) {
                    showMessage("请先完成您的身份认证")
                } else if (idCardIdentityBean.getState() == 5) {
                    showMessage("身份认证失败，请先完成您的身份认证")
                }else if (idCardIdentityBean.getState() == 7) {
                    showMessage("身份证已过期，请先更新驾照")
                }
                //进行身份认证页面
                start(RouteUtils.getIdCardAuthenticationFragment(idCardIdentityBean.getState(), idCardIdentityBean.getIdentityType()))
            } else if (idCardIdentityBean.getState() == 2) {
                //没有人脸认证
                showMessage("请先完成您的身份认证")
                //人脸采集页面
                start(RouteUtils.startFaceCertification(""))

            } else if (idCardIdentityBean.getState() == 3) {//人脸认证审核中
                showMessage("身份认证审核中，请先完成您的身份认证")
                start(RouteUtils.getIdCardSuccessFragment(true))//认证成功
            } else {
                if (driverLicenseInfo.getState() == 1) {
                    showMessage("驾照未认证")
                    //驾驶证认证
                    start(RouteUtils.getDriveCertification())
                } else if (driverLicenseInfo.getState() == 2) {
                    showMessage("驾照审核中")
                    //审核中
                    RouteUtils.startIdentityReview(_mActivity)
                } else if (driverLicenseInfo.getState() == 4) {
                    showMessage("驾照审核失败")
                    //审核失败
                    start(RouteUtils.getDriveCertificationFail(driverLicenseInfo))
                } else if (driverLicenseInfo.getState() == 6) {
                    showMessage("驾照已过期")
                    //已过期
                    start(RouteUtils.startCheckUpSuccess(driverLicenseInfo))
                }else if (driverLicenseInfo.getState() == 7){
                    showMessage("驾照审核失败")
                    //审核失败
                    start(RouteUtils.getDriveNewFailFragment(driverLicenseInfo))
                }else if (driverLicenseInfo.getState() == 8){
                    showMessage("驾照审核中")
                    //显示认证中
                    RouteUtils.startIdentityNewReview(_mActivity)
                }
            }
        }
    }

    override fun showMyIllegal(msg: String?) {
        start(RouteUtils.getViolationFragment(msg))
    }

    override fun showVersionDialog() {
        // The version dialog is built once and reused; nothing shows while versionResultBean is
        // null.
        if (versionResultBean != null) {
            if (versionTipDialog == null) {
                versionTipDialog =
                    VersionTipDialog(_mActivity, versionResultBean!!)
            }
            if (versionTipDialog != null) {
                versionTipDialog!!.show()
            }
        }
    }

    override fun orderSuccess() {
        // The success event is posted 600 ms later from a Handler on the calling thread's looper,
        // so it is delivered after the activity has begun finishing.
        Handler().postDelayed(
            {
                BusManager.getBus().post(OrderSuccessShowEvent(true, 0));
            } , 600)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            _mActivity.finishAfterTransition()
        } else {
            _mActivity.finish()
        }
    }

    /**
     * 预约失败弹窗
     */
    override fun pickedUpOrderDialog(){
        ToolsAnalysysBury.dialogShow(_mActivity,"预约失败弹窗"
            ,"业务规则提示",_mActivity.getResources().getString(R.string.dialog_msg1),"")
        val dialog = CommonOneButtonDialogFragment(false, 1,null)
        dialog.show(
            (context as FragmentActivity).supportFragmentManager,
            "CommonOneButtonDialogFragment"
        )
    }


    override fun alreadyBooking(code: Int, msg: String?) {
        // The code and message are ignored; the presenter reloads the vehicle list for the pickup
        // shop.
        presenter?.getVehicleList(shopInfo,1)
    }
    override fun showInspection(msg: String?) {
        orderVehicleDialog?.dismiss()
        orderVehicleDialog = DialogNoTitleOneButton(_mActivity, msg, "我知道了", 8)
        orderVehicleDialog?.show();
    }

    /**
     * The dialog is built once and kept until hideLivenessDialog clears it, so its listeners are
     * not added twice. One button only closes it. The other closes it and asks for the call
     * permission, then calls customer service when the permission is granted, or shows a toast and
     * opens the app's settings page when it is refused.
     */
    override fun showLivenessDialog() {
        ToolsAnalysysBury.dialogShow(_mActivity,"认证提示弹窗"
            ,"系统提示","暂未检测到有效的认证照片，无法预约车辆","")
        if (loginDialog == null) {
            loginDialog = LoginDialog(
                _mActivity,
                "暂未检测到有效的认证照片，无法预约车辆",
                "请联系客服进行处理", "取消", "联系客服"
            )
            loginDialog?.setCancelable(false)
            loginDialog?.setOnClickSure { hideLivenessDialog() }
            loginDialog?.setOnClickCacncle {
                hideLivenessDialog()
                try {
                    // The permission request and the call start are each wrapped, so a failure
                    // only prints a stack trace.
                    val rxPermissions = RxPermissions(_mActivity)
                    rxPermissions.requestEach(android.Manifest.permission.CALL_PHONE).subscribe { permission ->
                        if (permission!!.granted) {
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
        if (loginDialog != null)
            loginDialog?.show()
    }


    private fun hideLivenessDialog() {
        if (loginDialog != null) {
            loginDialog?.dismiss()
            loginDialog = null
        }
    }

    /**
     * Also kept until dissmissDepositDialog clears it. The confirm path starts liveness capture
     * when CommonConfig.isForeign is 0, and otherwise opens the foreign-user certification page.
     */
    override fun showUpdataFaceDialog() {
        ToolsAnalysysBury.dialogShow(_mActivity,"认证提示弹窗"
            ,"系统提示","根据相关法律规定，您需要先进行人脸信息验证才可租车","")
        if (depositDoubleDialog == null) {
            depositDoubleDialog =
                DepositDoubleDialog(_mActivity, "", "根据相关法律规定，您需要先进行人脸信息验证才可租车", "取消", "去人脸验证");
            depositDoubleDialog?.setOnClickSure({ dissmissDepositDialog() })

            depositDoubleDialog?.setOnClickCacncle()
            {
                dissmissDepositDialog()
                if (CommonConfig.isForeign==0){
                    startLivenessActivity()
                }else{
                    start(RouteUtils.startForeignCertification("",true))
                }

            }
        }
        if (depositDoubleDialog != null)
            depositDoubleDialog?.show()
    }
    /**
     * requestEach emits one result per permission, so the liveness screen starts only on the third
     * grant. A single refusal means it never starts. A refusal with no rationale to show, as after
     * the user chose not to be asked again, opens the settings dialog.
     */
    private fun startLivenessActivity() {
        val permissions = arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        grantedCount = 0
        try {
            val rxPermissions = RxPermissions(_mActivity)
            rxPermissions.requestEach(*permissions).subscribe { permission ->
                if (permission!!.granted) {
                    grantedCount++
                    if (grantedCount >= 3) {
                        val intent = Intent(_mActivity, FaceLivenessExpActivity::class.java)
                        intent.putExtra("step", 0)
                        startActivityForResult(intent, MOTION_REQUEST_CODE)
                    }
                } else {
                    if (!permission.shouldShowRequestPermissionRationale) {
                        showPermissionDialog()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Hides loading and offers a retry that restarts the full permission and capture flow.
     */
    override fun checkFaceFail() {
        hideProgressDialog()
        //点击活体检测，刷脸失败
        val dialog2 = DepositDoubleDialog(_mActivity, "", "人脸验证失败，请确认是本人操作", "放弃", "再次尝试")
        dialog2.setCancelable(true)
        dialog2.setOnClickSure { dialog2.dismiss() }
        dialog2.setOnClickCacncle {
            dialog2.dismiss()
            startLivenessActivity()
        }
        dialog2.show()
    }

    private fun dissmissDepositDialog() {
        if (depositDoubleDialog != null) {
            depositDoubleDialog?.dismiss()
            depositDoubleDialog = null
        }
    }

    /**
     * Kept like the other dialogs until hidePermissionDialog clears it. The settings button closes
     * it and opens the system settings.
     */
    private fun showPermissionDialog() {
        if (doubleButtonDialog == null) {
            doubleButtonDialog = DoubleButtonDialog(_mActivity, "提示", "刷脸开门需要相机、文件读取权限，请到设置打开", "", "取消", "确定")
            doubleButtonDialog?.setOnClickSure { hidePermissionDialog() }
            doubleButtonDialog?.setOnClickCacncle {
                hidePermissionDialog()
                DeviceUtil.gotoSetting(_mActivity)
            }
        }
        doubleButtonDialog?.show()
    }

    private fun hidePermissionDialog() {
        if (doubleButtonDialog != null) {
            doubleButtonDialog?.dismiss()
            doubleButtonDialog = null
        }
    }

    /**
     * Only results for MOTION_REQUEST_CODE are handled. RESULT_OK with data sends the dataKey
     * bytes to faceUploadSuccess as both of its arguments. RESULT_CANCELED is ignored, and any
     * other code shows a failure dialog with a retry.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == MOTION_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    //人脸采集成功，组装数据提交
                    data.getStringExtra("uploadUrl")
                    val dataKey = data.getByteArrayExtra("dataKey")
                    //活体检测成功，人脸认证
                    faceUploadSuccess(dataKey, dataKey)
                }
            } else if (resultCode != Activity.RESULT_CANCELED) {
                //人脸识别失败
                val dialog = DepositDoubleDialog(_mActivity, "", "人脸识别失败", "放弃", "再次尝试")
                dialog.setCancelable(true)
                dialog.setOnClickSure { dialog.dismiss() }
                dialog.setOnClickCacncle {
                    dialog.dismiss()
                    startLivenessActivity()
                }
                dialog.show()
            }
        }
    }

    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    /**
     * Loading is shown and hidden by posting ShowLoadingEvent on the bus rather than directly;
     * showLoading in this class is one of its receivers.
     */
    override fun showProgressDialog(msg: String?) {
        BusManager.getBus().post(ShowLoadingEvent("", 3, 1))
    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(ShowLoadingEvent(0))
    }

    /**
     * Shows loading, then uploads the capture through the presenter with an empty first argument.
     */
    private fun faceUploadSuccess(dataKey: ByteArray, fileData: ByteArray) {
        showProgressDialog("")
        presenter!!.orderVehicleUpdateFaceRecognitionPic("", dataKey, fileData)
    }

    /**
     * Rebuilds the shown fee rows as the service fees from mTempFee followed by the shop fees, and
     * does nothing without a pickup shop. The pickup row appears only for an amount above 0. For
     * shopType 1 the return fee comes from the pickup shop, and otherwise from the chosen return
     * shop. With no return shop, the return and cross-region rows show descriptive text instead of
     * amounts.
     */
    private fun setReturnServiceFee() {
        if (shopInfo == null) return
        //设置还车服务费
        mFeeList!!.clear()
        mFeeList!!.addAll(mTempFee!!)
        //还车网点信息
        var shopVehAmount = 0f
        var shopReturnVehAmount = 0f
        //获取 取车信息
        if (shopInfo != null) {
            val detail = shopInfo!!.rentShopAmountDetail
            shopVehAmount = detail?.shopPickVehAmount ?: 0f
            // Example: shopType 0 with a return shop whose return amount is 0 and whose
            // crossRegionFee is 10 adds a "0元" return row and a "10元" cross-region row after any
            // pickup row.
            shopReturnVehAmount = if (shopInfo!!.shopType == 1) {
                detail?.shopReturnVehAmount ?: 0f
            } else {
                returnShop?.rentShopAmountDetail?.shopReturnVehAmount ?: 0f
            }
        }
        if (shopVehAmount > 0) {
            // The last argument is 1 when the return-shop row shows a name and 0 when it is empty;
            // every shop fee row below uses the same test.
            mFeeList!!.add(
                VehicleFeeInfo(
                    2, "取车服务费", Tools.getDecimalF(shopVehAmount) + "元", null, null,
                    null, if (view!!.findViewById<TextView>(R.id.tv_select_return_shop).text != "") 1 else 0
                )
            )
        }
        if (shopInfo != null && shopInfo!!.shopType == 1) {
            if (shopReturnVehAmount > 0) {
                //有还车费用
                mFeeList!!.add(
                    VehicleFeeInfo(
                        2, "还车服务费", Tools.getDecimalF(shopReturnVehAmount) + "元", null, null,
                        null, if (view!!.findViewById<TextView>(R.id.tv_select_return_shop).text != "") 1 else 0
                    )
                )
            } else {
                mFeeList!!.add(
                    VehicleFeeInfo(
                        2, "还车服务费", "0元", null, null,
                        null, if (view!!.findViewById<TextView>(R.id.tv_select_return_shop).text != "") 1 else 0
                    )
                )
            }
        } else {
            //选择了还车网点
            if (returnShop != null) {
                if (shopReturnVehAmount > 0) {
                    //有还车费用
                    mFeeList!!.add(
                        VehicleFeeInfo(
                            2, "还车服务费", Tools.getDecimalF(shopReturnVehAmount) + "元", null,
                            null,
                            null, if (view!!.findViewById<TextView>(R.id.tv_select_return_shop).text != "") 1 else 0
                        )
                    )
                } else {
                    mFeeList!!.add(
                        VehicleFeeInfo(
                            2, "还车服务费", "0元", null, null, null,
                            if (view!!.findViewById<TextView>(R.id.tv_select_return_shop).text != "") 1 else 0
                        )
                    )
                }
                if (returnShop?.crossRegionFee == 0) {
                    mFeeList!!.add(
                        VehicleFeeInfo(
                            2, "跨区服务费", "0元", null, null, null,
                            if (view!!.findViewById<TextView>(R.id.tv_select_return_shop).text != "") 1 else 0
                        )
                    )
                } else {
                    mFeeList!!.add(
                        VehicleFeeInfo(
                            2,
                            "跨区服务费",
                            "" + returnShop?.crossRegionFee + "元",
                            null,
                            null,
                            null,
                            if (view!!.findViewById<TextView>(R.id.tv_select_return_shop).text != "") 1 else 0
                        )
                    )
                }
            } else {
                mFeeList!!.add(
                    VehicleFeeInfo(
                        2,
                        "还车服务费",
                        "部分网点收还车费",
                        null,
                        null,
                        null,
                        if (view!!.findViewById<TextView>(R.id.tv_select_return_shop).text != "") 1 else 0
                    )
                )
                mFeeList!!.add(
                    VehicleFeeInfo(
                        2,
                        "跨区服务费",
                        "异地还车时收取",
                        null,
                        null,
                        null,
                        if (view!!.findViewById<TextView>(R.id.tv_select_return_shop).text != "") 1 else 0
                    )
                )
            }
        }
        // Hands the rebuilt list to the fee adapter so the rows redraw.
        vehicleFeeAdapter.setNewData(mFeeList)
    }
    /**
     * Loads the alpha animation once and starts it on tvReturnTime. Each repeat bumps count and
     * swaps the hint: odd counts show the 48-hour text and even counts the estimate text. It then
     * calls this method again, which restarts the animation and sets a new listener on the same
     * object. setReturnDate cancels it once a time is set.
     */
    private fun initTextAnimation() {
        if (alphaAnimation == null) {
            alphaAnimation = AnimationUtils.loadAnimation(_mActivity, R.anim.tvalpha) as AlphaAnimation
        }
        view!!.findViewById<TextView>(R.id.tvReturnTime).startAnimation(alphaAnimation)
        // 每次重复时在两条提示文字间切换
        alphaAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {
                count += 1
                if (count % 2 == 1) {
                    view!!.findViewById<TextView>(R.id.tvReturnTime).hint = "默认48小时内"
                } else {
                    view!!.findViewById<TextView>(R.id.tvReturnTime).hint = "可为你预估租车时长费"
                }
                initTextAnimation()
            }

            override fun onAnimationEnd(animation: Animation) {}
        })
    }
    /**
     * 设置左图标
     *
     * @param isLeft
     */
    private fun setLeftDrawable(isLeft: Boolean) {
        // setCompoundDrawables uses each drawable's own bounds, so the bounds are set here, 16dp
        // for the pin and 14dp for the arrow; without them the icons would not show. Passing
        // isLeft as false keeps only the arrow.
        val leftDrawable =
            ContextCompat.getDrawable(_mActivity, R.drawable.vehicle_point_icon)
        leftDrawable?.setBounds(
            0,
            0,
            Tools.dip2px(_mActivity, 16f),
            Tools.dip2px(_mActivity, 16f)
        )
        val rightDrawable =
            ContextCompat.getDrawable(_mActivity, R.drawable.vehicle_arrow_more)
        rightDrawable?.setBounds(
            0,
            0,
            Tools.dip2px(_mActivity, 14f),
            Tools.dip2px(_mActivity, 14f)
        )

        val selectReturnShopView = view!!.findViewById<TextView>(R.id.tv_select_return_shop)
        if(selectReturnShopView!=null){
            if (isLeft) {
                selectReturnShopView.setCompoundDrawables(leftDrawable, null, rightDrawable, null)
            } else {
                selectReturnShopView.setCompoundDrawables(null, null, rightDrawable, null)
            }
        }
    }

    /**
     * 套餐选择事件
     *
     * @param event
     */
    @Subscribe
    fun clickPackage(event: ClickPackageEvent) {
        // Toggles the tapped package, clears isClick on every other package and leaves the best
        // package untouched. Example: with packages B and C and B selected, tapping C sets B to 0
        // and C to 1; tapping C again sets both to 0.
        if (feePackageList.isNotEmpty()) { //重置其他选中状态
            for (i in feePackageList.indices) {
                if (feePackageList[i].isBest != 1) {
                    if (feePackageList[i].packageId == event.packageId) {
                        if (feePackageList[i].isClick == 1) {
                            feePackageList[i].isClick = 0
                        } else {
                            feePackageList[i].isClick = 1
                        }
                    } else {
                        feePackageList[i].isClick = 0
                    }
                }
            }
            if (packageAdapter != null) {
                packageAdapter!!.refreData(feePackageList)
            }
        }
    }

    /**
     * 弹窗点击事件
     */
    @Subscribe
    fun getUserCar(ev: DialogSureEvent) {
        // operationType 20 applies the picked chooseDate as the return time and closes the dialog
        // and the picker. operationType 21 posts ChooseDayRentEvent and closes both.
        // submitOrder(DialogSureEvent) receives the same events and handles 8, 19 and 30 to 32.
        if (ev.operationType == 20) { //设置还车时间
            setReturnDate(CurrentReturnTimeEvent(2, chooseDate))
            if (dialog != null) {
                dialog!!.dismiss()
                dialog = null
            }
            if (pvCustomOptions != null) {
                pvCustomOptions!!.dismiss()
            }
        }
        if (ev.operationType == 21) { //选择天租
            BusManager.getBus().post(ChooseDayRentEvent())
            if (pvCustomOptions != null) {
                pvCustomOptions!!.dismiss()
            }
            if (dialog != null) {
                dialog!!.dismiss()
                dialog = null
            }
        }
    }
    @Subscribe
    fun setReturnDate(event: CurrentReturnTimeEvent?) {
        // Type 4 events and empty dates are ignored. Otherwise this shows the return text, stores
        // planReturnDatetime as yyyyMMddHHmmss in the field and in preferences, computes the
        // estimated length and queries the prepaid price. Any parse error is printed and stops the
        // remaining steps.
        if (event != null) {
            val chooseType = event.chooseType
            val chooseDate = event.chooseDate
            if (chooseType == 4 || TextUtils.isEmpty(chooseDate)) {
                return
            }
            if (alphaAnimation != null) {
                alphaAnimation!!.cancel()
            }
            try {
                var returnTime: String?
                val plantime = DateUtil.getPlanData(chooseDate)
                // A getPlanData result of 12 characters or fewer clears the return text instead of
                // formatting it.
                if (TextUtils.isEmpty(plantime) || plantime.length <= 12) {
                    view!!.findViewById<TextView>(R.id.tvReturnTime).text = ""
                } else {
                    returnTime = DateUtil.getReturnData(plantime)
                    view!!.findViewById<TextView>(R.id.tvReturnTime).text = returnTime
                }
                ToolsAnalysysBury.btn_click(
                    _mActivity,
                    "设定还车时间卡片",
                    view!!.findViewById<TextView>(R.id.tvReturnTime).text.toString().trim(),
                    "确认"
                )
                val planDate = DateNewUtil.getDateStr(chooseDate, "yyyy-MM-dd HH:mm:ss")
                planReturnDatetime = DateNewUtil.getFormatDateStr(planDate, "yyyyMMddHHmmss")
                ApiUtils.setSharedPreferencesValue(_mActivity, "planReturnDatetime", planReturnDatetime)
                //计算预计用车时长
                val nowDate = Date()
                // The elapsed value from the device clock to the return time is divided by 60,
                // then one is added. Example: 5430 gives 90 and then 91, which getUseDate turns
                // into the length text.
                val sendValue = DateNewUtil.calLastedTime(nowDate, planDate)
                calLastedTime = sendValue / 60
                calLastedTime++
                returnTime = DateNewUtil.getUseDate(calLastedTime.toLong())
                view!!.findViewById<TextView>(R.id.tv_select_return_time).text = returnTime
                // The query sends the current return shop, fee ids and the card, activity and
                // coupon values along with the new return time.
                if (presenter != null && shopInfo != null && vehicle != null) {
                    presenter!!.queryTimeOrderPrepaidInfo(vehicle!!.vin, planReturnDatetime ?: "", planReturnShopSeq, chooseServiceFeeId, userCardNo, activityId, couponSeq)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows the estimated amount, or 0 when there is no prepaid data. The advance-amount row
     * appears only when payAdvanceFee is 0, a length has been computed and a return time has been
     * picked; tvTimePaymentHint is visible in both cases.
     */
    private fun setBottomStyle() {
        //预估金额
        view!!.findViewById<TextView>(R.id.tvAdvanceAmount).text = Tools.getDecimalF(prepaidInfo?.amount?:0f)

        if (prepaidInfo?.payAdvanceFee == 0 && calLastedTime > 0 && chooseDate != null && !TextUtils.isEmpty(chooseDate)) {
            view!!.findViewById<TextView>(R.id.tvTimePaymentHint)?.visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.rlAdvanceAmount)?.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvAdvanceAmount)?.setTextSize(18f)
            view!!.findViewById<TextView>(R.id.tvAdvanceTitle)?.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvOldAdvanceAmount)?.visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.tvTimePaymentHint)?.visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.rlAdvanceAmount)?.visibility = View.GONE
        }
    }

    /**
     * 还车门店回调
     */
    @Subscribe
    fun setReturnShop(vehicleMoveMarkerEvent: ShopCardBottomDataEvent?) {
        // Only events with rentMethd "0" are handled. The coordinates and address are kept for
        // reopening the shop picker. A non-null shop becomes the return shop, updates returnShopId
        // and returnShopName, and rebuilds the fee rows.
        if (vehicleMoveMarkerEvent != null && vehicleMoveMarkerEvent.rentMethd == "0") {
            ApiUtils.setSharedPreferencesValue(_mActivity, "carVin", vehicle?.vin)
            returnLat = vehicleMoveMarkerEvent.lat
            returnLon = vehicleMoveMarkerEvent.lon
            reverseAddress = vehicleMoveMarkerEvent.reverseAddress
            if (vehicleMoveMarkerEvent.shopInfo != null) {
                val shopName = shopInfo?.shopName
                returnShop = vehicleMoveMarkerEvent.shopInfo!!
                planReturnShopSeq = if (returnShop != null) returnShop!!.shopSeq else 0
                ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", returnShop?.shopSeq.toString())
                ApiUtils.setSharedPreferencesValue(
                    _mActivity,
                    "returnShopName",
                    returnShop?.shopName
                )
                // Picking a shop other than the pickup shop unchecks the same-shop toggle; picking
                // the pickup shop leaves the toggle as it is.
                if (shopName != null && shopName != vehicleMoveMarkerEvent.shopInfo?.shopName) {
                    if (requireView().findViewById<ToggleButton>(R.id.tbSamePoint)?.isChecked!!) {
                        requireView().findViewById<ToggleButton>(R.id.tbSamePoint)?.isChecked = false
                    }
                }
                // Positive coordinates from the event are stored through MapUtil.getIntLocation.
                // The -1.0 used by the same-shop toggle falls through to the shop's own returnLat
                // and returnLog.
                if (returnLat > 0 && returnLon > 0) {
                    ApiUtils.setSharedPreferencesValue(
                        _mActivity,
                        "returnLatTime",
                        "" + MapUtil.getIntLocation(returnLat)
                    )
                    ApiUtils.setSharedPreferencesValue(
                        _mActivity,
                        "returnLogTime",
                        "" + MapUtil.getIntLocation(returnLon)
                    )
                } else {
                    ApiUtils.setSharedPreferencesValue(
                        _mActivity,
                        "returnLatTime",
                        returnShop?.returnLat.toString() + ""
                    )
                    ApiUtils.setSharedPreferencesValue(
                        _mActivity,
                        "returnLogTime",
                        returnShop?.returnLog.toString() + ""
                    )
                }
                requireView().findViewById<TextView>(R.id.tv_select_return_shop)?.text =
                    returnShop?.shopName ?: ""
                setLeftDrawable(true)
                setReturnServiceFee()
            }
        }
    }

    /**
     * 预订车辆，收集未默认勾选的服务费后下单
     */
    @Subscribe
    fun book(event: BookVehicleEvent?) {
        // Rebuilds the list of fees that are unchecked (defaultCheck 0) and have a purchase
        // description. Each becomes a type 5 entry with checkStatus 1, plus a price text when both
        // price parts exist. The order is then placed with this list, which healthCodeAuthSuccess
        // reuses.
        unCheckFeeList.clear()
        vehicleDetail?.serviceFeeList?.let {
            for (serviceFeeInfo in it) {
                if (serviceFeeInfo.defaultCheck == 0 && !TextUtils.isEmpty(serviceFeeInfo.purchaseDesc)) {
                    val serviceFeeDialogBean = ServiceFeeDialogBean()
                    serviceFeeDialogBean.type = 5
                    serviceFeeDialogBean.feeName = serviceFeeInfo.feeName
                    serviceFeeDialogBean.configId = serviceFeeInfo.configId
                    serviceFeeDialogBean.checkStatus = 1
                    if (!TextUtils.isEmpty(serviceFeeInfo.priceNum)
                        && !TextUtils.isEmpty(serviceFeeInfo.priceDesc)
                    ) {
                        serviceFeeDialogBean.priceDesc =
                            Tools.getSpannableText3(
                                serviceFeeInfo.priceNum,
                                serviceFeeInfo.priceDesc
                            ).toString()
                    }
                    serviceFeeDialogBean.description = serviceFeeInfo.purchaseDesc
                    unCheckFeeList.add(serviceFeeDialogBean)
                }
            }
        }
        com.telnerex.module_base.CommonConfig.userPageFrom = 3
        presenter.setVehicleOrder(
            vehicle,
            shopInfo,
            0.0,
            unCheckFeeList,
            userCardNo,
            activityId,
            couponSeq
        )
    }

    /**
     * 健康码成功走异步通知
     */
    @Subscribe
    fun healthCodeAuthSuccess(authSuccessEvent: HealthAuthSuccessEvent) {
        showProgressDialog("")
        // Repeats the fee-dialog check using the unchecked list from the last book call.
        presenter.isShowServiceFeeDialog(vehicle, unCheckFeeList)
    }

    /**
     * 点击确认按钮后，判断服务费
     */
    @Subscribe
    fun sureServiceFeeDialog(serviceFeeDialogEvent: ServiceFeeDialogEvent?) {
        // Loading is shown even for an empty list, and sureOrder always runs. With a non-empty
        // list, a fee that is neither checked nor forced is added, and marked checked, when a
        // dialog entry has the same feeName; checked or forced fees are always added. Example: a
        // checked fee A and unchecked fees B and C, with the dialog holding C, give ids for A and
        // C.
        val list = serviceFeeDialogEvent?.serviceList
        showProgressDialog("")
        if (!list.isNullOrEmpty()) {
            val sbServiceFeeString = StringBuilder()
            val sbServiceFeeNameString = StringBuilder()
            vehicleDetail?.serviceFeeList?.let {
                for (serviceFeeInfo in it) {
                    if (serviceFeeInfo.defaultCheck != 1 && serviceFeeInfo.isForceCharge != 1) {
                        list.forEach { serviceFeeDialogBean ->
                            if (serviceFeeDialogBean.feeName == serviceFeeInfo.feeName) {
                                sbServiceFeeString.append(serviceFeeDialogBean.configId)
                                sbServiceFeeString.append(",")
                                sbServiceFeeNameString.append(serviceFeeDialogBean.feeName)
                                sbServiceFeeNameString.append(",")
                                serviceFeeInfo.defaultCheck = 1
                            }
                        }
                    } else {
                        sbServiceFeeString.append(serviceFeeInfo.configId)
                        sbServiceFeeString.append(",")
                        sbServiceFeeNameString.append(serviceFeeInfo.feeName)
                        sbServiceFeeNameString.append(",")
                    }
                }
            }
            ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeId", sbServiceFeeString.toString())
            ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeName", sbServiceFeeNameString.toString())

        }
        presenter.sureOrder(vehicle)
    }


    /**
     * 提交订单
     */
    @Subscribe
    fun submitOrder(event: OrderVehicleEvent?) {
        // Needs shopInfo to be non-null; the model sequence is sent as a string.
        presenter?.run {
            presenter.submitOrder(shopInfo!!.shopSeq, vehicle?.vin, vehicle?.vehicleModelSeq.toString() + "")
        }
    }

    /**
     * 弹窗确认事件处理
     */
    @Subscribe
    fun submitOrder(event: DialogSureEvent) {
        // operationType 8 ends the order as a success. 19 places the order again without the
        // unchecked-fee list. 30 to 32 close the page and post VehicleBookedEvent carrying the
        // pickup shop and the same type.
        if (event.operationType == 8) {
            orderSuccess()
            return
        }
        if (event.operationType == 19) {
            showProgressDialog("")
            com.telnerex.module_base.CommonConfig.userPageFrom = 3
            presenter.setVehicleOrder(
                vehicle,
                shopInfo,
                0.0,
                null,
                userCardNo,
                activityId,
                couponSeq
            )
        } else if (event.operationType == 30 || event.operationType == 31 || event.operationType == 32) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                _mActivity.finishAfterTransition()
            } else {
                _mActivity.finish()
            }
            BusManager.getBus().post(VehicleBookedEvent().apply {
                shopInfo = this@TimeVehicleDetailFragment.shopInfo
                dialogType = event.operationType
            })
        }
    }

    /**
     * 加载框
     *
     * @param msg  信息
     * @param type 展示类型
     */
    private fun showBaseLoading(msg: String, type: Int) {
        // Only type 3 shows a dialog. The text-less dialog is built once with window animations
        // and reused until hideBaseLoading drops it, and the isShowing check keeps it from being
        // shown twice.
        if (baseLoadingDialog == null) {
            baseLoadingDialog = BaseLoadingDialog()
        }

        if (type == 3) {
            if (baseCustomDialog == null) {
                baseCustomDialog = baseLoadingDialog?.loadingDialogNoText(_mActivity)
                baseCustomDialog?.window?.attributes?.windowAnimations = R.style.dialogWindowAnims
            }
            if (!baseCustomDialog?.isShowing!!) {
                baseCustomDialog?.show()
            }
        }
    }

    private fun hideBaseLoading() {
        if (baseCustomDialog != null) {
            baseCustomDialog?.dismiss()
            baseCustomDialog = null
        }
    }

    @Subscribe
    fun showLoading(event: ShowLoadingEvent) {
        // An operation of 1 shows the loading dialog; any other value hides it.
        if (event.operation == 1) {
            showBaseLoading(event.msg, event.type)
        } else {
            hideBaseLoading()
        }
    }

    /**
     * Stops the looping charge fade, which would otherwise keep running, and closes the loading
     * and time dialogs if they are still open.
     */
    override fun onDestroy() {
        super.onDestroy()
        chargeAnimator?.cancel()
        chargeAnimator = null
        if (baseCustomDialog != null) {
            baseCustomDialog?.dismiss()
            baseCustomDialog = null
        }
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }
    }

    /**
     * Receives the StarFragmentEvent posts made by this page. SINGLETASK reuses an instance of the
     * fragment already in the stack, and this page stays visible underneath.
     */
    @Subscribe
    fun startFragment(event: StarFragmentEvent) {
        extraTransaction().startDontHideSelf(event.fragment, ISupportFragment.SINGLETASK)
    }

    @Subscribe
    fun refreshPrepaidInfo(event: RefreshPrepaidEvent) {
        // The card, activity and coupon values are stored before the guard, so the next price
        // query uses them even when no return time has been picked yet.
        userCardNo = event.userCardNo
        activityId = event.activityId
        couponSeq = event.couponSeq
        if (presenter == null || shopInfo == null || vehicle == null || planReturnDatetime.isNullOrEmpty()) {
            return
        }
        presenter?.run {
            presenter.queryTimeOrderPrepaidInfo(
                vehicle!!.vin, planReturnDatetime ?: "",
                planReturnShopSeq, chooseServiceFeeId, userCardNo, activityId, couponSeq
            )
        }
    }

    /**
     * Kept true because the return shop, return time, order dialogs, loading and navigation all
     * reach this page as bus events.
     */
    override fun userEventBus(): Boolean {
        return true
    }

}
