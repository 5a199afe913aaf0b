package com.telnerex.dalrebex_module_store.view.order

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.store.StoreDetailFragment
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.dalrebex_module_store.viewmodule.StoreRecordViewModel
import com.telnerex.module_base.base.BaseWebViewFragment
import com.telnerex.module_base.dialog.OnSiteServiceFeeDialog
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.OnSiteServiceFeeInfo
import com.telnerex.module_base.entity.PickUpVehOrderInfo
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlin.Unit

class OrderOngoingFragment : BaseFragment(){

    companion object {

        /**
         * The id is stored under the "contractId" key, so reading it back must use the same key.
         */
        fun newInstance(contractId: String): OrderOngoingFragment {
            val args = Bundle()
            args.putString("contractId",contractId)

            val fragment = OrderOngoingFragment()
            fragment.setArguments(args)
            return fragment

        }
    }

    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var takeUpDiscountList: List<String>? = null
    private var mStorePickViewModel: StorePickViewModel? = null

    var clickChange: Boolean = false

    /**
     * One list reused across clicks rather than reallocated.
     */
    private val mOnSiteServiceFeeList: MutableList<OnSiteServiceFeeInfo?> = ArrayList<OnSiteServiceFeeInfo?>()

    private var recordViewModel: StoreRecordViewModel? = null

    private var membershipCodeDialog: OnSiteServiceFeeDialog? = null

    private var orderDistributionInfoRes: GetOrderDistributionInfoRes? = null


