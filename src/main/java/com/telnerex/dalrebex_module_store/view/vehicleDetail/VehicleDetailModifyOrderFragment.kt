package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.graphics.Paint
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreBaseServiceAdapter
import com.telnerex.dalrebex_module_store.adapter.VehicleDetailBillingMethodAdapter
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailModifyOrderPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.dialog.DepositDoubleDialog
import com.telnerex.module_base.dialog.DialogNoTitleOneButton
import com.telnerex.module_base.dialog.DialogNoTitleTwoMsgOneButton
import com.telnerex.module_base.dialog.DoubleButtonDialog
import com.telnerex.module_base.dialog.LoginDialog
import com.telnerex.module_base.entity.CalAmountForModifyContractRes
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.CanUsePackageCal
import com.telnerex.module_base.entity.GetEffectiveServiceFeeForAppReq
import com.telnerex.module_base.entity.GetPackageRentAmountListRes
import com.telnerex.module_base.entity.GetStoreAvailableReduceActivityRes
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.PackageInfoNew
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.ServiceFeeStoreInfo
import com.telnerex.module_base.entity.StoreBaseServiceInfo
import com.telnerex.module_base.entity.VehicleDetailBillingMethodInfo
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.mylibrary.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_vehicle_detail.*
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 修改订单页面
 */
class VehicleDetailModifyOrderFragment : BaseMvpNewFragment<VehicleDetailView, VehicleDetailModifyOrderPresenter>(), VehicleDetailView {

    override fun initPresenter(): VehicleDetailModifyOrderPresenter {
        return VehicleDetailModifyOrderPresenter(_mActivity, this)
    }

    private var bookVehicleModel: GoodsVehicleModel? = null//预定的车型
    private var pickShopInfo: SendPickUpInfo? = null//取车网点信息
    private var returnShopInfo: SendPickUpInfo? = null//还车网点信息
    private var planPickupDate: String? = ""//计划取车时间
    private var planReturnDate: String? = ""//计划还车时间
    private var planUseDay: Int = 0//计划租车天数
    private var isEarlyBird = 2
    private var packageId: Long = 0
    private var userCardNo: Long = -2L
    private var activityId: Long = -1L
    private var couponSeq: Long = -2L
    private var userAccompanyingCardId = -1L
    private var contractId: String? = ""//原有订单Id
    private var contractIdChooseServiceIds: ArrayList<Int>? = null//原有订单增值服务id
    private var dayPackageInfo: VehicleDetailBillingMethodInfo? = null
    private var orderVehicleReduce: GetStoreAvailableReduceActivityRes? = null
    private var orderInfo: SearchCurrentStoreContractRes? = null

    private var setServiceFee = true
    private var firstSet = true

    private var motionRequestCode = 0
    private var motionRequestCodeBD = 0

    private val motionRequestCodeSt = 1
    private var depositDoubleDialog: DepositDoubleDialog? = null
    private var mTimeServiceUncheckedList: List<ServiceFeeStoreInfo> = arrayListOf()
    private var dd: LoginDialog? = null

    private var canUsePackageCalList: ArrayList<CanUsePackageCal> = arrayListOf()
    private var moreTimeCanUsePackage: ArrayList<PackageInfoNew> = arrayListOf()

    /**
     * 计费方式列表适配器数据
     */
    private var mBillingMethodList: List<VehicleDetailBillingMethodInfo> = arrayListOf()
    private var mBillingBestMethodList: List<VehicleDetailBillingMethodInfo> = arrayListOf()
    private var mBillingMethodSingleList: List<VehicleDetailBillingMethodInfo> = arrayListOf()
    private var baseServiceList: List<StoreBaseServiceInfo> = arrayListOf()//基础服务

    /**
     * lazy passes the list object held at first access. Assigning a new list to mBillingMethodList
     * later does not change what the adapter received.
     */
    private val mVehicleDetailBillingMethodAdapter: VehicleDetailBillingMethodAdapter by lazy { VehicleDetailBillingMethodAdapter(mBillingMethodList) }
    private var layoutManager: GridLayoutManager? = null
    private var prepaidInfo: CalContractAmountUseCardCouponAndServiceRes? = null
    private var dailyOrderPackage: GetPackageRentAmountListRes? = null //日包
    private var calAmountForModifyContractRes: CalAmountForModifyContractRes? = null

    private var activityType: Int = 0
    private var refreshSharedCardList = false
    private var isBillingMethodLoadMore = true

    private var chooseTime = false
    private var isCheckChargeCareFree = false
    private var chargeWayAmount = 0.0

    private var baiduSecBase64: String? = null
    private var baiduDataKey: ByteArray? = null

    private var grantedCount = 0
    private var orderVehicleDialog: DialogNoTitleOneButton? = null
    private var userInfoCheckingDialog: DialogNoTitleOneButton? = null
    private var doubleButtonDialog: DoubleButtonDialog? = null
    private var dialogNoTitleTwoMsgOneButton: DialogNoTitleTwoMsgOneButton? = null

    private var doEventBus = false //是否需要触发事件

