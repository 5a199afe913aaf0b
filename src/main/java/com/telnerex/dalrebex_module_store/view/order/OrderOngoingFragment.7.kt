package com.telnerex.dalrebex_module_store.view.order

import android.widget.ImageView
import android.widget.TextView
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex.order.dialog.OpenBlueDialogFragment
import com.telnerex.dalrebex.order.view.fragment.RemindDialogFragment
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.OnGoingViewModule
import com.telnerex.dalrebex_module_store.viewmodule.StoreRecordViewModel
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendVehOrderInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.NetworkUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment

class OrderOngoingFragment : BaseFragment() {

    companion object

    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var orderDistributionInfoRes: GetOrderDistributionInfoRes? = null

    private var overPlanReturnHours: Int = 0

    private var mOnGoingViewModule: OnGoingViewModule? = null
    private var recordViewModel: StoreRecordViewModel? = null

    // Remaining door-open attempts while offline; reset to 5 when the network is available
    private var openCount: Int = 0

    private fun initEvent() {

        requireView().findViewById<MediumBoldTextView>(R.id.tvCurrentReturnInfo).setOnClickListener {
            val sendVehOrderInfo = SendVehOrderInfo()
            // The pick point name is whatever text tvReturnType currently shows.
            sendVehOrderInfo.planPickPointName = requireView().findViewById<MediumBoldTextView>(R.id.tvReturnType)?.text.toString()
            sendVehOrderInfo.planPickPointAddress = orderDistributionInfoRes?.returnInfo?.address
            sendVehOrderInfo.planPickPointLatitude = ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.latitude).toDouble()
            sendVehOrderInfo.planPickPointLongitude = ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.longitude).toDouble()

            val currentLatLng = MapUtil.getCurrentLocation()
            val targetLatLng = LatLng(ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.latitude).toDouble(), ComUtility.objectToDouble(orderDistributionInfoRes?.returnInfo?.longitude).toDouble())
            currentLatLng?.let {
                val distance = MapUtil.getDistanceFromAToB(it, targetLatLng)
                // Under 1000 the distance is shown in metres, otherwise divided by 1000.0, so 1500
                // gives "1.5km". If there is no current location, hubDistance is left unset.
                if (distance < 1000) {
                    sendVehOrderInfo.hubDistance = "${distance}m";
                } else {
                    sendVehOrderInfo.hubDistance = "${(distance / 1000.0)}km";
                }
            }

            BusManager.getBus()
                    .post(StartMainBrotherFragmentEvent(RouteUtils.getSendCarFinishFragment(4, sendVehOrderInfo, null)))
        }


        requireView().findViewById<MediumBoldTextView>(R.id.tvRentAgain).setOnClickListener {
            BusManager.getBus()
                    .post(StartMainBrotherFragmentEvent(StoreOrderRentAdvanceFragment.newInstance(currentStoreContractRes?.contractId)))
        }

        // This view and the other two pay description views all make the same getContractInfo
        // request; they differ only in the tracked label text.
        requireView().findViewById<TextView>(R.id.tv_oofg01_pay_desc).setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "", requireView().findViewById<TextView>(R.id.tv_oofg01_pay_desc)?.text.toString())
            mOnGoingViewModule?.getContractInfo(currentStoreContractRes?.contractId)
        }

        requireView().findViewById<TextView>(R.id.tv_oofk01_pay_desc).setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "", requireView().findViewById<TextView>(R.id.tv_oofk01_pay_desc)?.text.toString())
            mOnGoingViewModule?.getContractInfo(currentStoreContractRes?.contractId)
        }

        requireView().findViewById<ImageView>(R.id.ivRentAgainOne).setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", currentStoreContractRes?.contractId, "续租")
            rerent()
        }

        requireView().findViewById<TextView>(R.id.tv_oofk0203_pay_desc).setOnClickListener {

            ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "", requireView().findViewById<TextView>(R.id.tv_oofk0203_pay_desc)?.text.toString())

            mOnGoingViewModule?.getContractInfo(currentStoreContractRes?.contractId)
        }

        requireView().findViewById<ImageView>(R.id.ivRentAgainTwo).setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "已超时", "续租")
            rerent()
        }

        requireView().findViewById<ImageView>(R.id.ivRentAgainThree).setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", currentStoreContractRes?.contractId, "续租")
            rerent()
        }

        requireView().findViewById<ImageView>(R.id.pic_oofk0201).setOnClickListener {
            // When overPlanReturnHours is 2, only the reminder dialog is shown: no open request is
            // sent and openCount is left unchanged.
            if (overPlanReturnHours == 2) {
                val fragment = RemindDialogFragment()
                // commitAllowingStateLoss lets the dialog be added even after state is saved,
                // instead of throwing; the dialog may then be lost on restore.
                fragmentManager?.beginTransaction()
                        ?.add(fragment, "cancel_order_dialog")
                        ?.commitAllowingStateLoss()
                ToolsAnalysysBury.btn_click(_mActivity, "已超时卡片", "", "开车门")
                return@setOnClickListener
            }
            ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "", "开门")
            // Online taps refill openCount to 5; offline taps spend one each. Because openCount
            // starts at 0 and is set only here, an offline tap before any online one is refused.
            // The count is spent before the Bluetooth check, so a tap stopped by the Bluetooth
            // dialog still uses an attempt.
            if (NetworkUtil.isConnected(_mActivity)) {
                openCount = 5
            } else {
                if (openCount > 0) {
                    openCount--
                } else {
                    ToastNoicon.getToastView(_mActivity, "开车门次数不超过5次")
                    return@setOnClickListener
                }
                if (!Tools.BleIsOpen(_mActivity)) {
                    val fragment = OpenBlueDialogFragment()
                    fragmentManager?.beginTransaction()
                            ?.add(fragment, "open_blue_dialog")
                            ?.commitAllowingStateLoss()
                    return@setOnClickListener
                }
            }
            reportVehicleCondition()
        }

        requireView().findViewById<ImageView>(R.id.ivUseCarProcessOne).setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "用车中页面", "", "锁门")
            // Closing needs only one channel, network or Bluetooth. The Bluetooth dialog appears
            // only when both are unavailable.
            if (NetworkUtil.isConnected(_mActivity)
                    || Tools.BleIsOpen(_mActivity)) {
                setButtonClickEnabled(false)
                // The plate number and car name are read back from the displayed TextViews, so
                // those must already be filled in before locking.
                mOnGoingViewModule?.setVehicleInfo(requireView().findViewById<TextView>(R.id.tv_oof_car_no)?.text.toString(), requireView().findViewById<TextView>(R.id.tv_oof_car_name)?.text.toString())
                mOnGoingViewModule?.closeDoor(currentStoreContractRes, recordViewModel?.mGetCarInfoRes?.value)
            } else {
                val fragment = OpenBlueDialogFragment()
                fragmentManager?.beginTransaction()
                        ?.add(fragment, "open_blue_dialog")
                        ?.commitAllowingStateLoss()

            }
        }


    }


}
