/*
 * Shows a bottom sheet that itemises a rental's prepaid amount, lets the user toggle optional
 * service fees and pick an installment plan, and submits the order. initPage reads the arguments
 * for the current rentMode into fields. For rentMode 0, initData shows the prepaid data it was
 * given. Other modes start a presenter query chain, and the presenter answers through the
 * VehicleFeeView overrides, which lead to showPrepaidInfo rebuilding mFeeList. Fee taps change the
 * shared detail lists, rebuild an id string and query again. Ordering runs through the presenter
 * and several bus subscribers, and most navigation is posted as events.
 */
package com.telnerex.dalrebex.vehicle.view.vehicleDetail

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.dialog.PackAgeItemDiaog
import com.telnerex.dalrebex.vehicle.entity.VehicleFeeInfo
import com.telnerex.dalrebex.vehicle.mvp.presenter.VehicleFeePresenter
import com.telnerex.dalrebex.vehicle.mvp.view.VehicleFeeView
import com.telnerex.dalrebex.vehicle.view.adapter.VehicleDetailsFeeAdapter
import com.telnerex.dalrebex.vehicle.view.car.VehicleDetailTimeFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.adapter.HuaBeiAdapter
import com.telnerex.module_base.baidulicense.FaceLivenessExpActivity
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.BookCarDialog
import com.telnerex.module_base.dialog.CommonOneButtonDialogFragment
import com.telnerex.module_base.dialog.DepositDoubleDialog
import com.telnerex.module_base.dialog.DialogNoTitleOneButton
import com.telnerex.module_base.dialog.DialogNoTitleTwoMsgOneButton
import com.telnerex.module_base.dialog.DoubleButtonDialog
import com.telnerex.module_base.dialog.LoginDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.dialog.VersionTipDialog
import com.telnerex.module_base.entity.ActivityDeductionDto
import com.telnerex.module_base.entity.BookVehicleModel
import com.telnerex.module_base.entity.DailyPackageItemInfo
import com.telnerex.module_base.entity.DayPackageInfo
import com.telnerex.module_base.entity.DayRentAmountInfo
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.FeePackage
import com.telnerex.module_base.entity.HuaBeiList
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.entity.NearbyReturnBean
import com.telnerex.module_base.entity.PrepaidInfo
import com.telnerex.module_base.entity.RentDayFeeDetail
import com.telnerex.module_base.entity.RequestPackageInfo
import com.telnerex.module_base.entity.ServiceFeeDialogBean
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.TransferStation
import com.telnerex.module_base.entity.Vehicle
import com.telnerex.module_base.entity.VehicleDetail
import com.telnerex.module_base.entity.VersionResultBean
import com.telnerex.module_base.event.AnalogClickMapEvent
import com.telnerex.module_base.event.BaiDuFaceEvent
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.BookVehicleEvent
import com.telnerex.module_base.event.HealthAuthSuccessEvent
import com.telnerex.module_base.event.OrderSuccessShowEvent
import com.telnerex.module_base.event.OrderVehicleEvent
import com.telnerex.module_base.event.RefreshPrepaidEvent
import com.telnerex.module_base.event.ServiceFeeDialogEvent
import com.telnerex.module_base.event.ShowLoadingEvent
import com.telnerex.module_base.event.StarFragmentEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.VehicleBookedEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.io.Serializable
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.fragment_vehicle_details_advance_pay.*

import me.yokeyword.fragmentation.SupportFragment
import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

import org.greenrobot.eventbus.Subscribe

/**
 * Serves three flows keyed by rentMode. 0 only displays a prepaid breakdown passed in, while 2 and
 * 3 query fees and place orders. Most branches compare rentMode with these values, so any other
 * value falls into whichever else-branch each method has.
 */
class VehicleDetailAdvancePayFragment : BaseMvpFragment<VehicleFeeView, VehicleFeePresenter>(), VehicleFeeView {
    /**
     * Read from arguments in initPage. It stays 0 when no arguments are set, which selects the
     * display-only path.
     */
    private var rentMode = 0
    private var shopInfo: ShopInfo? = null
    /**
     * Latest prepaid result. Every row builder reads its feeDetails, so it has to be stored before
     * they run, which showPrepaidInfo does first.
     */
    private var prepaidInfo: PrepaidInfo? = null
    private var boldTypeFace: Typeface? = null
    /**
     * Only set for modes other than 0 and 3; elsewhere, calls fall back through safe-call defaults
     * such as an empty vin.
     */
    private var mVehicle: Vehicle? = null
    private var vehicleModelSeq = 0
    private var planReturnDate: String? = ""
    private var planPickupDate: String? = ""
    /**
     * Fractional day count. Fee rows round it to the nearest whole day, so 2.6 becomes 3 days.
     */
    private var planUseDay = 0f
    /**
     * Only read from arguments in the rentMode 3 branch of initPage. The rentMode 2 price query
     * sends a literal 0 in its place.
     */
    private var isSendVehService //取车是否收取送车费
            = 0
    /**
     * When this is 1 and the prepaid details carry a positive titleType 9 price, setServiceFee
     * adds the 上门取车费 row.
     */
    private var isSmqcSerivce //还车是否上门取车
            = 0
    private var vehicleDetail: VehicleDetail? = null
    /**
     * Compared with 1 in setReturnServiceFee. With 1, the return fee is read from the pickup shop;
     * with any other value it comes from returnShopInfo.
     */
    private var shopType: Int? = 0
    private var dayPackageInfo: DayPackageInfo? = null
    private var dailyPackageItemInfo: DailyPackageItemInfo? = null
    private var requestPackageInfo: RequestPackageInfo? = null
    /**
     * Selection state for rentMode 3. Taps and the service fee dialog change the checkStatus of
     * its dayRentAmountDetail entries. setServiceFee and the appointment calls then read those
     * entries.
     */
    private var bookVehicleModel: BookVehicleModel? = null
    private var returnShopInfo: ShopInfo? = null
    /**
     * Set in showRentDayFeeDetail. Its dayRentAmountDetail list is the rentMode 2 selection state.
     * Row taps change it, and setDayServiceFeeData, getDayServiceFeeId and book read it.
     */
    private var mRentDayFeeDetail: RentDayFeeDetail? = null
    /**
     * Results that come back with this request code reach faceUploadSuccess without a secBase64
     * value.
     */
    private val motionRequestCodeSt = 1 //up时为0，st为1
    /**
     * Request code used by startLivenessActivity. onActivityResult forwards results with this code
     * together with their secBase64 extra.
     */
    private var motionRequestCodeBD = 0
    private var doubleButtonDialog: DoubleButtonDialog? = null
    /**
     * Set by getBaiduFaceResult and consumed in onResume. It is only set true in the same step
     * that assigns baiduDataKey, so the lateinit key is read only after it has a value.
     */
    private var doEventBus = false
    private lateinit var baiduDataKey: ByteArray
    private var baiduSecBase64: String? = null
    private var activityDeductionDto: ActivityDeductionDto? = null
    /**
     * Counts granted answers from one requestEach run in startLivenessActivity. It is reset to 0
     * at the start of each run so grants from an earlier run are not counted again.
     */
    private var grantedCount = 0
    private var loginDialog: LoginDialog? = null
    private var depositDoubleDialog: DepositDoubleDialog? = null
    private var dialogNoTitleTwoMsgOneButton: DialogNoTitleTwoMsgOneButton? = null
    private var versionTipDialog: VersionTipDialog? = null
    private var versionResultBean: VersionResultBean? = null
    private var bottomAnimationOut: Animation? = null
    private var bottomAnimationIn: Animation? = null
    private var orderVehicleDialog: DialogNoTitleOneButton? = null
    private var bookCarDialog: BookCarDialog? = null
    private var userInfoCheckingDialog: DialogNoTitleOneButton? = null
    /**
     * Only used in rentMode 0, to look up a descriptionLink for each detail title in
     * setTimeRentFeeData.
     */
    private var timeFeeList: MutableList<VehicleFeeInfo>? = null
    /**
     * Backing list of the fee RecyclerView. The adapter is built on this same instance, and each
     * rebuild clears it and passes it to setNewData. Rows must therefore be added in display
     * order, and a tap position indexes into this list.
     */
    private val mFeeList: MutableList<VehicleFeeInfo> = ArrayList()
    /**
     * Scratch list for setDayServiceFeeData. Rows are collected here while the total is summed, so
     * the total row can be placed in mFeeList ahead of them.
     */
    private val mTempFee: MutableList<VehicleFeeInfo> = ArrayList()
    private val vehicleFeeAdapter: VehicleDetailsFeeAdapter by lazy { VehicleDetailsFeeAdapter(mFeeList) }
    /**
     * Installment options from setHuaBeiStagingFee. The isChecked flag marks the single option
     * whose stagingNum is used.
     */
    private val mHbList: MutableList<HuaBeiList> = ArrayList()
    /**
     * Installment count sent with orders and appointments. It stays 0 until the user taps an
     * option and is not reset when the options are reloaded.
     */
    private var stagingNum = 0
    private val hbAdapter: HuaBeiAdapter by lazy{HuaBeiAdapter(mHbList)}

    /**
     * Sent with each prepaid query, as 0 when null. setRentFeeData stores it as the feeId
     * preference, writing "1" when it is null or 0.
     */
    private var packageId: Long? = 0
    /**
     * Set in showCrossRegionFee, or 0 when the bean or value is absent. setReturnServiceFee shows
     * it on the 跨区服务费 row when a different return shop is chosen.
     */
    private var crossRegionFee = 0


    /**
     * 日租增值服务费合计
     */
    private var dayServiceAmount = BigDecimal(0)
    /**
     * Rebuilt by book() before each order and passed to setVehicleOrder and
     * isShowServiceFeeDialog. Only unselected fees that have a purchaseDesc are kept.
     */
    private val unCheckFeeList: MutableList<ServiceFeeDialogBean> = ArrayList()//未选中的费用

    /**
     * Ids are joined with a trailing comma: selected configIds 11 and 13 give "11,13,". In
     * rentMode 3, fee types are joined instead of configIds. Calls that unwrap it with !! rely on
     * an earlier rebuild having assigned it.
     */
    private var chooseServiceFeeId: String? = null //已选中费用的Id