    private var baseServiceAdapter: StoreBaseServiceAdapter? = null
    private var commonVM: CommonVm? = null  //通用VM
    private var rentDay = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_vehicle_detail
    }

    override fun initView() {
        if (arguments != null) {
            // These casts are to non-null types. When arguments exist but a key is missing, the
            // cast throws instead of leaving the field null.
            bookVehicleModel = arguments?.getSerializable("bookVehicleModel") as GoodsVehicleModel
            pickShopInfo = arguments?.getSerializable("pickShopInfo") as SendPickUpInfo
            returnShopInfo = arguments?.getSerializable("returnShopInfo") as SendPickUpInfo
            planPickupDate = arguments?.getString("planPickupDate")
            planReturnDate = arguments?.getString("planReturnDate")
            // Falls back to 0 days when the key is absent.
            planUseDay = arguments?.getInt("planUseDay", 0) ?: 0//计划租车天数
            contractId = arguments?.getString("contractId", "")//原有订单id
            contractIdChooseServiceIds = arguments?.getIntegerArrayList("chooseServiceIds")//原有订单服务id
            orderInfo =
                arguments?.getSerializable("orderInfo") as SearchCurrentStoreContractRes //原有订单实体
        }

        ToolsAnalysysBury.pageView(_mActivity, "修改订单", contractId)//统计

        // Each time the page opens, the stored return-shop values are overwritten with these fixed
        // values.
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "-1")
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopName", "")
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnLat", "-1")
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnLog", "-1")
        ApiUtils.setSharedPreferencesValue(_mActivity, "return_day", "0")

        //划线价
        tv_amount_discount?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG

        tv_spf_vehicle_rental_desc.text = "变更明细"

        // Converted to px so it is in the same unit as scrollY.
        val height = AutoSizeUtils.dp2px(_mActivity, 156.0f)

        nsv_vdf_scrolll?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->                // 改变图片和标题的透明度
            if (scrollY <= 0) {
                iv_vdf_scal_image?.alpha = 1f
                tvToolBarTitle?.alpha = 0f
            } else if (scrollY <= height) {
                // Fades the image out and the title in. With height = 312 px: scrollY 234 gives
                // alpha |312 − 234| × 2 / 312 = 0.5, and scrollY 312 gives 0, matching the else
                // branch.
                val alpha: Float =
                    (Math.abs(height - scrollY) * 2f) / height
                iv_vdf_scal_image?.alpha = alpha
                tvToolBarTitle?.alpha = 1 - alpha
            } else {
                iv_vdf_scal_image?.alpha = 0f
                tvToolBarTitle?.alpha = 1f
            }
        })
        initBaseServiceAdapter()
        initAnimator()
        initTopPage()
        initDepositGuaranteeView()//押金
        initRestrictions()//限行
        // Must run before the next call. initLiveData creates commonVM, and while commonVM is null
        // the safe call skips the battery fee request.
        initLiveData()
        // Missing shop or model ids are sent as 0L rather than skipping the request.
        commonVM?.getBatteryServiceFee(pickShopInfo?.id?:0L,
            bookVehicleModel?.storeVehicleModelId?:0L
        )
        // The !! operators throw if the pick-up shop, model, dates or delivery ids are absent.
        // This page requires all of them in its arguments.
        presenter.getEffectiveServiceFeeForApp(
            contractId ?: "",
            GetEffectiveServiceFeeForAppReq(pickShopInfo!!.id!!.toLong(),
                bookVehicleModel!!.goodsModelId!!.toInt(),
                planPickupDate!!,
                if (pickShopInfo?.deliveryServiceId!! == -1L) 2 else 1,
                if (returnShopInfo?.deliveryServiceId!! == -1L) 2  else 1,
                pickShopInfo!!.distance!!,
                calculationDistance(returnShopInfo, if (returnShopInfo?.deliveryServiceId!! == -1L) 0 else 1),
                rentDay,
                planReturnDate!!,
                pickShopInfo!!.operOrgCode!!,
                returnShopInfo?.operOrgCode,
                returnShopInfo?.id ?: 0,
                bookVehicleModel?.storeVehicleModelId ?: 0
                )
        )
    }

    private fun initLiveData() {
        //获取vm
        commonVM = CommonVm(requireContext())

        //toast
        commonVM?.msgTip?.observe(this, Observer {
            ToastUtil.showToast(it.orEmpty())
        })

        commonVM?.batteryServiceFeeResLiveData?.observe(this, Observer {
            // A null emission is ignored and leaves the row's visibility unchanged.
            if(null != it){
                // A null or empty rule list hides the charge row.
                if (it.rules  == null || it.rules.isEmpty() ){
                    rlChargeCareFree.gone()
                }else{
                    rlChargeCareFree.visible()
                    // Only the first rule's price is shown and kept for later use.
                    chargeWayAmount = it.rules.get(0).price.toDouble()
                    tvChargeCareFreeAmount.text = Tools.subZeroAndDot(chargeWayAmount)
                }
            }
        })

    }

    private fun initRestrictions() {
        // realCityId takes priority over cityId. If neither converts to a positive number, no
        // restriction request is made.
        if (ComUtility.objectToInteger(pickShopInfo?.realCityId) > 0) {
            presenter?.getRestrictTravelRuleByCity(ComUtility.objectToInteger(pickShopInfo?.realCityId))
        } else if (ComUtility.objectToInteger(pickShopInfo?.cityId) > 0) {
            presenter?.getRestrictTravelRuleByCity(ComUtility.objectToInteger(pickShopInfo?.cityId))
        }
    }
}
