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

class TimeVehicleDetailFragment : BaseMvpFragment<TimeVehicleDetailView?, TimeVehicleDetailPresenter?>(), TimeVehicleDetailView {
    private var MOTION_REQUEST_CODE = 0
    private var count = 0
    private var packageAdapter //租车套餐适配器
            : RentCarPackageAdapter? = null
    private val discountPackageTypeMap = mutableMapOf<String?, String?>()
    private var alphaAnimation: AlphaAnimation? = null
    private var dinBlackTypeface: Typeface? = null
    private var dinBoldTypeFace: Typeface? = null
    private var regularTypeFace: Typeface? = null
    private var vehicle: Vehicle? = null
    private var shopInfo: ShopInfo? = null
    private var animator1: ObjectAnimator? = null
    private var animator2: ObjectAnimator? = null
    private var animatorSet: AnimatorSet? = null
    private var versionTipDialog: VersionTipDialog? = null
    private var versionResultBean: VersionResultBean? = null
    private var grantedCount = 0
    private var depositDoubleDialog: DepositDoubleDialog? = null
    private var baseLoadingDialog: BaseLoadingDialog? = null
    private var beginTime_Hour = 0
    private var beginTime_minute = 0
    private var bookCarDialog: BookCarDialog? = null
    private var calLastedTime = 0
    private var dd: LoginDialog? = null
    private var dialog: DialogNoTitleTowButtonHasClose? = null
    private var dialogNoTitleTwoMsgOneButton: DialogNoTitleTwoMsgOneButton? = null
    private var doubleButtonDialog: DoubleButtonDialog? = null
    private var endTime_Hour = 0
    private var endTime_minute = 0
    private var orderVehicleDialog: DialogNoTitleOneButton? = null
    private var orderVehicleReduce: OrderVehicleReduce? = null
    private var planReturnDatetime: String? = null
    private var planReturnShopSeq = 0
    private var prepaidInfo: PrepaidInfo? = null
    private var pvCustomOptions: OptionsPickerView<Any>? = null
    private var returnShop: ShopInfo? = null
    private var reverseAddress: String? = null
    private var userInfoCheckingDialog: DialogNoTitleOneButton? = null
    private var feePackageList: MutableList<FeePackage> = ArrayList()
    private var packageId = -1L

    private var returnLat = -1.0
    private var returnLon = -1.0
    private var mFeeList: MutableList<VehicleFeeInfo>? = ArrayList()
    private var mTempFee: MutableList<VehicleFeeInfo>? = ArrayList()
    private var vehicleDetail: VehicleDetail? = null
    /**
     * The adapter is created on first access in initUI, from the list mFeeList holds at that
     * moment.
     */
    private val vehicleFeeAdapter by lazy { VehicleDetailsFeeAdapter(mFeeList) }
    private val unCheckFeeList: MutableList<ServiceFeeDialogBean?> = ArrayList()
    private var baseCustomDialog: Dialog? = null
    private var userCardNo = -2L
    private var activityId: Long = -1
    private var couponSeq: String? = "-2" //优惠券
    private var chooseServiceFeeId: String? = "" //选中的服务费
    private val options1Items: ArrayList<String> = ArrayList()
    private var options1awDataItems: ArrayList<String> = ArrayList()
    private var options2Items: ArrayList<ArrayList<String>> = ArrayList()
    private var options3Items: ArrayList<ArrayList<ArrayList<String>>> = ArrayList()
    private var beginTime = "2021-12-14 09:19:00"
    private var endTime = "2021-12-17 08:19:00"
    private var chooseDate = ""

