package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.graphics.Paint
import androidx.recyclerview.widget.GridLayoutManager
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreBaseServiceAdapter
import com.telnerex.dalrebex_module_store.adapter.VehicleDetailBillingMethodAdapter
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.dialog.DepositDoubleDialog
import com.telnerex.module_base.dialog.DialogNoTitleOneButton
import com.telnerex.module_base.dialog.DialogNoTitleTwoMsgOneButton
import com.telnerex.module_base.dialog.DoubleButtonDialog
import com.telnerex.module_base.dialog.LoginDialog
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.CanUsePackageCal
import com.telnerex.module_base.entity.GetEffectiveServiceFeeForAppReq
import com.telnerex.module_base.entity.GetPackageRentAmountListRes
import com.telnerex.module_base.entity.GetStoreAvailableReduceActivityRes
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.PackageInfoNew
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.ServiceFeeStoreInfo
import com.telnerex.module_base.entity.StoreBaseServiceInfo
import com.telnerex.module_base.entity.VehicleDetailBillingMethodInfo
import com.telnerex.module_base.entity.vehicleUser.CarUserInfo
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.mylibrary.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_vehicle_detail.*
import kotlin.math.abs

import me.jessyan.autosize.utils.AutoSizeUtils

class VehicleDetailFragment : BaseMvpNewFragment<VehicleDetailView, VehicleDetailPresenter>(),
    VehicleDetailView {

    // [pageView] 车辆详情页(预约用车)
    // [pageview] 下单页

    //用车人信息
    private var carUserInfo: CarUserInfo? = null
    private var pickShopInfo:SendPickUpInfo? = null//取车门店
    private var returnShopInfo:SendPickUpInfo?=null //还车门店

    // 用车开始时间  结束时间  天数
    private var planPickupDate: String? = ""
    private var planReturnDate: String? = ""
    /**
     * rentDay is sent as-is in the service-fee request, and it starts at 0.
     */
    private var rentDay: Int = 0
    private var planUseDay: Int = 0

    //套餐
    private var dayPackageInfo: VehicleDetailBillingMethodInfo? = null//全天套餐
    private var dailyOrderPackage: GetPackageRentAmountListRes? = null
    private var packageId: Long = 0L

    //立减活动
    private var orderVehicleReduce: GetStoreAvailableReduceActivityRes? = null

    //免充电费相关
    private var chargeWayAmount = 0.00
    private var isShowChargeCareFreeDialog = true

    //活动信息
    private var isEarlyBird = 2     // 是否为早鸟
    private var activityId = -1L

    private var grayFlag = 0
    private var isCheckChargeCareFree = false

    private var couponSeq: Long = -2    // 优惠券编号
    private var userCardNo: Long = -2L
    private var userAccompanyingCardId = -1L//伴乘卡id

    //随享卡
    private var suiXiangCard4 = false
    private var suiXiangCard35 = false
    private var capped4 = 2 //是否有封顶
    private var maxChargingDays4 = 15 // 封顶天数
    private var capped35 = 2 //是否有封顶
    private var maxChargingDays35 = 15 // 封顶天数
    private var haveType4 = false
    private var haveType35 = false
    private var dialogNoTitleTwoMsgOneButton: DialogNoTitleTwoMsgOneButton? = null

    private var bookVehicleModel: GoodsVehicleModel? = null//车辆信息实体类
    private var mBillingMethodList: MutableList<VehicleDetailBillingMethodInfo> =
        ArrayList()//最终显示的所有套餐列表
    private var mBillingBestMethodList: MutableList<VehicleDetailBillingMethodInfo> =
        ArrayList()//最优推荐套餐列表
    private var mBillingMethodSingleList: MutableList<VehicleDetailBillingMethodInfo> =
        ArrayList()//单个套餐列表
    /**
     * The adapter keeps the list object that exists when it is first used. Later edits must change
     * mBillingMethodList in place. Reassigning the var would leave the adapter on the old list.
     */
    private val mVehicleDetailBillingMethodAdapter: VehicleDetailBillingMethodAdapter by lazy {
        VehicleDetailBillingMethodAdapter(mBillingMethodList)
    }
    private var canUsePackageCalList: ArrayList<CanUsePackageCal> = ArrayList()
    private var moreTimeCanUsePackage: ArrayList<PackageInfoNew> = ArrayList()
    private var isBillingMethodLoadMore = true
    private var mTimeServiceUncheckedList: MutableList<ServiceFeeStoreInfo> = ArrayList()

    private var baseServiceAdapter: StoreBaseServiceAdapter? = null
    private var baseServiceList: MutableList<StoreBaseServiceInfo> = ArrayList()
    private var layoutManager: GridLayoutManager? = null

    private var  motionRequestCode= 0
    private var  motionRequestCodeBD= 0
    private val motionRequestCodeSt = 1
    private var baiduDataKey: ByteArray? = null
    private var baiduSecBase64: String? = null
    private var grantedCount = 0

    private var doubleButtonDialog: DoubleButtonDialog? = null
    private var orderVehicleDialog: DialogNoTitleOneButton? = null
    private var userInfoCheckingDialog: DialogNoTitleOneButton? = null
    private var dd: LoginDialog? = null

    private var commonVM: CommonVm? = null
    private var prepaidInfo: CalContractAmountUseCardCouponAndServiceRes? = null
    private var chooseTime = false
    private var doEventBus = false
    private var setServiceFee = true
    private var isMeSelf = true

    private var refreshSharedCardList = false      // 刷新卡列表
    private var depositDoubleDialog: DepositDoubleDialog? = null
    private var activityType = 0

    override fun initPresenter(): VehicleDetailPresenter {
        return VehicleDetailPresenter(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_vehicle_detail
    }

    override fun initView() {
        ToolsAnalysysBury.pageView(_mActivity, "车辆详情页", "预约用车")
        ToolsAnalysysBury.pageview("下单页", "")


        // Each non-null "as" cast throws if its key is absent, because getSerializable then
        // returns null. planUseDay is the only value that falls back, to 0.
        if (arguments != null) {
            this@VehicleDetailFragment.bookVehicleModel =
                arguments?.getSerializable("bookVehicleModel") as GoodsVehicleModel
            this@VehicleDetailFragment.pickShopInfo =
                arguments?.getSerializable("pickShopInfo") as SendPickUpInfo
            this@VehicleDetailFragment.returnShopInfo =
                arguments?.getSerializable("returnShopInfo") as SendPickUpInfo
            this@VehicleDetailFragment.planPickupDate = arguments?.getString("planPickupDate")
            this@VehicleDetailFragment.planReturnDate = arguments?.getString("planReturnDate")
            this@VehicleDetailFragment.planUseDay = arguments?.getInt("planUseDay", 0) ?: 0
        }

        //清除还车门店信息
        ApiUtils.setSharedPreferencesValue(_mActivity,  "returnShopId", "-1")
        ApiUtils.setSharedPreferencesValue(_mActivity,  "returnShopName", "")
        ApiUtils.setSharedPreferencesValue(_mActivity,  "returnLat", "-1")
        ApiUtils.setSharedPreferencesValue(_mActivity,  "returnLog", "-1")
        ApiUtils.setSharedPreferencesValue(_mActivity,  "return_day", "0")


        //划线价
        tv_amount_discount?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG

        // The header height is converted from 156 dp to pixels so it can be compared with the
        // scroll offset, which is also in pixels.
        var titlHeight = AutoSizeUtils.dp2px(_mActivity, 156f)
        // The fade runs while i2 is between 1 and titlHeight. For example, with titlHeight = 400
        // px and i2 = 300, scale = 100 × 2 / 400 = 0.5, so the image and the title are both at
        // 0.5. At i2 = titlHeight, scale reaches 0, the same values the else branch sets, so the
        // handoff has no jump.
        nsv_vdf_scrolll?.setOnScrollChangeListener { _, i, i2, _, _ ->
            if (i2 <= 0) {
                //顶部图处于最顶部，标题栏透明
                iv_vdf_scal_image?.alpha =  1f
                tvToolBarTitle?.alpha = 0f
            } else if (i2 > 0 && i2 <= titlHeight) {
                //滑动过程，渐变
                var scale = abs(titlHeight - i2) * 2f / titlHeight
                iv_vdf_scal_image?.alpha =  scale
                tvToolBarTitle?.alpha = 1 - scale
            } else {
                //过顶部图区域，标题栏恢复普通状态
                iv_vdf_scal_image?.alpha =  0f
                tvToolBarTitle?.alpha = 1f
            }
        }

        initBaseServiceAdapter()
        initAnimator()
        initTopPage()
        initDepositGuaranteeView()
        initRestrictions()
        initLiveData()
        // This has to run after initLiveData(), because commonVM is only created there. Called
        // earlier, the safe call would silently skip the request.
        commonVM?.getBatteryServiceFee(pickShopInfo?.id ?: 0, bookVehicleModel?.storeVehicleModelId ?: 0)

        // The !! calls make the pick-up shop, the return shop, the vehicle model and both dates
        // required arguments. If any of them is missing, this throws before the request is sent.
        presenter.getEffectiveServiceFeeForApp(
            GetEffectiveServiceFeeForAppReq(
                pickShopInfo?.id!!,
                bookVehicleModel?.goodsModelId!!,
                planPickupDate!!,
                if (pickShopInfo?.deliveryServiceId!! != -1L) 1 else 2,
                if (returnShopInfo?.deliveryServiceId!! != -1L) 1 else 2,
                pickShopInfo?.distance!!,
                calculationDistance(
                    returnShopInfo,
                    if (returnShopInfo?.deliveryServiceId!! != -1L) 1 else 0),
                rentDay, planReturnDate!!, pickShopInfo?.operOrgCode!!,
                returnShopInfo?.operOrgCode,
                returnShopInfo?.id?:0,
                bookVehicleModel?.storeVehicleModelId?:0
            )
        )

        presenter.getStoreDetailInfoForApp(
            pickShopInfo?.storeType?:0,
            pickShopInfo?.id?:0,
            pickShopInfo?.shopSeq?:0
        )
    }

    private fun initLiveData() {
        commonVM = CommonVm(requireContext())
        // A null message still shows a toast, with empty text.
        commonVM?.msgTip?.observe(this@VehicleDetailFragment, { msg ->
            ToastUtil.showToast(msg ?: "")

        })
        commonVM?.batteryServiceFeeResLiveData?.observe(this@VehicleDetailFragment, {
            // A null result is ignored and leaves the current visibility and amount as they are.
            if (it == null) return@observe
            // With no rules, the charge-care-free row is hidden and its dialog is turned off.
            if (it.rules.isNullOrEmpty()) {
                rlChargeCareFree.gone()
                isShowChargeCareFreeDialog = false
            } else {
                rlChargeCareFree.visible()
                // Only the first rule's price is used. Any further rules are ignored.
                chargeWayAmount = it.rules[0].price.toDouble()
                tvChargeCareFreeAmount.text = Tools.subZeroAndDot(chargeWayAmount)
                isShowChargeCareFreeDialog = true
            }
        })

    }

}