    private var pickShopSeq = 0
    /**
     * Guards the page-view analytics in showPrepaidInfo so it is sent only once per fragment
     * instance.
     */
    private var isFirst = false //第一次加载
    private var userCardNo:Long = -2//用户优惠卡Id  -2 未选择使用优惠卡(默认),-1 不使用优惠(手动)
    private var activityId:Long = -1//优惠活动Id,-1 不使用优惠
    /**
     * "-2" is the default here. It is also the fallback when neither the bundle nor
     * requestPackageInfo carries a value, matching userCardNo's -2.
     */
    private var couponSeq = "-2"

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultVerticalAnimator()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_vehicle_details_advance_pay
    }

    override fun initPresenter(): VehicleFeePresenter {
        return VehicleFeePresenter(_mActivity, this)
    }

    /**
     * Order matters. initUI runs before initPage has set rentMode, so it reads the mode from the
     * arguments itself. initPage fills the fields that initData needs to start the first query,
     * and initEvent binds the listeners last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initPage()
        initData()
        initEvent()
    }

    /**
     * Each clicks() stream drops taps that come within one second of the last accepted one and is
     * disposed at ON_DESTROY. The adapter and background listeners set here are plain callbacks
     * with no throttling.
     */
    private fun initEvent() {
        ivFeeAmountIntro.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "预付款说明", "信息提示")
                    // The page URL is the questionUrl clause address plus a fixed location anchor.
                    // It opens through startFragment, so the host pushes it.
                    val webViewExplainFragment = RouteUtils.getWebViewExplainFragment(ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=CBDinstruction", "预付款说明", "CBDinstruction", 8)
                    startFragment(webViewExplainFragment)
                }
        tv_get_breach_contract_tip.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // Started directly with start() instead of startFragment, so it opens on this
                    // fragment's own stack whatever the rentMode.
                    start(RouteUtils.getLateRulesFragment(0, "", isSendVehService, shopInfo?.shopSeq.toString()))
                }

        // A tap on the check icon or small description toggles a fee. A tap on the intro icon or
        // small title opens an explanation. position indexes mFeeList, which is the adapter's
        // data.
        vehicleFeeAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivServiceCheck || view.id == R.id.tvFeeSmallDesc) {
                // In rentMode 2 the toggle is applied to mRentDayFeeDetail's list, matched by
                // configId. The row itself is not edited here; it is rebuilt from the next prepaid
                // result.
                if (rentMode == 2) {//日租
                    chooseServiceFeeId = ""
                    if (mRentDayFeeDetail != null) {
                        val amounts = mRentDayFeeDetail!!.dayRentAmountDetail
                        if (amounts != null) {
                            for (item in amounts) {

                                if (mFeeList[position].configId == item.configId) {
                                    // checkStatus 0 and 2 count as selected elsewhere. So 0 flips
                                    // to 1 (deselect) and 1 flips to 0 (select), while an entry
                                    // with 2 is not changed by a tap.
                                    if (mFeeList[position].checkStatus == 0) {
                                        item.checkStatus = 1
                                        when (item.type) {
                                            1 -> ToolsAnalysysBury.btn_click(_mActivity, "费用估算页面", "日租服务费", "取消选择")
                                            2 -> ToolsAnalysysBury.btn_click(_mActivity, "费用估算页面", "畅行服务费", "取消选择")
                                            3 -> ToolsAnalysysBury.btn_click(_mActivity, "费用估算页面", "车辆整备费", "取消选择")
                                            else -> ToolsAnalysysBury.btn_click(_mActivity, "费用估算页面", "", "取消选择")
                                        }
                                    } else if (mFeeList[position].checkStatus == 1) {
                                        item.checkStatus = 0
                                        when (item.type) {
                                            1 -> {
                                                ToolsAnalysysBury.btn_click(_mActivity, "费用估算页面", "日租服务费", "选择费用")
                                            }
                                            2 -> ToolsAnalysysBury.btn_click(_mActivity, "费用估算页面", "畅行服务费", "选择费用")
                                            3 -> ToolsAnalysysBury.btn_click(_mActivity, "费用估算页面", "车辆整备费", "选择费用")
                                            else -> ToolsAnalysysBury.btn_click(_mActivity, "费用估算页面", "", "选择费用")
                                        }

                                    }
                                }
                            }
                        }
                    }
                    // Rebuilds chooseServiceFeeId from the changed list and saves it as the
                    // serviceFeeId preference before the query uses it.
                    getDayServiceFeeId()
                    // The rentMode 2 query passes a literal mode of 2 and zero for the delivery
                    // flags and distances, unlike the rentMode 3 call.
                    presenter.queryDailyOrderPrepaidInfo(chooseServiceFeeId!!, mVehicle!!.vin, mVehicle!!.vehicleModelSeq,
                            2, shopInfo?.shopSeq ?: 0, returnShopInfo?.shopSeq ?: 0, planReturnDate, planPickupDate,
                            packageId
                                    ?: 0, userCardNo, activityId, couponSeq, 0, 0f, 0, 0f)
                } else if (rentMode != 3) {//立即租赁
                    if (vehicleDetail != null && vehicleDetail!!.serviceFeeList != null) {
                        for (item in vehicleDetail!!.serviceFeeList) {
                            if (mFeeList[position].configId == item.configId) {
                                if (mFeeList[position].defaultCheck == 1) {
                                    item.defaultCheck = 0
                                    mFeeList[position].defaultCheck = 0
                                    ToolsAnalysysBury.btn_click(_mActivity, "费用估算页面", item.feeName, "取消选择")
                                } else if (mFeeList[position].defaultCheck == 0) {
                                    item.defaultCheck = 1
                                    mFeeList[position].defaultCheck = 1
                                    ToolsAnalysysBury.btn_click(_mActivity, "费用估算页面", item.feeName, "选择费用")
                                }
                            }
                        }
                    }
                    vehicleFeeAdapter.setNewData(mFeeList)
                } else {//按天租赁
                    // rentMode 3 matches entries by type, not configId, and changes
                    // bookVehicleModel's list. setServiceFee and the appointment calls read that
                    // list later.
                    if (bookVehicleModel != null && bookVehicleModel!!.dayRentAmountDetail != null) {
                        for (item in bookVehicleModel!!.dayRentAmountDetail) {
                            if (mFeeList[position].type == item.type) {
                                if (mFeeList[position].checkStatus == 0) {
                                    item.checkStatus = 1
                                    when (item.type) {
                                        1 -> ToolsAnalysysBury.btn_click(_mActivity, "费用估算页面", "日租服务费", "取消选择")
                                        2 -> ToolsAnalysysBury.btn_click(_mActivity, "费用估算页面", "畅行服务费", "取消选择")
                                        3 -> ToolsAnalysysBury.btn_click(_mActivity, "费用估算页面", "车辆整备费", "取消选择")
                                        else -> ToolsAnalysysBury.btn_click(_mActivity, "费用估算页面", "", "取消选择")
                                    }
                                } else if (mFeeList[position].checkStatus == 1) {
                                    item.checkStatus = 0
                                    when (item.type) {
                                        1 -> ToolsAnalysysBury.btn_click(_mActivity, "费用估算页面", "日租服务费", "选择费用")
                                        2 -> ToolsAnalysysBury.btn_click(_mActivity, "费用估算页面", "畅行服务费", "选择费用")
                                        3 -> ToolsAnalysysBury.btn_click(_mActivity, "费用估算页面", "车辆整备费", "选择费用")
                                        else -> ToolsAnalysysBury.btn_click(_mActivity, "费用估算页面", "", "选择费用")
                                    }

                                }
                            }
                        }
                    }
                    // Same build as in showCrossRegionFee: the types of entries with checkStatus 0
                    // or 2. For example, types 1 and 3 selected give "1,3,".
                    if (bookVehicleModel != null) {//获取费用是否选中
                        chooseServiceFeeId = ""
                        val dayRentAmountDetailList = bookVehicleModel!!.dayRentAmountDetail
                        if (!dayRentAmountDetailList.isNullOrEmpty()) {
                            var i = 0
                            val len = dayRentAmountDetailList.size
                            while (i < len) {
                                if (dayRentAmountDetailList[i].checkStatus == 0 || dayRentAmountDetailList[i].checkStatus == 2) {
                                    chooseServiceFeeId += dayRentAmountDetailList[i].type.toString() + ","
                                }
                                i++
                            }
                        }
                    }
                    // Unlike the rentMode 2 query, this one sends no vin. It includes
                    // isSendVehService, isSmqcSerivce and both shops' planPointDistance, using 0
                    // when a shop is missing.
                    presenter.queryDailyOrderPrepaidInfo(chooseServiceFeeId!!, "", vehicleModelSeq,
                            rentMode, shopInfo?.shopSeq ?: 0, returnShopInfo?.shopSeq ?: 0, planReturnDate, planPickupDate,
                            packageId ?: 0, userCardNo, activityId, couponSeq, isSendVehService, shopInfo?.planPointDistance
                            ?: 0f, isSmqcSerivce, returnShopInfo?.planPointDistance ?: 0f)
                }
            } else if (view.id == R.id.ivFeeAmountIntro || view.id == R.id.tvFeeSmallTitle) {
                // Rows with hasIcon 2 open the package dialog instead of a web page. The early
                // return skips the description lookup below.
                if (mFeeList[position].hasIcon == 2) {
                    if (rentMode == 2) {
                        if (dailyPackageItemInfo != null) {
                            val diaog = PackAgeItemDiaog.newInstance(dailyPackageItemInfo!!)
                            diaog.show(fragmentManager!!, "PackAgeItemDiaog")
                        }
                    } else if (rentMode == 3) {//按天租赁
                        // Builds a display-only package item from dayPackageInfo. id and
                        // rentTotalAmount are unwrapped with !!, so dayPackageInfo has to be set
                        // in rentMode 3 when such a row is tapped.
                        val packageItemInfo = DailyPackageItemInfo()
                        packageItemInfo.packageName = dayPackageInfo?.packageName
                        packageItemInfo.packageDesc = dayPackageInfo?.packageDesc
                        packageItemInfo.id = dayPackageInfo?.id!!.toLong()
                        packageItemInfo.packageType = dayPackageInfo?.packageType ?: 0
                        packageItemInfo.discountRate = dayPackageInfo?.discountRate ?: 0
                        packageItemInfo.totalPrice = dayPackageInfo?.totalPrice?.toFloat() ?: 0f
                        packageItemInfo.totalAmount = dayPackageInfo?.rentTotalAmount!!
                        packageItemInfo.isShowDesc = false
                        packageItemInfo.isShowChoose = false
                        packageItemInfo.isUsedPackage = true
                        packageItemInfo.isSelect = true
                        packageItemInfo.itemType = 1
                        packageItemInfo.recommendFlag = dayPackageInfo?.recommendFlag ?: 0
                        val diaog = PackAgeItemDiaog.newInstance(packageItemInfo)
                        diaog.show(fragmentManager!!, "PackAgeItemDiaog")
                    }
                    return@setOnItemChildClickListener
                }
                // A row's own descriptionLink takes priority. Otherwise the page is picked by fee
                // name or type, tested in order. A row that matches an earlier name and a later
                // type gets the earlier page.
                if (!TextUtils.isEmpty(mFeeList[position].descriptionLink)) {
                    ToolsAnalysysBury.btn_click(context, "车辆详情页", mFeeList[position].name.toString() + "", "信息提示")

                    val url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=" + mFeeList[position].descriptionLink
                    val webViewExplainFragment = RouteUtils.getWebViewExplainFragment(url, "服务费说明", mFeeList[position].descriptionLink, 3)
                    startFragment(webViewExplainFragment)
                } else {
                    if (mFeeList[position].name == "日租服务费" || mFeeList[position].type == 1) {
                        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "日租服务费", "信息提示")
                        val webViewExplainFragment = RouteUtils.getWebViewExplainFragment(ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=rizufuwufei", "日租服务费说明", "rizufuwufei", 4)
                        startFragment(webViewExplainFragment)
                    } else if (mFeeList[position].name == "畅行服务费" || mFeeList[position].type == 2) {
                        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "畅行服务费", "信息提示")
                        val webViewExplainFragment = RouteUtils.getWebViewExplainFragment(ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=rizuchangxingfuwufei", "畅行服务费说明", "rizuchangxingfuwufei", 5)
                        startFragment(webViewExplainFragment)
                    } else if (mFeeList[position].name == "车辆整备费" || mFeeList[position].type == 3) {
                        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "车辆准备费", "信息提示")
                        val webViewExplainFragment = RouteUtils.getWebViewExplainFragment(ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=CLZBFSM", "车辆准备费说明", "CLZBFSM", 6)
                        startFragment(webViewExplainFragment)
                    } else if (mFeeList[position].name == "送车服务费" || mFeeList[position].type == 10) {
                        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "送车服务费", "信息提示")
                        val webViewExplainFragment = RouteUtils.getWebViewExplainFragment(ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=scfwf", "送车服务费说明", "scfwf", 7)
                        startFragment(webViewExplainFragment)
                    } else if (mFeeList[position].name == "上门取车费") {
                        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "上门取车费", "信息提示")
                        val webViewExplainFragment = RouteUtils.getWebViewExplainFragment(ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=qcfwf", "上门取车费说明", "qcfwf", 7)
                        startFragment(webViewExplainFragment)
                    } else if (mFeeList[position].name == "取车服务费") {
                        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "取车服务费", "信息提示")
                        val clauseAddressByKey = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge")
                        // Shows the pickup shop's weekly fee page. shopInfo has to be set, because
                        // it is unwrapped with !!.
                        val fragment = RouteUtils.startReturnShopFee(clauseAddressByKey, shopInfo!!.shopSeq, "一周服务费详情", 0, "")
                        startFragment(fragment)
                    } else if (mFeeList[position].name == "还车服务费") {
                        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "还车服务费", "信息提示")
                        val clauseAddressByKey = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge")
                        // Falls back to the pickup shop when no separate return shop was chosen.
                        if (returnShopInfo != null) {
                            val fragment = RouteUtils.startReturnShopFee(clauseAddressByKey, returnShopInfo!!.shopSeq, "一周服务费详情", 0, "")
                            startFragment(fragment)
                        } else {
                            val fragment = RouteUtils.startReturnShopFee(clauseAddressByKey, shopInfo!!.shopSeq, "一周服务费详情", 0, "")
                            startFragment(fragment)
                        }
                    } else if (mFeeList[position].name == "跨区服务费") {
                        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "跨区服务费", "信息提示")
                        // rentMode 3 looks up cross-region fees by pickup shop seq and model seq.
                        // Other modes look them up by the vehicle's vin.
                        if (rentMode == 3) {//按天租
                            val fragment = RouteUtils.getAreaFeeNew("", shopInfo!!.shopSeq!!.toString() + "", vehicleModelSeq.toString() + "")
                            start(fragment)
                        } else {
                            val fragment = RouteUtils.getAreaFee(mVehicle?.vin)
                            startFragment(fragment)
                        }
                    }
                }
            }
        }


        // The submit action depends on rentMode. 0 only closes the sheet. 2 checks the login token
        // first, continuing in checkTokenSuccess and then book. Every other mode makes an
        // appointment with the current shops, discounts and stagingNum.
        btSubmit.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    ToolsAnalysysBury.btn_click(_mActivity, "费用估算页面", tvFeeDetailTitle.text.toString() + "_" + tvFeeAmount.text, btSubmit.text.toString())
                    if (rentMode == 0) {
                        this.removeSelf()
                    } else if (rentMode == 2) {//日租下单
                        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "立即下单")
                        presenter.checkToken(rentMode, planUseDay.toDouble())
                    } else {//按天租赁下单
                        presenter.appointVehicleOrder(shopInfo, planPickupDate, planReturnDate, planUseDay,
                                bookVehicleModel, returnShopInfo, isSendVehService, isSmqcSerivce, userCardNo, activityId, couponSeq, stagingNum)
                    }

                }


        // Stores the tapped option's stagingNum and shows its total handling fee, which must be
        // non-null. The other options are unchecked only when the tapped one was not already
        // checked, so re-tapping keeps a single selection.
        hbAdapter.setOnItemClickListener { adapter, view, position ->
            stagingNum = mHbList[position].getStagingNum()
            tv_hb_total.setText("手续费共计" + Tools.getDecimalF(mHbList[position].getHandlingFeeTotal()!!) + "元")
            if (!mHbList[position].isChecked()) {
                for (item in mHbList) {
                    item.isChecked = item.getStagingNum() == mHbList[position].getStagingNum()
                }
                hbAdapter.notifyDataSetChanged()
            }
        }

        // Tapping the dimmed background closes the sheet through the exit animation.
        view_bg.setOnClickListener {
            removeSelf()
        }

        // Member rules link. initData makes it visible only in rentMode 2.
        tvVehicleMemberRules.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    val fragment = RouteUtils.startUserGuideFragment()
                    startFragment(fragment)
                }

    }

    /**
     * Reads the keys written by the matching newInstance. Which keys are read depends on rentMode,
     * so any key that was not written reads as its default: 0, 0f or null.
     */
    private fun initPage() {
        var bundle = arguments
        if (bundle != null) {
            rentMode = bundle.getInt("rentMode")
            if (rentMode == 0) {
                // Display-only mode needs only the finished prepaid data, the fee list used for
                // description links, and the shop.
                prepaidInfo = bundle.getSerializable("prepaidInfo") as PrepaidInfo?
                timeFeeList = bundle.getSerializable("timeFeeList") as MutableList<VehicleFeeInfo>?
                shopInfo = bundle.getSerializable("shopInfo") as ShopInfo?
            } else if (rentMode != 3) {
                // For modes other than 0 and 3 the vehicle argument is required: the non-null cast
                // throws when it is missing.
                packageId = bundle.getLong("packageId")
                planReturnDate = bundle.getString("planReturnupdatetime")
                planPickupDate = bundle.getString("planpickupdatetime")
                mVehicle = bundle.getSerializable("vehicle") as Vehicle
                if (bundle.getSerializable("dailyPackageItemInfo") != null) {
                    dailyPackageItemInfo = bundle.getSerializable("dailyPackageItemInfo") as DailyPackageItemInfo
                }
                shopInfo = bundle.getSerializable("shopInfo") as ShopInfo?
                if (bundle.getSerializable("returnShopInfo") != null) {
                    returnShopInfo = bundle.getSerializable("returnShopInfo") as ShopInfo?
                }
                planUseDay = bundle.getFloat("planUseDay")
                userCardNo = bundle.getLong("userCardNo")
                activityId = bundle.getLong("activityId")
                // couponSeq falls back to "-2" when the key is absent. userCardNo and activityId
                // would read as 0 through getLong, although the factory always writes them.
                couponSeq = bundle.getString("couponSeq","-2")
            } else {
                // Appointment mode takes the times, package and discount choice from
                // requestPackageInfo. mVehicle stays null, so later calls use bookVehicleModel's
                // vehicleModelSeq and an empty vin.
                if (bundle.getSerializable("requestPackageInfo") != null) {
                    requestPackageInfo = bundle.getSerializable("requestPackageInfo") as RequestPackageInfo
                    planPickupDate = requestPackageInfo!!.planpickupdatetime
                    planReturnDate = requestPackageInfo!!.planReturnupdatetime
                    pickShopSeq = requestPackageInfo!!.pickUpShopSeq
                    packageId = requestPackageInfo!!.id
                    userCardNo = requestPackageInfo!!.userCardNo
                    activityId  = requestPackageInfo!!.activityId
                    couponSeq = requestPackageInfo!!.couponSeq?:"-2"
                }
                if (bundle.getSerializable("bookVehicleModel") != null) {
                    bookVehicleModel = bundle.getSerializable("bookVehicleModel") as BookVehicleModel
                    vehicleModelSeq = bookVehicleModel!!.vehicleModelSeq
                }
                if (bundle.getSerializable("dayPackageInfo") != null) {
                    dayPackageInfo = bundle.getSerializable("dayPackageInfo") as DayPackageInfo
                }
                shopInfo = bundle.getSerializable("shopInfo") as ShopInfo?
                if (bundle.getSerializable("returnShopInfo") != null) {
                    returnShopInfo = bundle.getSerializable("returnShopInfo") as ShopInfo
                }
                isSendVehService = bundle.getInt("isSendVehService")
                planUseDay = bundle.getFloat("planUseDay")
                isSmqcSerivce = bundle.getInt("isSmqcSerivce")
            }
        }
    }


    /**
     * Sets the fonts and the bold amount typeface from a bundled asset. It binds both
     * RecyclerViews and starts the slide-in animation on the sheet.
     */
    private fun initUI() {
        this.rootContainer.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent))
        boldTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        tvFeeDetailTitle!!.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tvFeeAmountYuan!!.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tvFeeAmount!!.typeface = boldTypeFace

        rvFeeDetails.layoutManager = LinearLayoutManager(_mActivity)
        rvFeeDetails.adapter = vehicleFeeAdapter
        rvFeeDetails.isNestedScrollingEnabled = false
        // For any non-zero mode, the stored serviceFeeId and serviceFeeName preferences are
        // cleared when the sheet opens, so an earlier selection is not reused. rentMode 0 keeps
        // them.
        if ((arguments?.getInt("rentMode") ?: 0) != 0) {
            ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeId", "")
            ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeName", "")
        }

        bottomAnimationIn = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_in)
        llVehicleAdvance.startAnimation(bottomAnimationIn)
        rvHuaBei.layoutManager = LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false)
        rvHuaBei.adapter = hbAdapter
    }

    /**
     * rentMode 0 renders the passed prepaidInfo straight away. Other modes start the query chain
     * with the nearby-return-shop lookup, whose answer arrives in showCrossRegionFee.
     */
    private fun initData() {
        if (rentMode == 0) {
            showPrepaidInfo(prepaidInfo)
            btSubmit!!.text = "我知道了"
        } else {
            if (presenter != null) {
                presenter.queryNearbyReturnShopDetail(shopInfo?.shopSeq ?: 0, returnShopInfo?.shopSeq ?: 0, mVehicle?.vin
                        ?: "", vehicleModelSeq)
            }
        }
        if (rentMode == 2) {
            tvVehicleMemberRules.text = Html.fromHtml("用车前请仔细阅读<font color=\'#38B43C\'>《会员守则》</font>")
            tvVehicleMemberRules.visibility = View.VISIBLE
        } else {
            tvVehicleMemberRules.visibility = View.GONE
        }
    }


    /**
     * Stores the new result and rebuilds mFeeList from empty for the current mode; a null result
     * leaves the old rows. rentMode 2 and 3 also request installment options for the new amount,
     * which come back in setHuaBeiStagingFee.
     */
    override fun showPrepaidInfo(prepaidInfo: PrepaidInfo?) {
        if (prepaidInfo != null) {
            this.prepaidInfo = prepaidInfo
            activityDeductionDto = prepaidInfo.activityDeductionDto
            mFeeList.clear()
            when (rentMode) {
                0 -> {
                    // payAdvanceFee 1 shows the prepaid title with the info icon. Any other value
                    // shows the estimate title with the text hints instead.
                    if (prepaidInfo.payAdvanceFee == 1) {
                        tvFeeDetailTitle.text = "预付款"
                        ivFeeAmountIntro.visibility = View.VISIBLE
                        tvFeeAmountIntro.visibility = View.GONE
                    } else {
                        tvFeeDetailTitle.text = "费用预估"
                        ivFeeAmountIntro.visibility = View.GONE
                        tvFeeAmountIntro.visibility = View.VISIBLE
                        tvFeeAmountDesc.visibility = View.VISIBLE
                    }
                    tvFeeAmount.text = Tools.getDecimalF(prepaidInfo.amount)
                    setTimeRentFeeData()
                }
                2 -> {
                    tvFeeAmount.text = Tools.getDecimalF(prepaidInfo.amount)
                    tvFeeDetailTitle.text = "预付款"
                    ivFeeAmountIntro.visibility = View.VISIBLE
                    tvFeeAmountDesc.visibility = View.GONE
                    setRentFeeData()
                    presenter?.getHuaBeiStagingFee(prepaidInfo.amount)
                }
                3 -> {
                    tvFeeAmount.text = Tools.getDecimalF(prepaidInfo.amount)
                    tvFeeDetailTitle.text = "预付款"
                    ivFeeAmountIntro.visibility = View.VISIBLE
                    setRentFeeData()
                    presenter?.getHuaBeiStagingFee(prepaidInfo.amount)
                }
            }
            vehicleFeeAdapter.setNewData(mFeeList)
        }
        // Sent once per instance, with whatever title and amount are shown at the first call, even
        // if that call had a null result.
        if (!isFirst) {
            ToolsAnalysysBury.pageView(_mActivity, "费用估算页面", tvFeeDetailTitle.text.toString() + "_" + tvFeeAmount.text)
            isFirst = true
        }
    }

    /**
     * Second step of the query chain. rentMode 2 goes on to the day-fee detail request. rentMode 3
     * builds the type list from bookVehicleModel and queries the prepaid amount directly. Any
     * other mode only stores crossRegionFee.
     */
    override fun showCrossRegionFee(bean: NearbyReturnBean?) {
        crossRegionFee = bean?.crossRegionFee?:0
        if (rentMode == 2) {
            // shopInfo has to be set here, because its seq is unwrapped with !!.
            presenter.rentDayFeeDetail(shopInfo?.shopSeq!!, mVehicle?.vin)
            btSubmit!!.text = "立即下单"
        } else if (rentMode == 3) {
            if (bookVehicleModel != null) {//获取费用是否选中
                chooseServiceFeeId = ""
                val dayRentAmountDetailList = bookVehicleModel!!.dayRentAmountDetail
                if (!dayRentAmountDetailList.isNullOrEmpty()) {
                    var i = 0
                    val len = dayRentAmountDetailList.size
                    while (i < len) {
                        if (dayRentAmountDetailList[i].checkStatus == 0 || dayRentAmountDetailList[i].checkStatus == 2) {
                            chooseServiceFeeId += dayRentAmountDetailList[i].type.toString() + ","
                        }
                        i++
                    }
                }
            }
            presenter.queryDailyOrderPrepaidInfo(chooseServiceFeeId!!, "", vehicleModelSeq,
                    rentMode, shopInfo?.shopSeq ?: 0, returnShopInfo?.shopSeq ?: 0, planReturnDate, planPickupDate,
                    packageId ?: 0, userCardNo,activityId, couponSeq, isSendVehService, shopInfo?.planPointDistance
                    ?: 0f, isSmqcSerivce, returnShopInfo?.planPointDistance ?: 0f)
            btSubmit!!.text = "立即下单"
            btSubmit?.setBackgroundResource(R.drawable.base_green_shape_25)
            // The breach-contract tip is only made visible in rentMode 3.
            val textView = view?.findViewById<TextView>(R.id.tv_get_breach_contract_tip)
            textView?.visibility = View.VISIBLE
        }
    }

    //设置分期手续费
    override fun setHuaBeiStagingFee(data: List<HuaBeiList>?) {
        // Replaces the options on every call. A null or empty list hides the installment section,
        // and stagingNum is left as it was.
        mHbList.clear()
        if(!data.isNullOrEmpty()){
            ll_huabei?.setVisibility(View.VISIBLE)
            rvHuaBei?.setVisibility(View.VISIBLE)
            mHbList.addAll(data)
            hbAdapter.setNewData(mHbList)
        }else{
            ll_huabei?.setVisibility(View.GONE)
            rvHuaBei?.setVisibility(View.GONE)
        }
    }

    /**
     * Rows for rentMode 0: each fee group becomes a title row followed by its detail rows. A
     * detail's descriptionLink comes from the timeFeeList entry with the same name, and if several
     * match, the last non-empty link wins. Only 取车服务费 gets the info icon.
     */
    private fun setTimeRentFeeData() {
        if (prepaidInfo?.feeDetails != null) {
            for (item in prepaidInfo?.getFeeDetails()!!) {
                var vehicleFeeInfo = VehicleFeeInfo(1, item.title, Tools.getDecimalF(item.price) + "元", defaultCheck = 0)
                mFeeList.add(vehicleFeeInfo)
                for (itemDetail in item.details) {
                    var descriptionLink = ""
                    timeFeeList?.let {
                        if (it.size > 0) {
                            for (item in it) {
                                if (itemDetail.title == item.name) {
                                    if (!TextUtils.isEmpty(item.descriptionLink)) {
                                        descriptionLink = item.descriptionLink ?: ""
                                    }
                                }
                            }
                        }
                    }
                    vehicleFeeInfo = VehicleFeeInfo(2, itemDetail.title, Tools.getDecimalF(itemDetail.price) + "元", descriptionLink = descriptionLink)
                    if (vehicleFeeInfo.name == "取车服务费") {
                        vehicleFeeInfo.hasIcon = 1
                    }
                    mFeeList.add(vehicleFeeInfo)
                }
            }
        }
    }


    /**
     * Third step for rentMode 2. It keeps the detail, rebuilds chooseServiceFeeId from the default
     * statuses, then queries the prepaid amount. With a null detail the query still runs, using
     * the previous id string, or an empty one if none was ever built.
     */
    override fun showRentDayFeeDetail(rentDayFeeDetail: RentDayFeeDetail?) {
        if (rentDayFeeDetail != null) {
            mRentDayFeeDetail = rentDayFeeDetail
            getDayServiceFeeId()
        }
        presenter.queryDailyOrderPrepaidInfo(chooseServiceFeeId ?: "", mVehicle!!.vin, mVehicle!!.vehicleModelSeq,
                2, shopInfo?.shopSeq ?: 0, returnShopInfo?.shopSeq ?: 0, planReturnDate, planPickupDate,
                packageId ?: 0, userCardNo, activityId, couponSeq, 0, 0f, 0, 0f)
    }


    /**
     * Builds the rentMode 2 value-added section: a total row, then one row per fee. Type 3 is
     * charged once; other types are unit price times the rounded day count, so 30 per day with
     * planUseDay 2.6 gives 3 days and 90. Every entry gets a row, but only checkStatus 0 or 2 adds
     * to the total.
     */
    private fun setDayServiceFeeData() {
        mTempFee.clear()
        dayServiceAmount = BigDecimal(0)
        if (mRentDayFeeDetail?.dayRentAmountDetail != null) {
            val dailyRentDetailList = mRentDayFeeDetail?.dayRentAmountDetail
            if (!dailyRentDetailList.isNullOrEmpty()) {
                for (item in dailyRentDetailList) {
                    val first = when (item.type) {
                        1 -> "日租服务费"
                        2 -> "畅行服务费"
                        3 -> "车辆整备费"
                        else -> ""
                    }
                    val second = DecimalFormat().format(item.unitPrice) + "元/天" + "*" + planUseDay.roundToInt() + "天"
                    var itemPirce = BigDecimal(0)
                    if (item.type == 3) {
                        itemPirce = BigDecimal(item.unitPrice.toDouble())
                        val vehicleFeeInfo = VehicleFeeInfo(2, first, Tools.getDecimalF(item.unitPrice) + "元", checkStatus = item.checkStatus, hasIcon = 1, configId = item.configId)
                        mTempFee.add(vehicleFeeInfo)
                    } else {
                        itemPirce = BigDecimal(item.unitPrice.toDouble()).multiply(BigDecimal(planUseDay.roundToInt()))
                        val vehicleFeeInfo = VehicleFeeInfo(2, first, second + "  " + Tools.getDecimalF(itemPirce.toFloat()) + "元", checkStatus = item.checkStatus, hasIcon = 1, configId = item.configId)
                        mTempFee.add(vehicleFeeInfo)
                    }

                    if (item.checkStatus == 0 || item.checkStatus == 2) {
                        dayServiceAmount = dayServiceAmount.add(itemPirce)
                    }
                }
                // The total row shows "0元" when nothing is selected and is placed before the item
                // rows collected in mTempFee.
                val vehicleFeeInfo = VehicleFeeInfo(1, "增值服务费", if (dayServiceAmount.toFloat() == 0f) "0元" else Tools.getDecimalF(dayServiceAmount.toFloat()) + "元", hasIcon = 0)
                mFeeList.add(vehicleFeeInfo)
                mFeeList.addAll(mTempFee)
            }
        }
    }


    /**
     * Resets chooseServiceFeeId to empty, then joins the configIds of entries with checkStatus 0
     * or 2 and saves them as serviceFeeId. When the detail list is null or empty, the preference
     * is not written.
     */
    private fun getDayServiceFeeId() {
        chooseServiceFeeId = ""
        if (mRentDayFeeDetail?.dayRentAmountDetail != null) {
            val dailyRentDetailList = mRentDayFeeDetail?.dayRentAmountDetail
            if (!dailyRentDetailList.isNullOrEmpty()) {
                for (item in dailyRentDetailList) {
                    if (item.checkStatus == 0 || item.checkStatus == 2) {
                        chooseServiceFeeId += item.configId.toString() + ","
                    }
                }
                ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeId", chooseServiceFeeId)
            }
        }
    }

    /**
     * 显示网点服务费以及取、还车服务费
     */
    private fun setReturnServiceFee() {
        // Returns without adding rows when there is no pickup shop.
        if (shopInfo == null) {
            return
        }
        // Pickup and return amounts come from different shop fields in each mode: rent amounts for
        // 0, daily amounts for 2, booking amounts for 3. With shopType 1 the return amount is read
        // from the pickup shop; otherwise from returnShopInfo, or 0 when it is absent.
        val rentShopAmountDetail = shopInfo!!.rentShopAmountDetail
        val dailyShopAmountDetail = shopInfo!!.dailyShopAmountDetail
        var deliveryServiceFee = 0f//取车网点服务费
        var mReturnShopDeliveryServiceFee = 0f//还车网点服务费
        when (rentMode) {
            0 -> {
                deliveryServiceFee = rentShopAmountDetail?.shopPickVehAmount ?: 0f
                mReturnShopDeliveryServiceFee = if (shopType == 1) {
                    rentShopAmountDetail?.shopReturnVehAmount ?: 0f
                } else {
                    returnShopInfo?.rentShopAmountDetail?.shopReturnVehAmount ?: 0f
                }
            }
            2 -> {
                deliveryServiceFee = dailyShopAmountDetail?.shopPickVehAmount ?: 0f
                mReturnShopDeliveryServiceFee = if (shopType == 1) {
                    dailyShopAmountDetail?.shopReturnVehAmount ?: 0f
                } else {
                    returnShopInfo?.dailyShopAmountDetail?.shopReturnVehAmount ?: 0f
                }
            }
            3 -> {
                deliveryServiceFee = shopInfo?.bookingPickvehAmount ?: 0f
                mReturnShopDeliveryServiceFee = if (shopType == 1) {
                    shopInfo?.bookingReturnvehAmount ?: 0f
                } else {
                    returnShopInfo?.bookingReturnvehAmount ?: 0f
                }
            }
        }


        // The group title shows only the pickup fee. A zero fee shows "0元" and adds no pickup row.
        val vehicleFeeInfo = VehicleFeeInfo(1, "网点服务费", if (deliveryServiceFee == 0f) "0元" else Tools.getDecimalF(deliveryServiceFee) + "元")
        mFeeList.add(vehicleFeeInfo)
        if (deliveryServiceFee > 0f) {
            //添加取车的网点费用
            val pickServiceVehicleFeeInfo = VehicleFeeInfo(2, "取车服务费", Tools.getDecimalF(deliveryServiceFee) + "元", hasIcon = 1)
            mFeeList.add(pickServiceVehicleFeeInfo)
        }

        // rentMode 0 shows pickup rows only. Other modes always add a return row, which shows "0元"
        // when nothing is charged, and end with a note row.
        if (rentMode != 0) {
            if (shopType == 1) {//同网点还车
                if (mReturnShopDeliveryServiceFee > 0f) {
                    val returnServiceFeeInfo = VehicleFeeInfo(2, "还车服务费", Tools.getDecimalF(mReturnShopDeliveryServiceFee) + "元", hasIcon = 1)
                    mFeeList.add(returnServiceFeeInfo)
                } else {
                    val returnServiceFeeInfo = VehicleFeeInfo(2, "还车服务费", "0元", hasIcon = 1)
                    mFeeList.add(returnServiceFeeInfo)
                }
                //同网点还车就隐藏跨区费
                val returnServiceFeeInfo = VehicleFeeInfo(4, "还车服务费，按实际还车时间和还车网点的费用收取", "")
                mFeeList.add(returnServiceFeeInfo)
            } else {//异地还车
                // With a return shop chosen, the cross-region row shows crossRegionFee. Without
                // one, both rows show hint text instead of an amount.
                if (returnShopInfo != null) {
                    if (mReturnShopDeliveryServiceFee > 0f) {
                        val returnServiceFeeInfo = VehicleFeeInfo(2, "还车服务费", Tools.getDecimalF(mReturnShopDeliveryServiceFee) + "元", hasIcon = 1)
                        mFeeList.add(returnServiceFeeInfo)
                    } else {
                        val returnServiceFeeInfo = VehicleFeeInfo(2, "还车服务费", "0元", hasIcon = 1)
                        mFeeList.add(returnServiceFeeInfo)
                    }
                    if(crossRegionFee == 0){
                        val returnServiceFeeInfo = VehicleFeeInfo(2, "跨区服务费", "0元", hasIcon = 1)
                        mFeeList.add(returnServiceFeeInfo)
                    }else{
                        val returnServiceFeeInfo = VehicleFeeInfo(2, "跨区服务费", crossRegionFee.toString()+"元", hasIcon = 1)
                        mFeeList.add(returnServiceFeeInfo)
                    }

                    val returnServiceFeeInfo = VehicleFeeInfo(4, "还车、跨区服务费，按实际还车时间和还车网点的费用收取", "")
                    mFeeList.add(returnServiceFeeInfo)
                } else {
                    val returnServiceFeeInfo = VehicleFeeInfo(2, "还车服务费", "部分网点收还车费，选择还车网点查看", hasIcon = 1)
                    mFeeList.add(returnServiceFeeInfo)

                    val crossRegionFeeInfo = VehicleFeeInfo(2, "跨区服务费", "异地还车收跨区费，选择还车网点查看", hasIcon = 1)
                    mFeeList.add(crossRegionFeeInfo)
                }

            }
        }
    }

    /**
     * Builds the rentMode 3 value-added section from bookVehicleModel's list. It first scans
     * prepaid groups with priceDetailType 5. titleType 8 gives the price and note for type 10
     * rows, and titleType 9 gives them for the 上门取车费 row. So prepaidInfo has to be stored first.
     */
    private fun setServiceFee() {
        var servicePriceList: MutableList<DayRentAmountInfo>? = null
        servicePriceList = bookVehicleModel?.dayRentAmountDetail
        var shangmenquchefeiicon = ""
        var tvFeeSmallDesc = ""
        var shangmenquchefei = 0f
        var shangmenquchefei38 = 0f
        if (prepaidInfo?.feeDetails != null) {
            for (item in prepaidInfo?.getFeeDetails()!!) {
                if(item.priceDetailType == 5){
                    if(item.details!=null){
                        for (itemDetail in item.details) {
                            if(itemDetail!!.titleType == 8){
                                shangmenquchefeiicon= itemDetail.amountAdditionDesc
                                shangmenquchefei= itemDetail.price
                            }else if(itemDetail!!.titleType == 9) {
                                tvFeeSmallDesc = itemDetail.amountAdditionDesc

                                shangmenquchefei38 = itemDetail.price
                            }

                        }
                    }
                }
            }
        }

        // Price per entry: type 3 uses unitPrice once, type 10 uses the titleType 8 price, and
        // other types use unitPrice times the rounded days. For example, unitPrice 20 with
        // planUseDay 3.2 gives 20 × 3 = 60.
        if (servicePriceList?.isEmpty() == false) {
            var itemPirce = BigDecimal(0)
            var chooseServiceAmount = BigDecimal(0)
            val list: MutableList<VehicleFeeInfo> = ArrayList()
            for (item in servicePriceList) {
                val priceSecond = DecimalFormat().format(item.unitPrice) + "元/天" + "*" + planUseDay.roundToInt() + "天"
                val itemType = item.type
                if (itemType == 3) {//车辆准备费
                    itemPirce = item.unitPrice
                } else if (itemType == 10) {//送车费
                    itemPirce = BigDecimal(shangmenquchefei.toString())
                } else {
                    itemPirce = item.unitPrice.multiply(BigDecimal(planUseDay.roundToInt()))
                }
                if ((shopInfo?.distance ?: 0) > 0) {
                    Tools.getKilometre2(shopInfo?.distance ?: 0)
                }
                val vehicleFeeInfo = VehicleFeeInfo(2, "",
                        (if (itemType == 3) {
                            Tools.getDecimalF(item.unitPrice.toFloat()) + "元"
                        }else if(itemType == 10){//送车费
                            Tools.getDecimalF(shangmenquchefei) + "元"
                        } else {
                            priceSecond + " " + Tools.getDecimalF(itemPirce.toFloat()) + "元"
                        }
                                ), checkStatus = item.checkStatus, purchaseDesc = item.purchaseDesc, type = item.type, hasIcon = 1)
                // When door pickup applies, a 上门取车费 row with checkStatus 2 is added once and its
                // price counted. It goes after the type 10 row if that entry comes first.
                // Otherwise it goes ahead of the first entry. The none check stops it being added
                // twice.
                if (isSmqcSerivce == 1 && shangmenquchefei38 > 0f) {
                    if ((returnShopInfo?.distance ?: 0) > 0) {
                        Tools.getKilometre2(returnShopInfo?.distance ?: 0)
                    }
                    if(10 == item.type){//送车费
                        if (shangmenquchefei > 0f) {
                            vehicleFeeInfo.amountAdditionDesc = shangmenquchefeiicon
                            list.add(vehicleFeeInfo)
                        }

                        if (list.none { it.name == "上门取车费" }) {
                            val smqcPriceFeeInfo = VehicleFeeInfo(2, "上门取车费", Tools.getDecimalF(shangmenquchefei38) + "元", checkStatus = 2, hasIcon = 1, amountAdditionDesc = tvFeeSmallDesc)
                            list.add(smqcPriceFeeInfo)
                            chooseServiceAmount = chooseServiceAmount.add(BigDecimal(shangmenquchefei38.toString()))
                        }
                    }else{
                        if(list.isEmpty()){
                            val smqcPriceFeeInfo = VehicleFeeInfo(2, "上门取车费", Tools.getDecimalF(shangmenquchefei38) + "元", checkStatus = 2, purchaseDesc = Tools.getKilometre(prepaidInfo?.planReturnPointDistance?.toInt()
                                    ?: 0), hasIcon = 1, amountAdditionDesc = tvFeeSmallDesc)
                            list.add(smqcPriceFeeInfo)
                            list.add(vehicleFeeInfo)
                            chooseServiceAmount = chooseServiceAmount.add(BigDecimal(shangmenquchefei38.toString()))
                        }else{
                            list.add(vehicleFeeInfo)
                        }
                    }
                } else {
                    // Without door pickup, type 10 rows appear only when the titleType 8 price is
                    // positive. All other types always get a row.
                    if(10 == vehicleFeeInfo.type){
                        if (shangmenquchefei > 0f) {
                            vehicleFeeInfo.amountAdditionDesc = shangmenquchefeiicon
                            list.add(vehicleFeeInfo)
                        }
                    }else{
                        list.add(vehicleFeeInfo)
                    }

                }
                // Entries with checkStatus 0 or 2 add their price. The door pickup amount was
                // already added above, since its status is fixed at 2.
                if (item.checkStatus == 0 || item.checkStatus == 2) {
                    chooseServiceAmount = itemPirce.add(chooseServiceAmount)
                }
            }
            // The total row is added before the collected rows, so the section reads title first,
            // then items.
            val dayServiceFeeFeeInfo = VehicleFeeInfo(1, "增值服务费", if (chooseServiceAmount.toFloat() == 0f) "0元" else Tools.getDecimalF(chooseServiceAmount.toFloat()) + "元", hasIcon = 0)
            mFeeList.add(dayServiceFeeFeeInfo)
            mFeeList.addAll(list)
        }
    }

    /**
     * Builds rows for rentMode 2 and 3 from the prepaid groups. Groups titled 网点服务费 and 增值服务费 are
     * skipped, because those sections are built locally. They are inserted right after the 车辆租金
     * group: value-added first, then the shop fees.
     */
    private fun setRentFeeData() {
        var vehicleFeeInfo: VehicleFeeInfo
        // Writes the feeId preference: the packageId, or "1" when it is null or 0.
        if (packageId != null && packageId != 0L) {
            ApiUtils.setSharedPreferencesValue(context, "feeId", packageId.toString())
        } else {
            ApiUtils.setSharedPreferencesValue(context, "feeId", "1")
        }
        if (prepaidInfo?.feeDetails != null) {
            for (item in prepaidInfo?.getFeeDetails()!!) {
                if (item.title != "网点服务费" && item.title != "增值服务费") {
                    val titleFeeInfo = VehicleFeeInfo(1, item.title, Tools.getDecimalF(item.price) + "元", defaultCheck = 0)
                    mFeeList.add(titleFeeInfo)
                    for (itemDetail in item.details) {
                        // Details with titleType 9, or titled 套餐费 or 标准计费, get their
                        // appDisplayName appended after a space. Other details show the title
                        // alone.
                        if (itemDetail!!.titleType == 9 || itemDetail!!.title == "套餐费") {
                            vehicleFeeInfo = VehicleFeeInfo(2, itemDetail.title + " " + itemDetail.appDisplayName, Tools.getDecimalF(itemDetail!!.price) + "元")
                        } else {
                            if (itemDetail.title == "标准计费") {
                                vehicleFeeInfo = VehicleFeeInfo(2, itemDetail.title + " " + itemDetail.appDisplayName, Tools.getDecimalF(itemDetail!!.price) + "元")
                            } else {
                                vehicleFeeInfo = VehicleFeeInfo(2, itemDetail.title, Tools.getDecimalF(itemDetail!!.price) + "元")
                            }
                        }
                        mFeeList.add(vehicleFeeInfo)
                    }
                }
                // A rent group whose first detail is 套餐费 gets a row of kind 5 added after its
                // details. The locally built sections follow.
                if (item.title == "车辆租金") {
                    if (item.details.size >= 1) {
                        if (item.details[0].title == "套餐费") {
                            val packageFeeInfo = VehicleFeeInfo(5, "", "")
                            mFeeList.add(packageFeeInfo)
                        }
                    }
                    if (rentMode == 2) {
                        setDayServiceFeeData()
                    } else if (rentMode == 3) {
                        setServiceFee()
                    }
                    setReturnServiceFee()

                }
            }
        }
    }

    /**
     * msg is ignored. Loading is shown by posting an event: BaseLoadingEvent in rentMode 3,
     * ShowLoadingEvent otherwise, matching the events hideProgressDialog posts.
     */
    override fun showProgressDialog(msg: String) {
        if (rentMode == 3) {
            BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
        } else {
            BusManager.getBus().post(ShowLoadingEvent("", 3, 1))
        }
    }

    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    override fun hideProgressDialog() {
        if (rentMode == 3) {
            BusManager.getBus().post(BaseLoadingEvent(0, 1))
        } else {
            BusManager.getBus().post(ShowLoadingEvent(0))
        }
    }

    override fun toLogin() {
        val loginFragment = RouteUtils.getLoginFragment(false)
        startFragment(loginFragment)
    }

    /**
     * Reached after the token check from the submit button. rentMode 0 saves the ids and names of
     * fees that are default-checked or forced in vehicleDetail; other modes save
     * chooseServiceFeeId. Then book(null) builds the order request directly.
     */
    override fun checkTokenSuccess() {
        if (rentMode == 0) {
            var serviceStr = ""
            var serviceStrHint = ""
            if (vehicleDetail != null && vehicleDetail!!!!.serviceFeeList != null) {
                val serviceFeeList = vehicleDetail!!.serviceFeeList
                for (item in serviceFeeList) {
                    if (item.defaultCheck == 1 || item.isForceCharge == 1) {
                        serviceStr += item.configId.toString() + ","
                        serviceStrHint += item.feeName + ","
                    }
                }
            }
            ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeId", serviceStr)
            ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeName", serviceStrHint)
        } else {
            ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeId", chooseServiceFeeId)
        }
        book(null)

    }

    /**
     * A new BookCarDialog is built on every call with the given transfer station and status, then
     * shown.
     */
    override fun hintShop(transferStation: TransferStation?, status: Int) {
        if (bookCarDialog != null) {
            bookCarDialog = null
        }
        bookCarDialog = BookCarDialog(_mActivity, transferStation, status)
        if (bookCarDialog != null) {
            bookCarDialog!!.show()
        }
    }

    /**
     * Finishes the host activity, then posts AnalogClickMapEvent with 1 on the bus.
     */
    override fun toVipSuccess() {
        _mActivity!!.finish()
        BusManager.getBus().post(AnalogClickMapEvent(1))
    }

    /**
     * Dismisses any open orderVehicleDialog and shows a new one-button dialog with 8 as its last
     * argument. cancelOrder does the same with 0.
     */
    override fun showInspection(msg: String?) {
        orderVehicleDialog?.dismiss()
        orderVehicleDialog = DialogNoTitleOneButton(_mActivity, msg, "我知道了", 8)
        if (orderVehicleDialog != null) {
            orderVehicleDialog!!.show()
        }
    }

    /**
     * rentMode 3 posts the success event and pops back to the main fragment's id. Other modes
     * finish the activity and post the event 600 ms later through a main-looper Handler, so it is
     * posted after the finish call.
     */
    override fun orderSuccess() {
        if (rentMode == 3) {
            BusManager.getBus().post(OrderSuccessShowEvent(true, 1))
            fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
        } else {
            val handler = Handler(Looper.getMainLooper())
            val showEventRunnable = Runnable { BusManager.getBus().post(OrderSuccessShowEvent(true, 0)) }
            handler.postDelayed(showEventRunnable, 600)
            _mActivity!!.finish()
        }
    }

    /**
     * Does nothing without versionResultBean. The dialog is created once and shown again on later
     * calls.
     */
    override fun showVersionDialog() {
        if (versionResultBean == null) {
            return
        }
        if (versionTipDialog == null) {
            versionTipDialog = VersionTipDialog(_mActivity, versionResultBean)
        }
        if (versionTipDialog != null) {
            versionTipDialog!!.show()
        }
    }

    override fun toDeposit(msg: String?) {
        val detopitNewFragment = RouteUtils.getDetopitNewFragment()
        startFragment(detopitNewFragment)
    }

    /**
     * Leaves the flow: pops back to the main fragment in rentMode 3, and finishes the activity
     * otherwise.
     */
    override fun UnionPayDialog() {
        if (rentMode == 3) {
            fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
        } else {
            _mActivity!!.finish()
        }
    }

    override fun showMyIllegal(msg: String?) {
        val violationFragment = RouteUtils.getViolationFragment(msg)
        startFragment(violationFragment)
    }

    override fun cancelOrder(msg: String?) {
        orderVehicleDialog?.dismiss()
        orderVehicleDialog = DialogNoTitleOneButton(_mActivity, msg, "我知道了", 0)
        if (orderVehicleDialog != null) {
            orderVehicleDialog!!.show()
        }
    }

    /**
     * The dialog is created once and kept until hideLivenessDialog clears it. Its
     * setOnClickCacncle callback asks for CALL_PHONE and dials a fixed number when granted. When
     * denied, it shows a toast and opens the app detail settings page.
     */
    override fun showLivenessDialog() {
        ToolsAnalysysBury.dialogShow(_mActivity, "认证提示弹窗", "系统提示", "暂未检测到有效的认证照片，无法预约车辆", "")
        if (loginDialog == null) {
            loginDialog = LoginDialog(_mActivity, "暂未检测到有效的认证照片，无法预约车辆", "请联系客服进行处理", "取消", "联系客服")
            if (loginDialog != null) {
                loginDialog!!.setCancelable(false)
            }
            loginDialog!!.setOnClickSure {
                hideLivenessDialog()
            }
            loginDialog!!.setOnClickCacncle {
                hideLivenessDialog()
                try {
                    val rxPermissions = RxPermissions(_mActivity)
                    rxPermissions.requestEach(Manifest.permission.CALL_PHONE).subscribe { permission ->
                        if (permission.granted) {
                            // ACTION_CALL needs the granted permission. A failed start is only
                            // logged.
                            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"))
                            try {
                                _mActivity.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                            DeviceUtil.gotoAppDetailSetting(_mActivity, "com.example.carsharing")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (loginDialog != null) {
            loginDialog!!.show()
        }
    }

    /**
     * Built once and cleared by dissmissDepositDialog. Its setOnClickCacncle callback opens
     * liveness capture when CommonConfig.isForeign is 0, and the foreign certification page
     * otherwise.
     */
    override fun showUpdataFaceDialog() {
        ToolsAnalysysBury.dialogShow(_mActivity, "认证提示弹窗", "系统提示", "根据相关法律规定，您需要先进行人脸信息验证才可租车", "")
        if (depositDoubleDialog == null) {
            depositDoubleDialog = DepositDoubleDialog(_mActivity, "", "根据相关法律规定，您需要先进行人脸信息验证才可租车", "取消", "去人脸验证")
            depositDoubleDialog!!.setOnClickSure {
                dissmissDepositDialog()
            }
            depositDoubleDialog!!.setOnClickCacncle {
                dissmissDepositDialog()
                if (CommonConfig.isForeign == 0) {
                    startLivenessActivity()
                } else {
                    val fragment = RouteUtils.startForeignCertification("", true)
                    startFragment(fragment)
                }
            }
        }
        if (depositDoubleDialog != null) {
            depositDoubleDialog!!.show()
        }
    }

    /**
     * requestEach emits one result per permission. The capture activity starts only after all
     * three are granted, and uses motionRequestCodeBD so onActivityResult can route the result. A
     * denial with the rationale flag false, meaning the system will not ask again, shows the
     * settings dialog; a plain denial does nothing.
     */
    private fun startLivenessActivity() {
        val permissions = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        grantedCount = 0
        try {
            val rxPermissions = RxPermissions(_mActivity)
            rxPermissions.requestEach(*permissions).subscribe { permission ->
                if (permission.granted) {
                    grantedCount++
                    if (grantedCount >= permissions.size) {
                        val intent = Intent(context, FaceLivenessExpActivity::class.java)
                        intent.putExtra("step", 0)
                        intent.putExtra("operationType", 7)
                        startActivityForResult(intent, motionRequestCodeBD)
                    }
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    showPermissionDialog()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Hides loading and offers a retry that reruns the permission check and liveness capture. A
     * new dialog is built on each failure.
     */
    override fun checkFaceFail() {
        hideProgressDialog()
        val depositDoubleDialog = DepositDoubleDialog(_mActivity, "", "人脸验证失败，请确认是本人操作", "放弃", "再次尝试")
        depositDoubleDialog.setCancelable(true)
        depositDoubleDialog.setOnClickSure {
            depositDoubleDialog.dismiss()
        }
        depositDoubleDialog.setOnClickCacncle {
            depositDoubleDialog.dismiss()
            startLivenessActivity()
        }
        depositDoubleDialog.show()
    }

    override fun pickedUpOrderDialog() {
        ToolsAnalysysBury.dialogShow(_mActivity, "预约失败弹窗", "业务规则提示", _mActivity.resources.getString(R.string.dialog_msg1), "")
        val fragment = CommonOneButtonDialogFragment(false, 1, null)
        fragment.show((getContext() as FragmentActivity).supportFragmentManager, "CommonOneButtonDialogFragment")
    }

    /**
     * Ignores code and msg and asks the presenter for the pickup shop's vehicle list with 1.
     */
    override fun alreadyBooking(code: Int, msg: String?) {
        presenter?.getVehicleList(shopInfo, 1)
    }

    /**
     * Routes to the first unmet verification. Identity states 1, 5 and 7 open the ID page with
     * that state, 2 opens face certification, and 3 opens the review page. Any other identity
     * state goes on to licence states 1, 2, 4, 6, 7 and 8. A licence state not listed does
     * nothing, and a null bean returns at once.
     */
    override fun showCertification(idCardIdentityBean: IdCardIdentityBean?, driverLicenseInfo: DriverLicenseInfo?) {
        if (idCardIdentityBean == null || driverLicenseInfo == null) {
            return
        }
        if (idCardIdentityBean.state == 1 || idCardIdentityBean.state == 5 || idCardIdentityBean.state == 7) {
            if (idCardIdentityBean.state == 1) {
                showMessage("请先完成您的身份认证")
            } else if (idCardIdentityBean.state == 5) {
                showMessage("身份认证失败，请先完成您的身份认证")
            } else if (idCardIdentityBean.state == 7) {
                showMessage("身份证已过期，请先更新驾照")
            }
            start(RouteUtils.getIdCardAuthenticationFragment(idCardIdentityBean.state, idCardIdentityBean.identityType))
        } else if (idCardIdentityBean.state == 2) {
            showMessage("请先完成您的身份认证")
            start(RouteUtils.startFaceCertification(""))
        } else if (idCardIdentityBean.state == 3) {
            showMessage("身份认证审核中，请先完成您的身份认证")
            start(RouteUtils.getIdCardSuccessFragment(true))
        } else {
            if (driverLicenseInfo.state == 1) {
                showMessage("驾照未认证")
                start(RouteUtils.getDriveCertification())
            } else if (driverLicenseInfo.state == 2) {
                showMessage("驾照审核中")
                RouteUtils.startIdentityReview(_mActivity)
            } else if (driverLicenseInfo.state == 4) {
                showMessage("驾照审核失败")
                start(RouteUtils.getDriveCertificationFail(driverLicenseInfo))
            } else if (driverLicenseInfo.state == 6) {
                showMessage("驾照已过期")
                start(RouteUtils.startCheckUpSuccess(driverLicenseInfo))
            } else if (driverLicenseInfo.state == 7) {
                showMessage("驾照审核失败")
                start(RouteUtils.getDriveNewFailFragment(driverLicenseInfo))
            } else if (driverLicenseInfo.state == 8) {
                showMessage("驾照审核中")
                RouteUtils.startIdentityNewReview(_mActivity)
            }
        }
    }


    /**
     * Runs on a BookVehicleEvent, and directly from checkTokenSuccess with null. It finds the
     * first package of type 1 that has a start-price description and rebuilds unCheckFeeList with
     * the optional fees left unselected. It then sets userPageFrom to 3 and asks the presenter to
     * place the order with the discount choice and stagingNum.
     */
    @Subscribe
    fun book(event: BookVehicleEvent?) {
        var isFree = false
        var sparedMinutes = ""
        var feePackageInfo: FeePackage? = null
        if (VehicleDetailTimeFragment.feePackageList != null) {
            for (item in VehicleDetailTimeFragment.feePackageList) {
                if (item.packageType == 1 && !TextUtils.isEmpty(item.startPriceDescFormat)) {
                    feePackageInfo = item
                    break
                }
            }
        }
        if (feePackageInfo != null) {
            isFree = true
            sparedMinutes = String.format(feePackageInfo.startPriceDesc, feePackageInfo.startPrice)
        }
        unCheckFeeList.clear()
        // rentMode 2 keeps only types 1 and 2 that are unselected (checkStatus 1) and have a
        // non-empty purchaseDesc, copying unit price and day count for the dialog.
        if (rentMode == 2) {
            if (mRentDayFeeDetail != null && mRentDayFeeDetail!!.dayRentAmountDetail != null) {
                val dayRentDetailList = mRentDayFeeDetail!!.dayRentAmountDetail
                for (item in dayRentDetailList) {
                    if (item.type == 1 || item.type == 2) {

                    } else {
                        continue
                    }
                    if (item.checkStatus == 1) {
                        val mFeeDialog = ServiceFeeDialogBean()
                        mFeeDialog.type = item.type
                        mFeeDialog.checkStatus = 1
                        mFeeDialog.configId = item.configId
                        mFeeDialog.unitPrice = Tools.getBigDecimal(item.unitPrice)
                        mFeeDialog.day = planUseDay
                        if (!TextUtils.isEmpty(item.purchaseDesc)) {
                            mFeeDialog.description = item.purchaseDesc
                        } else {
                            mFeeDialog.description = item.description
                        }
                        if (!TextUtils.isEmpty(item.purchaseDesc)) {
                            unCheckFeeList.add(mFeeDialog)
                        }
                    }
                }
            }
        } else if (rentMode == 0) {
            // rentMode 0 offers each fee with defaultCheck 0 and a purchaseDesc, as type 5, with a
            // price text when both priceNum and priceDesc exist. rentMode 3 leaves the list empty.
            if (vehicleDetail != null && vehicleDetail!!.serviceFeeList != null) {
                for (item in vehicleDetail!!.serviceFeeList) {
                    if (item.defaultCheck == 0) {
                        if (!TextUtils.isEmpty(item.purchaseDesc)) {
                            val mFeeDialog = ServiceFeeDialogBean()
                            mFeeDialog.type = 5
                            mFeeDialog.feeName = item.feeName
                            mFeeDialog.configId = item.configId
                            mFeeDialog.checkStatus = 1
                            if (!TextUtils.isEmpty(item.priceNum) && !TextUtils.isEmpty(item.priceDesc)) {
                                mFeeDialog.priceDesc = Tools.getSpannableText3(item.priceNum, item.priceDesc).toString()
                            }
                            mFeeDialog.description = item.purchaseDesc
                            unCheckFeeList.add(mFeeDialog)
                        }
                    }
                }
            }
        }
        if (isFree && rentMode == 0) {
            val mFeeDialog = ServiceFeeDialogBean()
            mFeeDialog.type = 4
            mFeeDialog.checkStatus = 4
            mFeeDialog.description = "该车型设置了用车即收取$sparedMinutes"
        }
        CommonConfig.userPageFrom = 3
        (presenter as VehicleFeePresenter).setVehicleOrder(mVehicle, shopInfo, planUseDay.toDouble(), unCheckFeeList,userCardNo,activityId, couponSeq,stagingNum)
    }

    /**
     * Dismisses the dialog and drops the reference, so the next showLivenessDialog builds a new
     * one with fresh callbacks.
     */
    private fun hideLivenessDialog() {
        if (loginDialog != null) {
            loginDialog!!.dismiss()
            loginDialog = null
        }
    }

    /**
     * Same pattern as hideLivenessDialog, for the face verification prompt.
     */
    private fun dissmissDepositDialog() {
        if (depositDoubleDialog != null) {
            depositDoubleDialog!!.dismiss()
            depositDoubleDialog = null
        }
    }


    /**
     * Built once and cleared by hidePermissionDialog. Its setOnClickCacncle callback opens the
     * system settings.
     */
    private fun showPermissionDialog() {
        if (doubleButtonDialog == null) {
            doubleButtonDialog = DoubleButtonDialog(_mActivity, "提示", "刷脸开门需要相机、文件读取权限，请到设置打开", "", "取消", "确定")
            doubleButtonDialog!!.setOnClickSure {
                hidePermissionDialog()
            }
            doubleButtonDialog!!.setOnClickCacncle {
                hidePermissionDialog()
                DeviceUtil.gotoSetting(_mActivity)
            }
        }
        if (doubleButtonDialog != null) {
            doubleButtonDialog!!.show()
        }
    }

    private fun hidePermissionDialog() {
        if (doubleButtonDialog != null) {
            doubleButtonDialog!!.dismiss()
            doubleButtonDialog = null
        }
    }


    /**
     * Only events with operationType 7 are kept, the same value startLivenessActivity puts in its
     * intent. The key and secret are stored here and uploaded in onResume.
     */
    @Subscribe
    fun getBaiduFaceResult(baiDuFaceEvent: BaiDuFaceEvent?) {
        if (baiDuFaceEvent != null) {
            if (baiDuFaceEvent.operationType === 7) {
                doEventBus = true
                baiduDataKey = baiDuFaceEvent.dataKey
                baiduSecBase64 = baiDuFaceEvent.secBase64
            }
        }
    }

    /**
     * Uploads a stored face result once, then clears the flag. The key is passed both as the load
     * handle and as the file source.
     */
    override fun onResume() {
        super.onResume()
        if (doEventBus) {
            faceUploadSuccess(null, baiduDataKey, baiduDataKey, baiduSecBase64)
        }
        doEventBus = false
    }


    /**
     * OK results with data upload the face data, and both request codes pass dataKey twice. Only
     * motionRequestCodeBD forwards secBase64. A cancel is ignored, and any other result code
     * offers a retry.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == motionRequestCodeBD) {
                if (data != null) {
                    val uploadUrl: String? = data.getStringExtra("uploadUrl")
                    val dataKey = data.getByteArrayExtra("dataKey")
                    faceUploadSuccess(uploadUrl, dataKey, dataKey, data.getStringExtra("secBase64"))
                }
            } else if (requestCode == motionRequestCodeSt) {
                if (data != null) {
                    val uploadUrl: String? = data.getStringExtra("uploadUrl")
                    val dataKey = data.getByteArrayExtra("dataKey")
                    faceUploadSuccess(uploadUrl, dataKey, dataKey, null)
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
        } else {
            val depositDoubleDialog = DepositDoubleDialog(_mActivity, "", "人脸识别失败", "放弃", "再次尝试")
            depositDoubleDialog.setCancelable(true)
            depositDoubleDialog.setOnClickSure {
                depositDoubleDialog.dismiss()
            }
            depositDoubleDialog.setOnClickCacncle {
                depositDoubleDialog.dismiss()
                startLivenessActivity()
            }
            depositDoubleDialog.show()
        }
    }


    /**
     * Shows loading, then hands loadHandle, fileSource and secBase64 to the presenter's face
     * picture upload.
     */
    private fun faceUploadSuccess(uploadUrl: String?, loadHandle: ByteArray?, fileSource: ByteArray?, secBase64: String?) {
        showProgressDialog("")
        presenter.orderVehicleUpdateFaceRecognitionPic("", loadHandle, fileSource, secBase64)
    }

    /**
     * After the health authorisation event, asks the presenter whether to show the service fee
     * dialog. rentMode 3 passes the booking data; other modes pass the vehicle and unCheckFeeList.
     */
    @Subscribe
    fun healthCodeAuthSuccess(event: HealthAuthSuccessEvent) {
        showProgressDialog("")
        if (rentMode == 3) {
            presenter.isShowServiceFeeDialog(shopInfo, planPickupDate, planReturnDate, planUseDay, bookVehicleModel, returnShopInfo)
        } else {
            (presenter as VehicleFeePresenter).isShowServiceFeeDialog(mVehicle, unCheckFeeList)
        }
    }

    /**
     * Merges the fees the user added in the service fee dialog into the current selection, then
     * continues with appointment in rentMode 3 and sureOrder otherwise. A null or empty list
     * leaves the selection as it was.
     */
    @Subscribe
    fun sureServiceFeeDialog(event: ServiceFeeDialogEvent?) {
        val list: MutableList<ServiceFeeDialogBean>? = event?.serviceList
        showProgressDialog("")
        if (!list.isNullOrEmpty()) {
            if (rentMode == 0) {
                // rentMode 0 rebuilds the id and name strings from scratch. It takes default or
                // forced fees, plus any listed fee with the same feeName, which is also marked
                // defaultCheck 1.
                var ids: StringBuilder = java.lang.StringBuilder()
                var serviceStrHint: StringBuilder = java.lang.StringBuilder()
                if (vehicleDetail?.serviceFeeList != null) {
                    for (item in vehicleDetail?.serviceFeeList!!) {
                        if (item.defaultCheck == 1 || item.isForceCharge == 1) {
                            ids.append(item.configId).append(",")
                            serviceStrHint.append(item.feeName).append(",")
                        } else {
                            for (filterItem in list) {
                                if (filterItem.feeName == item.feeName) {
                                    ids.append(filterItem.configId).append(",")
                                    serviceStrHint.append(filterItem.feeName).append(",")
                                    item.defaultCheck = 1
                                }
                            }
                        }
                    }
                }
                ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeId", ids.toString())
                ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeName", serviceStrHint.toString())
            } else if (rentMode == 2) {
                // rentMode 2 appends the chosen configIds to the existing string: "11," plus id 12
                // becomes "11,12,".
                for (item in list) {
                    chooseServiceFeeId += item.configId.toString() + ","
                }
                ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeId", chooseServiceFeeId)
            } else if (rentMode == 3) {
                // rentMode 3 marks entries of matching type as selected (checkStatus 0) in
                // bookVehicleModel, which the appointment call then reads.
                if (bookVehicleModel != null) {//获取费用是否选中
                    if (bookVehicleModel!!.dayRentAmountDetail != null) {
                        bookVehicleModel!!.dayRentAmountDetail.forEach { entity ->
                            list?.forEach { filterItem ->
                                if (entity.type == filterItem.type) {
                                    entity.checkStatus = 0
                                }
                            }
                        }
                    }
                }
            }
        }
        if (rentMode == 3) {
            presenter.appointment(shopInfo, planPickupDate, planReturnDate, planUseDay, bookVehicleModel, returnShopInfo)
        } else {
            presenter.sureOrder(mVehicle)
        }
    }

    /**
     * Submits with the pickup shop's seq, the vin and the model seq as a string. shopInfo has to
     * be set, because it is unwrapped with !!.
     */
    @Subscribe
    fun submitOrder(orderVehicleEvent: OrderVehicleEvent?) {
        if (presenter != null) {
            presenter.submitOrder(shopInfo!!.shopSeq, mVehicle?.vin, "" + mVehicle?.vehicleModelSeq)
        }
    }

    /**
     * Dispatches dialog confirmations by operationType. 8 is handled as an order success, and 19
     * retries the order with no unchecked fee list. 30 to 32 finish the activity and post a
     * VehicleBookedEvent carrying the shop and the type. Other values are ignored.
     */
    @Subscribe
    fun submitOrder(dialogSureEvent: DialogSureEvent) {
        if (dialogSureEvent.operationType == 8) {
            orderSuccess()
        } else if (dialogSureEvent.operationType == 19) {
            showProgressDialog("")
            CommonConfig.userPageFrom = 3
            (presenter as VehicleFeePresenter).setVehicleOrder(mVehicle, shopInfo, planUseDay.toDouble(), null,userCardNo,activityId, couponSeq,stagingNum)
        } else if (dialogSureEvent.operationType == 30 || dialogSureEvent.operationType == 31 || dialogSureEvent.operationType == 32) {
            _mActivity.finish()
            val bookedEvent = VehicleBookedEvent()
            bookedEvent.setShopInfo(shopInfo)
            bookedEvent.dialogType = dialogSureEvent.operationType
            BusManager.getBus().post(bookedEvent)
        }
    }

    /**
     * Applies a new discount choice from the event and queries the price again with the current
     * fee ids, using the vehicle's vin and model seq or their fallbacks. chooseServiceFeeId is
     * unwrapped with !!, so it has to have been built before.
     */
    @Subscribe
    fun refreshPrepaidInfo(event: RefreshPrepaidEvent) {
        this.userCardNo = event.userCardNo
        this.activityId = event.activityId
        this.couponSeq = event.couponSeq
        presenter.queryDailyOrderPrepaidInfo(chooseServiceFeeId!!, mVehicle?.vin ?: "", mVehicle?.vehicleModelSeq
                ?: vehicleModelSeq, rentMode, shopInfo?.shopSeq ?: 0, returnShopInfo?.shopSeq ?: 0, planReturnDate, planPickupDate,
                packageId ?: 0, userCardNo, activityId = activityId, couponSeq = couponSeq, isSendVehService, shopInfo?.planPointDistance
                ?: 0f, isSmqcSerivce, returnShopInfo?.planPointDistance ?: 0f)
    }

    /**
     * This fragment does not push the target itself. rentMode 3 posts
     * StartMainBrotherFragmentEvent, and other modes post StarFragmentEvent.
     */
    private fun startFragment(fragment: SupportFragment) {
        if (rentMode == 3) {
            BusManager.getBus().post(StartMainBrotherFragmentEvent(fragment))
        } else {
            BusManager.getBus().post(StarFragmentEvent(fragment))
        }
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initView(view: View?) {}
    /**
     * Always consumes the back press. A press that passes the fast-click check starts the exit
     * animation, which pops this fragment when it ends.
     */
    override fun onBackPressedSupport(): Boolean {
        if (Tools.isNotFastClick()) {
            removeSelf()
        }
        return true
    }


    /**
     * Clears the dim background, builds the 500 ms slide-out once, and pops in onAnimationEnd. A
     * running animation is not restarted, so repeated taps pop only once. Clearing
     * bottomAnimationOut at the end lets a later call build a new one.
     */
    private fun removeSelf() {
        val flVehicleAdvance: LinearLayout? = view?.findViewById(R.id.flVehicleAdvance)
        flVehicleAdvance?.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent))
        if (bottomAnimationOut == null) {
            bottomAnimationOut = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_out)
            bottomAnimationOut?.duration = 500
            bottomAnimationOut?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    bottomAnimationOut = null
                    view?.findViewById<LinearLayout>(R.id.llVehicleAdvance)?.visibility = View.GONE
                    pop()
                }

                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationStart(animation: Animation) {

                }
            })
        }
        if (!bottomAnimationOut!!.hasStarted() || bottomAnimationOut!!.hasEnded()) {
            val llVehicleAdvance: LinearLayout? = view?.findViewById<LinearLayout>(R.id.llVehicleAdvance)
            llVehicleAdvance?.startAnimation(bottomAnimationOut)
        }
    }

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * Three factories, one for each initPage branch. Each writes only the keys its branch reads,
     * so the rentMode passed has to match the factory.
     */
    companion object {
        /**
         * Display-only factory for rentMode 0. The prepaid result is already known, and
         * timeFeeList is stored only when present.
         */
        fun newInstance(rentMode: Int, prepaidInfo: PrepaidInfo?, timeFeeList: MutableList<VehicleFeeInfo>?, shopInfo: ShopInfo?): VehicleDetailAdvancePayFragment? {

            val args = Bundle()
            val fragment = VehicleDetailAdvancePayFragment()
            args.putSerializable("prepaidInfo", prepaidInfo)
            args.putInt("rentMode", rentMode)
            if (timeFeeList != null) {
                args.putSerializable("timeFeeList", timeFeeList as Serializable)
            }
            args.putSerializable("shopInfo", shopInfo)
            fragment.arguments = args
            return fragment
        }

        /**
         * Factory for modes other than 0 and 3. The vehicle is required, and the discount
         * arguments default to -2, -1 and "-2" like the fields. isSendVehService and isSmqcSerivce
         * are not written, so they stay 0.
         */
        fun newInstance(rentMode: Int, vehicle: Vehicle, shopInfo: ShopInfo?,
                        planpickupdatetime: String, planReturnupdatetime: String, returnShopInfo: ShopInfo?,
                        packageId: Long, userCardNo: Long=-2,  activityId:Long = -1,couponSeq:String="-2",
                        planUseDay: Float, dailyPackageItemInfo: DailyPackageItemInfo): VehicleDetailAdvancePayFragment? {
            val args = Bundle()
            val fragment = VehicleDetailAdvancePayFragment()
            args.putInt("rentMode", rentMode)
            args.putSerializable("vehicle", vehicle as Serializable)
            args.putSerializable("shopInfo", shopInfo)
            args.putSerializable("dailyPackageItemInfo", dailyPackageItemInfo)
            args.putString("planpickupdatetime", planpickupdatetime)
            args.putString("planReturnupdatetime", planReturnupdatetime)
            args.putSerializable("returnShopInfo", returnShopInfo)
            args.putLong("packageId", packageId)
            args.putLong("userCardNo", userCardNo)
            args.putLong("activityId",activityId)
            args.putString("couponSeq",couponSeq)
            args.putFloat("planUseDay", planUseDay)
            fragment.arguments = args
            return fragment
        }

        /*预约订单*/
        fun newInstance(rentMode: Int, requestPackageInfo: RequestPackageInfo?, bookVehicleModel: BookVehicleModel?,
                        shopInfo: ShopInfo?, returnShopInfo: ShopInfo?, isSendVehService: Int, planUseDay: Float, isSmqcSerivce: Int, dayPackageInfo: DayPackageInfo?): VehicleDetailAdvancePayFragment? {
            // Appointment factory. dayPackageInfo is written only when present, and no vehicle is
            // passed, so vehicleModelSeq comes from bookVehicleModel.
            val args = Bundle()
            val fragment = VehicleDetailAdvancePayFragment()
            args.putInt("rentMode", rentMode)
            args.putSerializable("requestPackageInfo", requestPackageInfo)
            args.putSerializable("bookVehicleModel", bookVehicleModel) //预约车辆信息
            args.putSerializable("returnShopInfo", returnShopInfo)
            args.putSerializable("shopInfo", shopInfo)
            if (dayPackageInfo != null) {
                args.putSerializable("dayPackageInfo", dayPackageInfo) //套餐信息
            }
            args.putInt("isSendVehService", isSendVehService)
            args.putFloat("planUseDay", planUseDay)
            args.putInt("isSmqcSerivce", isSmqcSerivce)
            fragment.arguments = args
            return fragment
        }
    }
}