    private fun onServiceFeePayClick(view: View) {
        // Without a loaded contract nothing opens, but the click is still tracked below.
        if (currentStoreContractRes != null) {
            BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                            ServiceFeePayFragment.newInstance(currentStoreContractRes?.contractId)
                    )
            )
        }
        // Each handler ends with this call so Sensors records the click whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onBuyCardClick(view: View) {
        BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                        RouteUtils.getECardShopFragment()
                )
        )
        ToolsAnalysysBury.btn_click(
                _mActivity, "用车中页面", "随享卡", "去购买")
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onHandoverGuideClick(view: View) {
        ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "", "还车指南")
        // The "handoverGuide" clause address gets "?type=2" appended before it opens in the web
        // view.
        val url: String = ApiUtils.getClauseAddressByKey(_mActivity,"handoverGuide")+"?type=2"
        BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                        BaseWebViewFragment.newInstance(
                                "车辆交接指南",
                                url,
                                "",
                                0.0,
                                0.0,
                                0,
                                "",
                                0,
                                "",
                                "",
                                "",
                                0,
                                0
                        )
                )
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Same tracking, URL and page as onHandoverGuideClick.
     */
    private fun onHandoverGuideTipClick(view: View) {
        ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "", "还车指南")
        val url: String = ApiUtils.getClauseAddressByKey(_mActivity,"handoverGuide")+"?type=2"
        BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                        BaseWebViewFragment.newInstance(
                                "车辆交接指南",
                                url,
                                "",
                                0.0,
                                0.0,
                                0,
                                "",
                                0,
                                "",
                                "",
                                "",
                                0,
                                0
                        )
                )
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onOrderRecordClick(view: View) {
        ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "", "订单记录")
        BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                        OrderRecordStoreFragment.newInstance(
                                 currentStoreContractRes?.contractId
                        )
                )
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onOrderRecordTipCloseClick(view: View) {

        // getView() is non-null only while the fragment's view exists; the !! throws otherwise.
        val cl_oof_order_record_tip = getView()!!.findViewById<ConstraintLayout>(R.id.cl_oof_order_record_tip)

        cl_oof_order_record_tip?.visibility = View.GONE
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onServiceFeeListClick(view: View) {
        // Cleared first so repeated clicks do not stack entries; the dialog gets a single entry of
        // type 2 carrying takeUpDiscountList, which may be null.
        mOnSiteServiceFeeList.clear()
        mOnSiteServiceFeeList.add(OnSiteServiceFeeInfo(2, takeUpDiscountList))
        if (!mOnSiteServiceFeeList.isEmpty()) {
            membershipCodeDialog = OnSiteServiceFeeDialog(_mActivity, mOnSiteServiceFeeList)
            membershipCodeDialog?.show()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onReturnCarClick(view: View) {
        // A null contract fails this check and takes the else branch, which builds the return info
        // from null fields.
        if (currentStoreContractRes?.choosePickUpService == 2) {
            // showBtn is 1 only when a contract exists and its planReturnShopSeq is 0; every other
            // case gives 2.
            val showBtn = if ((currentStoreContractRes != null && currentStoreContractRes?.planReturnShopSeq == 0L)) 1 else 2
            BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                            StoreDetailFragment
                                    .newInstance(showBtn, currentStoreContractRes?.planReturnStoreId!!, currentStoreContractRes?.planReturnShopSeq!!, 1, 2, true)
                    )
            )
        } else {
            val pickUpVehOrderInfo = PickUpVehOrderInfo()
            // The return point is filled from the pick-up store's name, address and coordinates,
            // so the distance below is measured to that same point.
            pickUpVehOrderInfo.planReturnPointName = (currentStoreContractRes?.planPickUpStoreName)
            pickUpVehOrderInfo.planReturnPointAddress = (currentStoreContractRes?.pickUpPointAddress)
            pickUpVehOrderInfo.planReturnPointLatitude = (ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLatitude))
            pickUpVehOrderInfo.planReturnPointLongitude = (ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLongitude))
            val mLocation = MapUtil.getCurrentLocation()
            val latLng = LatLng(ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLatitude), ComUtility.objectToDouble(currentStoreContractRes?.pickUpBaiduLongitude))
            // Without a current location hubDistance is left unset, and the next screen still
            // opens.
            if (mLocation != null) {
                val distance: Int = MapUtil.getDistanceFromAToB(mLocation, latLng)
                // Distances under 1000 m show in metres, e.g. 850 becomes "850m"; above 99000 m
                // the text is capped at ">99km". From 1000 to 99000 inclusive the metres are
                // divided by 1000, e.g. 2345 becomes 2.345 before one-decimal formatting.
                if (distance < 1000) {
                    pickUpVehOrderInfo.hubDistance = (distance.toString() + "m")
                } else if (distance > 99000) {
                    pickUpVehOrderInfo.hubDistance = (">99km")
                } else {
                    pickUpVehOrderInfo.hubDistance = (Tools.getDecimalOneZero((distance / 1000.0f)) + "km")
                }
            }
            BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(RouteUtils.getSendCarFinishFragment(2, null, pickUpVehOrderInfo))
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onCallStoreClick(view: View) {
        callPhone(orderDistributionInfoRes?.returnInfo?.storeMobile)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onContactStoreClick(view: View) {
        ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", currentStoreContractRes?.contractId, "联系E管家还车")
        // This is the same condition that gives showBtn 1 in onReturnCarClick, so both handlers
        // treat a planReturnShopSeq of 0 alike.
        if (currentStoreContractRes?.choosePickUpService == 2 && (currentStoreContractRes != null && currentStoreContractRes?.planReturnShopSeq == 0L)) {
            // 使用新版联系门店弹窗
            showNewContactStoreDialog(false)
        } else {
            // Reset on every contact click that falls through to the driver list query.
            clickChange = false
            mStorePickViewModel?.queryFulfillmentDriverList(currentStoreContractRes?.contractId!!)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    // 加载车型详情并跳转车辆详情页
    private fun onRecordChanged(unit: Unit) {
        // When the record or its vehicle info is missing, goodsModelId falls back to 0 and no
        // model detail is requested.
        if (recordViewModel?.getMSearchDrivingRecordAndGetStoreOrderPrepaymentInfo() != null && recordViewModel?.getMSearchDrivingRecordAndGetStoreOrderPrepaymentInfo()?.value != null) {
            mStorePickViewModel?.getGoodsModelDetail(recordViewModel?.getMSearchDrivingRecordAndGetStoreOrderPrepaymentInfo()?.value?.getmGetVehicleDetailInfoForApp()?.goodsModelId ?: 0L)
        }
        // Navigation happens even without record data, with id 0 and an empty name.
        RouteUtils.toVehicleDetailUniApp(_mActivity, recordViewModel?.getMSearchDrivingRecordAndGetStoreOrderPrepaymentInfo()?.value?.getmGetVehicleDetailInfoForApp()?.goodsModelId ?: 0L, recordViewModel?.getMSearchDrivingRecordAndGetStoreOrderPrepaymentInfo()?.value?.getmGetVehicleDetailInfoForApp()?.goodsModelName.orEmpty())
        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "点击车辆")
    }
}
