package com.telnerex.dalrebex_module_store.view.order

import android.os.Bundle
import android.view.View
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.store.StoreDetailFragment
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.base.BaseWebViewFragment
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendVehOrderInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.webview.MyWebFragment
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class StoreOrderWaitingForCarFragment : BaseFragment() {

    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var orderDistributionInfoRes: GetOrderDistributionInfoRes? = null
    private var viewModel: StorePickViewModel? = null
    private var statusString: String? = null
    private var contractId: String? = null
    companion object {
        /**
         * The contract id is stored under the "contractId" argument key.
         */
        fun newInstance(
            contractId: String,
        ): StoreOrderWaitingForCarFragment {
            val fragment = StoreOrderWaitingForCarFragment()
            fragment.arguments = Bundle().apply {
                putString("contractId", contractId)
            }
            return fragment
        }
    }
    private fun onModifyStoreOrderClick(view: View) {
        // Does nothing until the contract is loaded, but the click is still tracked.
        if (currentStoreContractRes != null) {
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getModifyStoreOrderMakeUp(
                        currentStoreContractRes?.contractId!!,
                        2
                    )
                )
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onServiceFeePayClick(view: View) {
        if (currentStoreContractRes != null) {
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    ServiceFeePayFragment.newInstance(
                        currentStoreContractRes?.contractId
                    )
                )
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onCancelOrderClick(view: View) {
        // A fast repeat click is still recorded before returning, so every tap is tracked even
        // when ignored.
        if (Tools.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        // contractId must be non-null here, or !! throws.
        if (currentStoreContractRes !== null) {
            viewModel?.getCancelContractCondition(currentStoreContractRes?.contractId!!)
        }
        // Only statuses 1 and 2 record a cancel click; any other status records nothing.
        if (currentStoreContractRes?.contractStatus == 1) {
            ToolsAnalysysBury.btn_click(
                _mActivity, "备车中页面", "",
                "取消订单"
            )
        } else if (currentStoreContractRes?.contractStatus == 2) {
            ToolsAnalysysBury.btn_click(
                _mActivity, "待取车页面", currentStoreContractRes?.contractId!!,
                "取消订单"
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onContactManagerClick(view: View) {
        if (Tools.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }

        // The page name for analytics depends on the status and, for status 1, on
        // continueUseCarType.
        currentStoreContractRes?.let { res ->
            if (res.contractStatus == 1) {
                if (res.continueUseCarType == 1) {
                    ToolsAnalysysBury.btn_click(
                        _mActivity, "备车中页面", "",
                        "联系E管家"
                    )
                } else {
                    ToolsAnalysysBury.btn_click(
                        _mActivity, "送车中页面", "",
                        "联系E管家"
                    )
                }
            } else if (res.contractStatus == 2) {
                ToolsAnalysysBury.btn_click(
                    _mActivity, "待取车页面", "",
                    "联系E管家"
                )
            }
        }
        // With distribution type 2 the store's phone is dialled; if the pick-up info has not
        // loaded yet, callPhone receives null.
        if (currentStoreContractRes?.distributionType == 2) {
            var storeMobile: String? = null
            orderDistributionInfoRes?.pickUpInfo?.let { pickInfo ->
                storeMobile = pickInfo.storeMobile
            }
            callPhone(storeMobile)
        } else {
            // Send service 2 with a zero shop seq shows the contact-store dialog instead of
            // loading the driver list.
            if (currentStoreContractRes?.chooseSendService == 2 && currentStoreContractRes?.planPickUpShopSeq == 0L) {
                showNewContactStoreDialog(false)
            } else if (currentStoreContractRes != null) {
                viewModel?.queryFulfillmentDriverList(currentStoreContractRes!!.contractId!!)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onModifyOrderClick(view: View) {
        // With no contract loaded, an empty contract id is passed rather than null.
        viewModel?.modifyContractButton(currentStoreContractRes?.contractId ?: "")
        if (currentStoreContractRes?.contractStatus == 1) {
            ToolsAnalysysBury.btn_click(
                _mActivity, "备车中页面", currentStoreContractRes?.contractId
                    ?: "", "修改订单"
            )
        } else if (currentStoreContractRes?.contractStatus == 2) {
            ToolsAnalysysBury.btn_click(
                _mActivity, "待取车页面", currentStoreContractRes?.contractId
                    ?: "", "修改订单"
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onHandoverGuideClick(view: View) {
        // The "handOver" flag is set to 1 before the guide opens, whether or not the page loads.
        ApiUtils.setSharedPreferencesValueInt(_mActivity, "handOver", 1)
        // The query is added with "?", so the stored address is expected to have no query of its
        // own.
        val url = ApiUtils.getClauseAddressByKey(_mActivity, "handoverGuide") + "?type=1"
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                BaseWebViewFragment.newInstance(
                    "车辆交接指南",
                    url, "", 0.0, 0.0, 0, "", 0, "", "", "", 0, 0
                )
            )
        )
        //上报埋点
        ToolsAnalysysBury.btn_click(
            _mActivity, statusString, "",
            "车辆交接指南"
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Takes Unit, not a View, so this click is not reported to click tracking.
     */
    private fun onClaimProcessClick(unit: Unit) {
        var url =
            ApiUtils.getClauseAddressByKey(_mActivity, "claimProcess")
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                MyWebFragment.newInstance(
                    url,
                    "", false
                )
            )
        )
    }

    private fun onContractInfoClick(view: View) {
        viewModel?.getContractInfo(currentStoreContractRes?.contractId)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Delegates to tv_pick_store's own click handler so that both entry points behave the same;
     * requireView throws if the view is not created.
     */
    private fun onPickStoreClick(view: View) {
        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store).callOnClick()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Same delegation as the pick-store click, so a retry repeats exactly the same action.
     */
    private fun onPickStoreRetryClick(view: View) {
        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_store).callOnClick()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onSendVehicleClick(view: View) {
        val isSendSendCar = currentStoreContractRes?.chooseSendService == 2
        if (isSendSendCar) {
            val from =
                if (currentStoreContractRes?.planPickUpShopSeq == 0L) 1 else 2
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    StoreDetailFragment.Companion.newInstance(
                        from,
                        currentStoreContractRes?.planPickUpStoreId!!,
                        currentStoreContractRes?.planPickUpShopSeq!!,
                        0,
                        1
                    )
                )
            )
        } else {
            // The send point's coordinates pass through objectToDouble before being set on the hub
            // and used for the distance.
            val hub = SendVehOrderInfo()
            hub.planPickPointName = currentStoreContractRes?.sendPointName
            hub.planPickPointAddress = currentStoreContractRes?.sendPointAddress
            hub.planPickPointLatitude = ComUtility.objectToDouble(currentStoreContractRes?.sendBaiduLatitude)
            hub.planPickPointLongitude = ComUtility.objectToDouble(currentStoreContractRes?.sendBaiduLongitude)
            val mCurrentLocation = MapUtil.getCurrentLocation()
            val hubLatLng = LatLng(
                ComUtility.objectToDouble(currentStoreContractRes?.sendBaiduLatitude),
                ComUtility.objectToDouble(currentStoreContractRes?.sendBaiduLongitude)
            )
            // Without a current location, hubDistance is left unset and the next page receives the
            // hub without a distance.
            if (mCurrentLocation != null) {
                val mSDistance = MapUtil.getDistanceFromAToB(mCurrentLocation, hubLatLng)
                // Distances are in metres: under 1000 shows metres, over 99000 is capped, and the
                // rest is converted to km, e.g. 1500 becomes 1500 / 1000.0f = 1.5 before
                // formatting.
                if (mSDistance < 1000) {
                    hub.hubDistance = "${mSDistance}m"
                } else if (mSDistance > 99000) {
                    hub.hubDistance = ">99km"
                } else {
                    hub.hubDistance =
                        "${Tools.getDecimalOneZero(mSDistance / 1000.0f)}km"
                }
            }
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getSendCarFinishFragment(
                        1,
                        hub, null
                    )
                )
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
