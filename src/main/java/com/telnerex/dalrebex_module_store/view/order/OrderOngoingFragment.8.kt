package com.telnerex.dalrebex_module_store.view.order

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.dialog.CarMachineDialogFragment
import com.telnerex.dalrebex_module_store.viewmodule.OnGoingViewModule
import com.telnerex.dalrebex_module_store.viewmodule.StoreRecordViewModel
import com.telnerex.module_base.base.BaseWebViewFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.NetworkUtil
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment

class OrderOngoingFragment : BaseFragment() {

    // ViewModel 实例，用于管理 UI 层的业务逻辑
    private var recordViewModel: StoreRecordViewModel? = null

    private var mOnGoingViewModule: OnGoingViewModule? = null

    /**
     * Remembers whether the uvp tip was showing, so it can be restored after a temporary tip.
     */
    private var uvpOofGreenTipShow = false

    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null

    private var curOilAmount: String? = ""
    private var takeOilAmount: String? = ""


    /**
     * Passed unchanged to both the machine and the electric dialog.
     */
    private var bindTerminal = 0

    companion object {
        /**
         * contractId goes into the arguments bundle under "contractId", so it is still there when
         * the fragment is recreated.
         */
        fun newInstance(contractId: String): OrderOngoingFragment {
            val fragment = OrderOngoingFragment()
            val bundle = Bundle()
            bundle.putString("contractId", contractId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initEvent() {


        ong_action_check_electric_quantity.throttleClick().bindUntilEvent(this@OrderOngoingFragment).subscribe {
            ToolsAnalysysBury.btn_click(_mActivity, "用车中卡片", "", "查电量")
            // 当订单相关信息暂未获取成功时，弹toast提示或不作动作
            if (!tv_oof_check_electric_quantity?.text?.toString().equals("查电量")) {
                // An empty or null curOilAmount means the amounts have not loaded yet, so the user
                // is asked to retry instead of seeing an empty dialog.
                if (!curOilAmount.isNullOrEmpty()) {
                    // Failures while building or showing the dialog are only printed, so a bad
                    // state never crashes the click stream.
                    try {
                        val newCarMachineDialogFragment = CarMachineDialogFragment.newInstance(
                            curOilAmount,
                            takeOilAmount,
                            bindTerminal
                        )
                        // With no fragmentManager (fragment detached), the dialog is silently not
                        // shown.
                        fragmentManager?.let {
                            newCarMachineDialogFragment.show(it, "CarMachineDialogFragment")
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    ToastUtil.showToast("获取失败请重试")
                }
            } else {

                var curEleAmount = recordViewModel?.mGetCarInfoRes?.value?.curEleAmount
                var takeEleAmount = recordViewModel?.mGetCarInfoRes?.value?.takeEleAmount
                var eleUnitPrice = recordViewModel?.mGetCarInfoRes?.value?.eleUnitPrice


                RouteUtils.getElectricDialogFragment(curEleAmount, takeEleAmount,eleUnitPrice, bindTerminal)
                    .show(requireFragmentManager(), "getElectricDialogFragment")
              ToolsAnalysysBury.dialogShow(_mActivity, "电量差值提示弹窗", "业务规则提示", "", this.currentStoreContractRes?.contractId?:null)
            }


        }




        // A 1000 ms window ignores repeated taps.
        ong_action_seek_car.noFastClickListener(1000) {
            // Seeking needs a network request, so it stops early when offline.
            if (!NetworkUtil.isConnected(_mActivity)) {
                ToastNoicon.getToastView(_mActivity, "请在有网状态下进行寻车操作")
                return@noFastClickListener
            }
            // supportSeek 1 starts a seek, 2 and 3 only show a tip, and null or any other value
            // does nothing.
            when (recordViewModel?.mGetCarInfoRes?.value?.supportSeek) {
                1 -> {
                    ToolsAnalysysBury.btn_click(_mActivity, "用车中卡片", currentStoreContractRes?.contractId, "寻车")
                    // Buttons are disabled before the request starts, and the icon is swapped for
                    // the whistle animation, which plays once and then repeats 100 more times.
                    setButtonClickEnabled(false)
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_look)?.setAnimation("lottie_whistle.json")
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_look)?.setRepeatCount(100)
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_look)?.playAnimation()
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_look).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_oof_look_icon).visibility = View.GONE
                    requireView().findViewById<LottieAnimationView>(R.id.lav_oof_lottie_guide)?.visibility = View.INVISIBLE
                    mOnGoingViewModule?.findCar(currentStoreContractRes)
                }

                2 -> {
                    if (currentStoreContractRes?.distributionType == 1) {
                        tv_oof_green_tip?.text="车辆不支持寻车"
                        tv_oof_green_tip?.visibility=View.VISIBLE
                        tv_oof_green_tip.setTextColor(_mActivity.getResources().getColor(R.color.color_3EB2F2))
                        tv_oof_green_tip.setBackgroundResource(R.drawable.round_26a7dcf9_18radiusbg)
                        uvp_oof_green_tip?.visibility = View.GONE
                    } else {
                        tv_oof_green_tip?.visibility=View.GONE
                    }

                    // 刷新绿色提示
                    Handler().postDelayed({
                        // The uvp tip comes back only if it was showing before and the
                        // distribution type is 1.
                        if (uvpOofGreenTipShow && currentStoreContractRes?.distributionType == 1) {
                            uvp_oof_green_tip?.visibility = View.VISIBLE
                            tv_oof_green_tip?.visibility = View.INVISIBLE
                        }else{
                            uvp_oof_green_tip?.visibility = View.GONE
                            tv_oof_green_tip?.visibility = View.GONE
                        }
                    }, 2000)

                }

                // Same handling as value 2 with the quiet-hours message, and the refusal is also
                // recorded in analytics with the car name.
                3 -> {
                    if (currentStoreContractRes?.distributionType == 1) {
                        val trh: String = tv_oof_car_name?.text.toString()
                        ToolsAnalysysBury.findCar(_mActivity, currentStoreContractRes, trh, false, "为了防止扰民，当前时间段不支持寻车")
                        tv_oof_green_tip?.text="为了防止扰民，当前时间段不支持寻车"
                        tv_oof_green_tip?.visibility=View.VISIBLE
                        tv_oof_green_tip.setTextColor(_mActivity.getResources().getColor(R.color.color_3EB2F2))
                        tv_oof_green_tip.setBackgroundResource(R.drawable.round_26a7dcf9_18radiusbg)
                        uvp_oof_green_tip?.visibility = View.GONE
                    } else {
                        tv_oof_green_tip?.visibility=View.GONE
                    }

                    // 刷新绿色提示
                    Handler().postDelayed({
                        if (uvpOofGreenTipShow && currentStoreContractRes?.distributionType == 1) {
                            uvp_oof_green_tip?.visibility = View.VISIBLE
                            tv_oof_green_tip?.visibility = View.INVISIBLE
                        }else{
                            uvp_oof_green_tip?.visibility = View.GONE
                            tv_oof_green_tip?.visibility = View.GONE
                        }
                    }, 2000)

                }
            }

        }

        // 车辆证件
        ong_action_licence.noFastClickListener(shakeTime = 1000) {
            ToolsAnalysysBury.btn_click(_mActivity, "用车中卡片", "", "车辆证件")
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getVehicleIdentifyFragment(
                        recordViewModel?.mGetCarInfoRes?.value?.drivingLicenseFrontPage,
                        recordViewModel?.mGetCarInfoRes?.value?.drivingLicenseSupplementPage
                    )
                )
            )
        }

        ong_action_emergency_help.throttleClick().bindUntilEvent(this@OrderOngoingFragment).subscribe {
            ToolsAnalysysBury.btn_click(_mActivity, "用车中卡片", "", "紧急救援")
            // Location is read at tap time and sent with the vehicle number and contract id to the
            // help page.
            val currentLocation = MapUtil.getCurrentLocation()
            var lat = currentLocation.latitude
            val lng = currentLocation.longitude
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    BaseWebViewFragment.newInstance(
                        "紧急救援",
                        ApiUtils.getClauseAddressByKey(
                            context,
                            "questionUrl"
                        ) + "?localtion=emergency",
                        currentStoreContractRes?.vehicleNo, lat, lng, 0, currentStoreContractRes?.contractId,
                        0,"","",""
                    )
                )
            )
        }

    }



}