    override fun initPresenter(): TimeVehicleDetailPresenter {
        return TimeVehicleDetailPresenter(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_time_vehicle_detail
    }

    override fun initView(view: View?) {
        shopInfo = CommonConfig.shopInfo
        vehicle = CommonConfig.vehicle
        ToolsAnalysysBury.pageView(_mActivity, "车辆详情页", "立即时租",
                "com.telnerex.dalrebex.vehicle.view.vehicleDetail.TimeVehicleDetailFragment")
    }

    /**
     * initUI runs before initData because it creates packageAdapter and the fee adapter and sets
     * typefaces. initData then fills views and starts the network request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initData()
        initEvent()
    }

    private fun initData() {
        // These four keys are reset on every entry so a return shop or time chosen on an earlier
        // screen is not carried over. The restricted-shop branch below may then set "returnShopId"
        // again before setCarCondition reads it.
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "0")
        ApiUtils.setSharedPreferencesValue(_mActivity, "planReturnDatetime", "")
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnAppointShopId", "0")
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnTimeAppoint", "")
        // 活动角标
        when (vehicle?.activityType) {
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
        // An empty or null plate hides the plate text. The toolbar title is then left unchanged.
        if (!TextUtils.isEmpty(vehicle?.vehicleNo)) {
            requireView().findViewById<TextView>(R.id.tv_car_no)?.text = vehicle?.vehicleNo
            requireView().findViewById<TextView>(R.id.tvToolBarTitle).text = vehicle?.vehicleNo
        } else {
            requireView().findViewById<TextView>(R.id.tv_car_no)?.visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tvLicTime).text = "${vehicle?.drivingRange}km"
        // State of charge is truncated to an Int, so 87.9 becomes 87. A missing value shows 0.
        requireView().findViewById<ProgressBar>(R.id.progressBarTime).progress = vehicle?.soc?.toInt() ?: 0
        setCarImg()
        initVehicleUI()
        initTopHint()
        requireView().findViewById<MediumBoldTextView>(R.id.tvCarModel)?.text = vehicle?.vehicleModelName ?: ""
        requireView().findViewById<TextView>(R.id.tvCarType)?.text = vehicle?.orlTypeDesc ?: ""
        requireView().findViewById<TextView>(R.id.tvFewDoors)?.text = vehicle?.seat ?: ""
        // The label list only gets a layout manager and adapter when there is at least one label.
        if (!vehicle?.vehicleLabelList.isNullOrEmpty()) {
            val manager = LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.rvMarquee).layoutManager = manager
            val adapter = VehicleTagAdapter(1)
            requireView().findViewById<RecyclerView>(R.id.rvMarquee).adapter = adapter
            adapter.setNewData(vehicle?.vehicleLabelList)
        }
        // 限取车网点还车
        if (shopInfo?.shopType == 1) {
            planReturnShopSeq = shopInfo?.shopSeq ?: 0
            returnShop = shopInfo
            ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "" + planReturnShopSeq)
            requireView().findViewById<ToggleButton>(R.id.tbSamePoint).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvChoosePointDesc).text = "限取车网点还车"
            requireView().findViewById<TextView>(R.id.tvChoosePointDesc).alpha = 0.4f
            requireView().findViewById<TextView>(R.id.tv_select_return_shop)?.text = shopInfo?.shopName
            setLeftDrawable(true)
        }
        // This must run after the preferences are reset and the restricted-shop branch has run,
        // because it reads "returnShopId" written above.
        setCarCondition()
        initNetWorkData()
    }

    /**
     * The orange "only some shops" hint appears only when the car condition is 1 and
     * "returnShopId" is empty or "0". For example, a restricted pickup shop with shopSeq 12 stores
     * "12", so no hint is shown.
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

    /**
     * The detail request is sent only when presenter, shopInfo and vehicle are all non-null.
     * Otherwise nothing is requested and the fee and package lists stay empty.
     */
    private fun initNetWorkData() {
        if (presenter != null && shopInfo != null && vehicle != null) {
            presenter!!.getVehicleDetailInfoList(shopInfo!!, vehicle?.vin)
        }
    }

    private fun initUI() {
        dinBlackTypeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Black.otf")
        dinBoldTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        // context!! throws if the fragment is not attached.
        regularTypeFace = Typeface.createFromAsset(context!!.assets, "fonts/DINPro-Regular.otf")
        requireView().findViewById<TextView>(R.id.tvLicTime)?.typeface = dinBlackTypeface
        requireView().findViewById<TextView>(R.id.tvAdvanceAmount)?.typeface = dinBlackTypeface
        requireView().findViewById<TextView>(R.id.tvOldAdvanceAmount)?.typeface = regularTypeFace
        // Assigning flags replaces all existing paint flags, so anti-aliasing is set again
        // alongside the strike-through.
        requireView().findViewById<TextView>(R.id.tvOldAdvanceAmount)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        var linearLayoutManger = LinearLayoutManager(_mActivity)
        linearLayoutManger.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.package_rv).layoutManager = linearLayoutManger
        // Missing mileage prices fall back to 0.
        packageAdapter = RentCarPackageAdapter(_mActivity, vehicle?.mileageUnitPrice?:0.0f, vehicle?.mileageUnitUnderlinePrice?:0.0f)
        requireView().findViewById<RecyclerView>(R.id.package_rv).adapter = packageAdapter

        linearLayoutManger = LinearLayoutManager(_mActivity)
        requireView().findViewById<RecyclerView>(R.id.rvTimeService).layoutManager = linearLayoutManger
        requireView().findViewById<RecyclerView>(R.id.rvTimeService).adapter = vehicleFeeAdapter
        // The selected service fee is cleared so no earlier choice is preselected.
        ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeId", "")
        ApiUtils.setSharedPreferencesValue(_mActivity, "serviceFeeName", "")
        requireView().findViewById<TextView>(R.id.tv_member_ship).text = Html.fromHtml("用车前请仔细阅读<font color='#38B43C'>《会员守则》</font>")

        // Nested scrolling is turned off on the three lists so that they do not handle nested
        // scroll events themselves.
        requireView().findViewById<RecyclerView>(R.id.rvMarquee)?.setNestedScrollingEnabled(false)
        requireView().findViewById<RecyclerView>(R.id.rvTimeService)?.setNestedScrollingEnabled(false)
        requireView().findViewById<RecyclerView>(R.id.package_rv)?.setNestedScrollingEnabled(false)


        //押金模式
        val fragment = GoRouteUtils.goDepositModeFragment(vehicle?.vehicleModelSeq.toString(), 1, 2, "", 0) as DepositModeFragment
        // The deposit fragment is loaded into flDepositMode before its listener is attached.
        loadRootFragment(R.id.flDepositMode, fragment, false, false)

        fragment.setH5CallBackListener(object : DepositModeFragment.H5CallBackListener {
            override fun jump() {
                var url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl")+ "?localtion=DepositRules"
                // startDontHideSelf keeps this page shown under the rules page, and SINGLETASK
                // reuses an existing instance instead of stacking another.
                extraTransaction().startDontHideSelf(RouteUtils.getWebViewExplainFragment(url, "退还/解冻规则", "DepositRules", 12), ISupportFragment.SINGLETASK)
            }
        })
    }

}
