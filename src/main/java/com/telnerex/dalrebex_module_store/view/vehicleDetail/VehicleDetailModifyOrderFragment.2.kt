package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreBaseServiceAdapter
import com.telnerex.dalrebex_module_store.adapter.VehicleDetailBillingMethodAdapter
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailModifyOrderPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseServiceInfo
import com.telnerex.module_base.entity.VehicleDetailBillingMethodInfo
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.ToolsAnalysysBury

class VehicleDetailModifyOrderFragment : BaseMvpNewFragment<VehicleDetailView, VehicleDetailModifyOrderPresenter>(), VehicleDetailView {

    private var bookVehicleModel: GoodsVehicleModel? = null
    private var planPickupDate: String? = ""
    private var planReturnDate: String? = ""
    private var pickShopInfo: SendPickUpInfo? = null
    private var returnShopInfo: SendPickUpInfo? = null
    private var baseServiceAdapter: StoreBaseServiceAdapter? = null
    private var baseServiceList: MutableList<StoreBaseServiceInfo> = mutableListOf()
    private var mBillingMethodList: MutableList<VehicleDetailBillingMethodInfo> = mutableListOf()
    private var layoutManager: GridLayoutManager? = null

    private fun initCancelRuleView() {
        // The first argument is true for any oil type other than 0. A missing shop or model falls
        // back to "" or 0.
        loadRootFragment(R.id.view_cancel_rule,
                CancelRuleFragment.newInstance(bookVehicleModel?.oilType != 0, pickShopInfo?.operOrgCode
                        ?: "", pickShopInfo?.id ?: 0L, "",
                        bookVehicleModel?.goodsModelId ?: 0, "",
                        planPickupDate, returnShopInfo?.operOrgCode, planReturnDate))
    }

    private fun initDepositGuaranteeView() {
        // For qinlu type 1, the deposit mode is requested without a store vehicle model id.
        if (bookVehicleModel?.qinluType == 1) {
            loadRootFragment(R.id.view_deposit_guarantee_info,
                    GoRouteUtils.goDepositModeFragment("", 3, 1,
                            bookVehicleModel?.goodsModelId.toString(), 0L), false, false)
        } else {
            loadRootFragment(R.id.view_deposit_guarantee_info,
                    GoRouteUtils.goDepositModeFragment(bookVehicleModel?.storeVehicleModelId.toString(), 3, 1,
                            bookVehicleModel?.goodsModelId.toString(), 0L), false, false)
        }
    }


    private var refreshSharedCardList = false

    private fun initBaseServiceAdapter() {
        // Three services per row.
        layoutManager = GridLayoutManager(_mActivity, 3)
        requireView().findViewById<RecyclerView>(R.id.rv_base_service)?.layoutManager = layoutManager
        baseServiceAdapter = StoreBaseServiceAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_base_service)?.adapter = baseServiceAdapter

        baseServiceAdapter?.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            when (view.id) {
                R.id.ll_base_service_bg -> {
                    // Set on every tap of a service card, even if the selection doesn't change.
                    refreshSharedCardList = true
                    // With fewer than three services, a list containing fee type 5 behaves as a
                    // single choice that can't be cleared: a tap always leaves exactly the tapped
                    // item checked. Otherwise a tap toggles the item and unchecks the rest, so no
                    // service may end up selected.
                    if (baseServiceList.size < 3) {
                        if (baseServiceList.any { it.baseServiceFeeType == 5 }) {
                            for (i in baseServiceList.indices) {
                                baseServiceList[i].checked = (i == position)
                            }
                        } else {
                            for (i in baseServiceList.indices) {
                                if (i == position) {
                                    baseServiceList[i].checked = !baseServiceList[i].checked
                                } else {
                                    baseServiceList[i].checked = false
                                }
                            }
                        }
                    } else {
                        // With three or more services, exactly one is always checked after a tap,
                        // and a second tap on it doesn't clear it.
                        for (i in baseServiceList.indices) {
                            baseServiceList[i].checked = (i == position)
                        }
                    }
                    // The list is re-sent to the adapter before the amount is recalculated, and
                    // the recalculation gets the same mutated list, so the checked flags shown and
                    // priced always match.
                    baseServiceAdapter?.setNewData(baseServiceList)
                    getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList)

                    // The first checked service decides the reported service name
                    val type: String
                    // When nothing is checked, an empty service name is reported.
                    type = when (baseServiceList.firstOrNull { it.checked }?.guaranteeServiceType) {
                        1 -> "基础服务"
                        2 -> "优享服务"
                        3 -> "尊享服务"
                        else -> ""
                    }
                    ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", bookVehicleModel?.goodsModelName
                            ?: "", type)

                }
            }
        }
    }

    private val mVehicleDetailBillingMethodAdapter: VehicleDetailBillingMethodAdapter by lazy { VehicleDetailBillingMethodAdapter() }

    /**
     * Times are compared as integers of their digit strings. For a window starting at "220000" and
     * ending at "060000", 220000 > 60000, so the end is clamped to "235900" to keep the window
     * inside one day. This mutates the passed object.
     */
    private fun setShopTime(pickShopInfo: SendPickUpInfo) {
        if (!TextUtils.isEmpty(pickShopInfo.businessTimeStart) && !TextUtils.isEmpty(pickShopInfo.businessTimeEnd)) {
            val integerStart = ComUtility.objectToInteger(pickShopInfo.businessTimeStart)
            val integerEnd = ComUtility.objectToInteger(pickShopInfo.businessTimeEnd)
            if (integerStart > integerEnd) {
                pickShopInfo.businessTimeEnd = "235900"
            }
        }
    }

    /**
     * When both delivery times are present, they overwrite the business hours on the passed object
     * before the same overnight clamp runs. Otherwise the existing business hours are only
     * clamped.
     */
    private fun setDeliverTime(pickShopInfo: SendPickUpInfo) {
        if (!TextUtils.isEmpty(pickShopInfo.deliveryServiceOpenTime) && !TextUtils.isEmpty(pickShopInfo.deliveryServiceCloseTime)) {
            pickShopInfo.businessTimeStart = pickShopInfo.deliveryServiceOpenTime
            pickShopInfo.businessTimeEnd = pickShopInfo.deliveryServiceCloseTime
            val integerStart = ComUtility.objectToInteger(pickShopInfo.businessTimeStart)
            val integerEnd = ComUtility.objectToInteger(pickShopInfo.businessTimeEnd)
            if (integerStart > integerEnd) {
                pickShopInfo.businessTimeEnd = "235900"
            }
        } else if (!TextUtils.isEmpty(pickShopInfo.businessTimeStart) && !TextUtils.isEmpty(pickShopInfo.businessTimeEnd)) {
            val integerStart = ComUtility.objectToInteger(pickShopInfo.businessTimeStart)
            val integerEnd = ComUtility.objectToInteger(pickShopInfo.businessTimeEnd)
            if (integerStart > integerEnd) {
                pickShopInfo.businessTimeEnd = "235900"
            }
        }
    }

    /**
     *设置动态的
     */
    private fun initAnimator() {
        requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)?.setAnimation("vehicle_guide.json")
        requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)?.playAnimation()
    }

}
