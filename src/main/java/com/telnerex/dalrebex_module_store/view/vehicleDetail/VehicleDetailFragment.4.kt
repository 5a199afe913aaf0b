package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.entity.vehicleUser.CarUserInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit

class VehicleDetailFragment() : BaseMvpNewFragment<VehicleDetailView, VehicleDetailPresenter>(), VehicleDetailView {
    /**
     * -1 means no advance amount is known yet. The advance-amount row opens the payment screen
     * only once this is 0 or more.
     */
    private var mAdvanceAmount = -1
    private var chargeWayAmount = 0.0
    private var isCheckChargeCareFree = false
    private var carUserInfo: CarUserInfo? = null
    private var isMeSelf = true
    private var allAmount = 0.0

    override fun initEvent() {
        // Every click stream here keeps only the first tap in each 1-second window, so a double
        // tap cannot open a screen twice. AutoDispose ends the stream at ON_DESTROY, so no handler
        // runs after the fragment is destroyed.
        requireView()?.findViewById<ImageView>(R.id.iv_check_vehicle_detail)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
            }

        requireView()?.findViewById<TextView>(R.id.tv_buy_card)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                Log.d("Activity4ResultLifecycle", "click tv_buy_card")
                RouteUtils.startPreferentialMsgActivity(requireActivity())
                ToolsAnalysysBury.element_click("下单页", "按钮", "优惠券", "", "", "")
            }

        requireView()?.findViewById<TextView>(R.id.tv_title_vehicle_rule)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
            }

        requireView()?.findViewById<TextView>(R.id.tv_title_vehicle_rule2)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
            }

        requireView()?.findViewById<TextView>(R.id.tv_base_service_info)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
            }

        requireView()?.findViewById<ImageView>(R.id.tv_vdf_handover_guide)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                RouteUtils.gotoWebviewActivity(requireContext(), false, getString(R.string.jp_yiPinXianLuZhiNan01), HttpConstant2.HANDOVER_STEP, "", "0")
                ToolsAnalysysBury.element_click("下单页", "按钮", "交接流程指南", "", "", "")
            }

        requireView()?.findViewById<ImageView>(R.id.iv_vdf_vehicle)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                val checkCarsGuideDialog = CheckCarsGuideDialog()
                // The dialog is shown only while the fragment is attached to an activity.
                // Otherwise the tap only logs analytics.
                activity?.supportFragmentManager?.let { it1 ->
                    checkCarsGuideDialog.show(it1, "checkCarsGuide")
                }

                ToolsAnalysysBury.element_click("下单页", "按钮", "车况说明", "", "", "")
            }

        requireView()?.findViewById<LottieAnimationView>(R.id.lottie_guide)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                // The guide animation shows the ll_drive_msg overlay. Tapping the overlay hides it
                // again.
                requireView()?.findViewById<LinearLayout>(R.id.ll_drive_msg)?.visibility = View.VISIBLE
                ToolsAnalysysBury.element_click("下单页", "按钮", "引导蒙层", "", "", "")
            }

        requireView()?.findViewById<ImageView>(R.id.ivToolsBarBack)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                pop()
            }

        requireView().findViewById<View>(R.id.v_vdf_pick_place).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // "1" opens the store page for the pick-up point. The return-point handler passes
                // "2" to the same page.
                RouteUtils.gotoWebviewActivity(requireContext(), false, getString(R.string.jp_xiaoMuWangDian), HttpConstant2.VEHICLE_STORE, "1", "0")
                ToolsAnalysysBury.element_click("下单页", "按钮", "取车网点", "", "", "")
            }

        requireView().findViewById<View>(R.id.v_vdf_return_place).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                RouteUtils.gotoWebviewActivity(requireContext(), false, getString(R.string.jp_xiaoMuWangDian), HttpConstant2.VEHICLE_STORE, "2", "0")
                ToolsAnalysysBury.element_click("下单页", "按钮", "还车网点", "", "", "")
            }

        requireView()?.findViewById<TextView>(R.id.tv_vdf_member_ship)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                //会员卡
                RouteUtils.startMemberShipCardActivity(context, 1, allAmount)

                ToolsAnalysysBury.element_click("下单页", "按钮", "会员卡列表", "", "", "")
            }

        requireView()?.findViewById<MediumBoldTextView>(R.id.tv_submit)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                submitOrder()
                ToolsAnalysysBury.AnalysysAgentEvEvent("ShortRentBookNow")
            }

        requireView()?.findViewById<ConstraintLayout>(R.id.cl_vdf_advance_amount)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                // Skips navigation while the amount is still the -1 default. Analytics are still
                // logged either way.
                if (mAdvanceAmount >= 0) {
                    // Multiplying by 1f turns the Int amount into the Float that the route takes.
                    RouteUtils.startPaymentAdvanceActivity(context, 1f * mAdvanceAmount)
                }

                ToolsAnalysysBury.element_click("下单页", "按钮", "预授权金额", "", "", "")
            }

        requireView()?.findViewById<LinearLayout>(R.id.ll_drive_msg)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
                requireView()?.findViewById<LinearLayout>(R.id.ll_drive_msg)?.visibility = View.GONE
            }

        requireView()?.findViewById<RelativeLayout>(R.id.rl_vdf_discount_details)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe {
            }

        requireView().findViewById<ImageView>(R.id.ivChargeCareFreeDetail).click {
            BusManager.getBus().post(StartMainBrotherFragmentEvent(
                ChargeCareFreeDetailFragment.newInstance(
                    1,
                    if (isCheckChargeCareFree) "" else chargeWayAmount.toString()
                )
            ))
        }

        // This listener also fires when the box is checked from code, so the price text always
        // follows isCheckChargeCareFree.
        requireView().findViewById<CheckBox>(R.id.cbChargeCareFree).setOnCheckedChangeListener { button, isChecked ->
            isCheckChargeCareFree = isChecked
            // When checked, the total and its unit are blanked, and the stroke is set on the same
            // tvTotalPrices view.
            if (isCheckChargeCareFree) {
                requireView()?.findViewById<TextView>(R.id.tvTotalPrices)?.text = ""
                requireView()?.findViewById<TextView>(R.id.tvPriceUnit)?.text = ""
                requireView()?.findViewById<MediumBoldTextView>(R.id.tvTotalPrices)?.strokeWidth = 0.9f
            } else {
                // Both amounts are in hundredths of the shown unit. For example, allAmount 12345
                // and chargeWayAmount 2345 give (12345 - 2345) / 100 = 100.0.
                requireView()?.findViewById<TextView>(R.id.tvTotalPrices)?.text =
                    KotlinUtils.toDecimalKeep1((allAmount - chargeWayAmount) / 100)
                requireView()?.findViewById<TextView>(R.id.tvPriceUnit)?.text = getString(R.string.app_money_unit)
                requireView()?.findViewById<MediumBoldTextView>(R.id.tvTotalPrices)?.strokeWidth = 0f
            }
        }

        requireView().findViewById<TextView>(R.id.tvChangeVehicleUser).click {
            ToolsAnalysysBury.element_click("下单页", "按钮", "更换用车人", "", "", "")

            // The selector gets the current isMeSelf flag and carUserInfo. carUserInfo may still
            // be null if no user has been chosen.
            RouteUtils.startSelectVehicleUserActivity(
                _mActivity,
                isMeSelf,
                carUserInfo,
                true,
                0
            )
        }
    }

}
