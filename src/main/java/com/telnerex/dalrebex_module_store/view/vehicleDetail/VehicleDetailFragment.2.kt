package com.telnerex.dalrebex_module_store.view.vehicleDetail

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreBaseServiceAdapter
import com.telnerex.dalrebex_module_store.adapter.VehicleDetailBillingMethodAdapter
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseServiceInfo
import com.telnerex.module_base.entity.VehicleDetailBillingMethodInfo
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.ToolsAnalysysBury
import kotlin.Lazy

class VehicleDetailFragment :BaseMvpNewFragment<VehicleDetailView, VehicleDetailPresenter>(), VehicleDetailView{

    private var bookVehicleModel:GoodsVehicleModel? = null//车辆预订信息

    private var layoutManager: GridLayoutManager? = null// 基础服务列表
    private var baseServiceAdapter: StoreBaseServiceAdapter? = null


    private var pickShopInfo: SendPickUpInfo? = null//取车站点信息
    private var returnShopInfo: SendPickUpInfo? = null//还车站点信息

    private var planPickupDate:String ="" //取车时间
    private var planReturnDate:String ="" //还车时间

    private var baseServiceList: MutableList<StoreBaseServiceInfo> = mutableListOf() //基础服务列表
    private var mBillingMethodList:MutableList<VehicleDetailBillingMethodInfo> = mutableListOf()
    private var refreshSharedCardList:Boolean = false // 刷新优享卡列表
    private var suiXiangCard35:Boolean = false // true 遂行卡三五折
    private var suiXiangCard4:Boolean = false // true 遂行卡四折
    /**
     * The adapter is built on first read of mVehicleDetailBillingMethodAdapter, not at
     * construction.
     */
    private val mVehicleDetailBillingMethodAdapterDelegate: Lazy<VehicleDetailBillingMethodAdapter> = lazy {
        VehicleDetailBillingMethodAdapter()
    }

    /**
     * 根据城市获取行驶规则
     */
    private fun initRestrictions() {
        // A positive realCityId wins over cityId. If neither is positive, or pickShopInfo is null,
        // no rule request is made.
        if (ComUtility.objectToInteger(pickShopInfo?.realCityId) > 0) {
            presenter?.getRestrictTravelRuleByCity(ComUtility.objectToInteger(pickShopInfo?.realCityId ?: null))
        } else {
            if (ComUtility.objectToInteger(pickShopInfo?.cityId) > 0) {
                presenter?.getRestrictTravelRuleByCity(ComUtility.objectToInteger(pickShopInfo?.cityId ?: null))
            }
        }
    }

    private fun initCancelRuleView() {
        loadRootFragment(R.id.view_cancel_rule,
                CancelRuleFragment.newInstance( if (bookVehicleModel?.oilType == 0){false} else{true}, pickShopInfo?.operOrgCode ?: "", pickShopInfo?.id ?: 0,
                        "", bookVehicleModel?.goodsModelId ?: 0, "",
                        planPickupDate, returnShopInfo?.operOrgCode, planReturnDate))
    }

    private fun initDepositGuaranteeView() {
        // For qinluType 1 the store vehicle model id is sent empty. A null bookVehicleModel turns
        // the id strings into "null".
        if (bookVehicleModel?.qinluType == 1) { // 勤旅类型车1
            loadRootFragment(R.id.view_deposit_guarantee_info, GoRouteUtils.goDepositModeFragment("", 3, 1, bookVehicleModel?.goodsModelId.toString(), 0), false, false)
        } else {
            loadRootFragment(R.id.view_deposit_guarantee_info, GoRouteUtils.goDepositModeFragment (bookVehicleModel?.storeVehicleModelId.toString(), 3, 1,bookVehicleModel?.goodsModelId.toString(), 0), false, false)
        }
    }

    /**
     * 基础服务列表 Adapter
     */
    private fun initBaseServiceAdapter() {
        layoutManager = GridLayoutManager(_mActivity, 3)
        // requireView throws if the view is not yet created or already destroyed.
        requireView().findViewById<RecyclerView>(R.id.rv_base_service)?.layoutManager = layoutManager
        baseServiceAdapter = StoreBaseServiceAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_base_service)?.adapter = baseServiceAdapter
        baseServiceAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val id = view.id
            if (id == R.id.ll_base_service_bg) {
                // Returns before refreshSharedCardList is set, so a blocked tap changes no
                // selection, price or analytics. With the 35 card, items 0 and 1 cannot be picked;
                // with the 4 card, only item 0 is locked.
                if (suiXiangCard35 && position < 2) { // true 遂行卡三五折 0: 保险服务 2：免赔服务
                    ToastNoicon.getToastView(_mActivity, "已满足专属尊享服务，不可降档哦")
                    return@setOnItemChildClickListener
                } else if (suiXiangCard4 && position == 0){ // true 遂行卡四折 0: 保险服务
                    ToastNoicon.getToastView(_mActivity, "已满足专属优享服务，不可降档哦")
                    return@setOnItemChildClickListener
                }
                refreshSharedCardList = true
                // With fewer than 3 items, fee type 5 forces a single selection that a repeat tap
                // keeps; otherwise a tap toggles, so nothing may end up selected. With 3 or more
                // items, exactly the tapped item is always selected.
                if (baseServiceList.size < 3) {// 遂行卡，勤旅车，基础服务，遂行卡直接选中，
                    var xuanXingCard = false
                    // Ends true once any entry has fee type 5; an empty list leaves it false.
                    for (i in baseServiceList.indices) {
                        if (baseServiceList[i].baseServiceFeeType == 5) {
                            xuanXingCard = true
                            break
                        } else {
                            xuanXingCard = false
                        }
                    }
                    if (xuanXingCard){
                        for (i in baseServiceList.indices) {
                            baseServiceList[i].isChecked = i == position
                        }
                    } else {
                        for (i in baseServiceList.indices) {
                            if (i == position) { //二选一类型取反
                                baseServiceList[i].isChecked = !baseServiceList[i].isChecked
                            } else {
                                baseServiceList[i].isChecked = false
                            }
                        }
                    }
                } else { //一般情况 保险服务 免赔服务 优享服务只能选择一项
                    for (i in baseServiceList.indices) {
                        baseServiceList[i].isChecked = i == position
                    }
                }
                baseServiceAdapter?.setNewData(baseServiceList)
                // Price is recomputed from the current service selection and billing methods after
                // every accepted tap.
                getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList)
                // Takes the first checked type in the order 1, 2, 3. With nothing checked the
                // analytics name is empty.
                val serviceName = when {
                    baseServiceList.any { list -> list.isChecked && list.guaranteeServiceType == 1 } -> {
                        "基础服务"
                    }
                    baseServiceList.any { list -> list.isChecked && list.guaranteeServiceType == 2 } -> {
                        "优享服务"
                    }
                    baseServiceList.any { list -> list.isChecked && list.guaranteeServiceType == 3 } -> {
                        "尊享服务"
                    }
                    else -> {
                        ""
                    }
                }
                ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页",bookVehicleModel?.goodsModelName ?: "",serviceName)
            }
        }
    }

    /**
     * 计费规则view
     */
    private val mVehicleDetailBillingMethodAdapter: VehicleDetailBillingMethodAdapter
        get() = mVehicleDetailBillingMethodAdapterDelegate.value

    /**
     * 初始化动画
     */
    private fun initAnimator() {
        requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)?.setAnimation("vehicle_guide.json")
        requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)?.playAnimation()
    }
}
