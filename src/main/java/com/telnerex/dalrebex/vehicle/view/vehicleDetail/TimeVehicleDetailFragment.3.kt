package com.telnerex.dalrebex.vehicle.view.vehicleDetail

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.dialog.KnockDetailsDialogFragment
import com.telnerex.dalrebex.vehicle.entity.VehicleFeeInfo
import com.telnerex.dalrebex.vehicle.mvp.presenter.TimeVehicleDetailPresenter
import com.telnerex.dalrebex.vehicle.mvp.view.TimeVehicleDetailView
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.OrderVehicleReduce
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.Vehicle
import com.telnerex.module_base.entity.VehicleDetail
import com.telnerex.module_base.event.ShopCardBottomDataEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.ArrayList

class TimeVehicleDetailFragment : BaseMvpFragment<TimeVehicleDetailView, TimeVehicleDetailPresenter>(),
    TimeVehicleDetailView {

    private var vehicle: Vehicle? = null
    private var vehicleDetail: VehicleDetail? = null
    private var shopInfo: ShopInfo? = null

    /**
     * 预约 还车网点
     */
    private var returnShop: ShopInfo? = null

    /**
     * - 预约 还车网点lat
     */
    private var returnLat = -1.0

    /**
     * - 预约 还车网点lon
     */
    private var returnLon = -1.0

    /**
     * 预计还车时间
     */
    private var planReturnDatetime: String? = null

    /**
     * 预计还车网点seq
     */
    private var planReturnShopSeq = 0

    private var reverseAddress: String? = null

    /**
     * Read by adapter position in the click handler, so its order must match the adapter data set
     * from it.
     */
    private var mFeeList: List<VehicleFeeInfo> = ArrayList<VehicleFeeInfo>()
    private var chooseServiceFeeId: String? = null
    private var orderVehicleReduce: OrderVehicleReduce? = null
    private var userCardNo = 0L
    private var activityId = 0L
    private var couponSeq: String? = null


    private fun initEventOnSamePointClick(it: TimeVehicleDetailFragment, view: View) {
        if ((it.requireView().findViewById(R.id.tbSamePoint) as ToggleButton).isChecked) {
            ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "原网点还车")
            // Checking "same point" uses the pickup shop as the return shop, with -1.0 coordinates
            // as in the unset defaults.
            it.setReturnShop(ShopCardBottomDataEvent(it.shopInfo, -1.0, -1.0, "", 0, "0"))
        } else {
            // Unchecking clears the return shop first, then recomputes the return service fee.
            it.resetReturnShop()
            it.setReturnServiceFee()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun initEventOnReturnShopClick(it: TimeVehicleDetailFragment, it1: Unit) {
        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "还车网点")
        it.start(RouteUtils.getSelectShop(_mActivity, it.shopInfo, it.returnShop, it.returnLat, it.returnLon, it.vehicle!!.vin, it.reverseAddress, "确定预约", it.vehicle!!.vehicleModelSeq, "0", "", null))
    }

    private fun initEventOnReturnTimeClick(it: TimeVehicleDetailFragment, it1: Unit) {
        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "还车时间")
        presenter.getDayRentPriceAndHourlyPriceInfo(it.vehicle?.vin!!, 0, it.vehicle!!.canRentCarTime)
    }

    private fun initEventOnUserGuideClick(it: TimeVehicleDetailFragment, it1: Unit) {
        it.start(RouteUtils.startUserGuideFragment())
    }

    private fun initEventOnKnockDetailsClick(it: TimeVehicleDetailFragment, it1: Unit) {
        // No dialog and no tracking when there is no reduce info.
        if (it.orderVehicleReduce != null) {
            ToolsAnalysysBury.operation_resource_click(_mActivity, "车辆详情页", "", it.orderVehicleReduce!!.title, "", "", it.vehicle!!.vehicleModelName, "立即分时")
            val fragment = KnockDetailsDialogFragment.newInstance(it.orderVehicleReduce!!.title, it.orderVehicleReduce!!.content)
            val ft = _mActivity.supportFragmentManager.beginTransaction()
            // Added without a container, so it shows only as a dialog. commitAllowingStateLoss
            // avoids an exception after state is saved, but the dialog may be lost on restore.
            ft.add(fragment, "KnockDetailsDialogFragment")
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * Fee list child clicks: toggles optional service fees and re-queries the price,
     * or opens the explanation page of the clicked fee.
     */
    private fun initEventOnFeeItemChildClick(it: TimeVehicleDetailFragment, it1: BaseQuickAdapter<*, *>, view: View, index: Int) {
        // Check icon or short description toggles the fee and re-prices. Intro icon or small title
        // opens an explanation page instead.
        if (view.id == R.id.ivServiceCheck || view.id == R.id.tvFeeSmallDesc) {
            // Rebuilt from scratch on every toggle so a deselected fee never stays in the id
            // string.
            it.chooseServiceFeeId = ""
            if (null != it.vehicleDetail && null != it.vehicleDetail!!.serviceFeeList) {
                for (feeInfo in it.vehicleDetail!!.serviceFeeList) {
                    // Both copies are updated by matching configId, so
                    // vehicleDetail.serviceFeeList and mFeeList stay in step.
                    if (it.mFeeList[index].configId == feeInfo.configId) {
                        // Only 1 and 0 flip here; 2 or null leave the fee as it is, so a fee
                        // marked 2 cannot be unchecked by this click.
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
                // Both 1 and 2 count as chosen. For configIds 7 and 9 the result is "7,9," with a
                // trailing comma; with none chosen it stays "".
                if (null != serFeeList.defaultCheck && (serFeeList.defaultCheck == 1 || serFeeList.defaultCheck == 2)) {
                    it.chooseServiceFeeId = it.chooseServiceFeeId + serFeeList.configId + ","
                }
            }
            // Price is only re-queried once a planned return time is set. The adapter below is
            // refreshed either way.
            if (null != it.presenter && null != it.shopInfo && null != it.vehicle && null != it.planReturnDatetime && "" != it.planReturnDatetime) {
                it.presenter.queryTimeOrderPrepaidInfo(it.vehicle!!.vin, it.planReturnDatetime
                        ?: "", it.planReturnShopSeq, it.chooseServiceFeeId, it.userCardNo, it.activityId, it.couponSeq)
            }
            it.vehicleFeeAdapter.setNewData(it.mFeeList)
        } else if (view.id == R.id.ivFeeAmountIntro || view.id == R.id.tvFeeSmallTitle) {
            // A fee's own descriptionLink wins over the name and type matches that follow.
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
                val serviceChargeUrl = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge")
                // The chosen return shop's fees are shown when one is set. Otherwise the pickup
                // shop's are shown.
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
        // Vehicles with carCondition 1 need a stored return shop before booking. An empty or "0"
        // returnShopId counts as none chosen.
        if (it.vehicle != null
                && it.vehicle!!.carCondition == 1
                && (TextUtils.isEmpty(ApiUtils.getValue(_mActivity, "returnShopId")) || ApiUtils.getValue(_mActivity, "returnShopId") == "0")) {
            it.showMessage("请选择还车网点")
            ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "请选择还车网点", (it.view!!.findViewById(R.id.tvBook) as TextView).text.toString().trim())
            // Null shop and -1.0 coordinates open the picker with no earlier choice.
            it.start(RouteUtils.getSelectShop(_mActivity, it.shopInfo, null, -1.0, -1.0, it.vehicle!!.vin, "", "确定预约", it.vehicle!!.vehicleModelSeq, "0", "", null))
        } else {
            ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "立即预约")
            // Booking only proceeds after the token check.
            it.presenter.checkToken(0, 0.0)
        }
    }
}
