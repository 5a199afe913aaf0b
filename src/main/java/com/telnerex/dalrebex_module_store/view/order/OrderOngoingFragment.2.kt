package com.telnerex.dalrebex_module_store.view.order

import android.animation.Animator
import android.os.Bundle
import android.view.View
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.vehicleDetail.VehicleUserInfoFragment
import com.telnerex.dalrebex_module_store.viewmodule.OnGoingViewModule
import com.telnerex.module_base.entity.vehicleUser.GetCarUserOrBuyerInfoRes
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.reframe.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_order_ongoing.*

class OrderOngoingFragment : BaseFragment() {

    private var mOnGoingViewModule: OnGoingViewModule? = null

    // 当前用户身份
    private var currentUserRole = 1

    private var contractId: String? = null

    private var chargeCareFreeDetailType = 2

    private var buyerFeeAuth = 0

    companion object {
        fun newInstance(contractId: String) = OrderOngoingFragment().apply {
            val bundle = Bundle()
            bundle.putString("contractId", contractId)
            arguments = bundle
        }
    }

    /**
     * 获取用户信息
     */
    private fun onUserInfoLoaded(res: GetCarUserOrBuyerInfoRes?) {
        if (res != null) {
            // A missing isSeparate counts as 1, which hides the user-info panel and leaves role
            // and fee rights at their defaults.
            val isSeparate = res.isSeparate ?: 1
            if (isSeparate == 1) {
                flVehicleUserInfo.gone()
            } else {
                // Role and buyerFeeAuth are updated only in this branch, so in the 1 case they
                // stay at 1 and 0.
                currentUserRole = res.currentUserRole ?: 1
                buyerFeeAuth = res.buyerFeeAuth ?: 0
                flVehicleUserInfo.visible()
                loadRootFragment(
                    R.id.flVehicleUserInfo, VehicleUserInfoFragment.newInstance(res)
                )
                // Role 1 loses the green tip, door, look and survey controls. Role 2 loses
                // payment, renewal and card-service controls instead.
                if ((res.currentUserRole ?: 1) == 1) {
                    tv_oof_green_tip.gone()
                    uvp_oof_green_tip.gone()
                    cl_oof_open_door.gone()
                    cl_oof_close_door.gone()
                    cl_oof_look.gone()
                    flSatisfactionSurvey.gone()
                } else if ((res.currentUserRole ?: 1) == 2) {
                    tv_to_pay.gone()
                    tvCreateOrderPersonToPay.visible()
                    tvAddChargeCarefree.gone()
                    tv_oofg01_renewal.gone()
                    tv_oofk0203_renewal.gone()
                    tv_oofk01_renewal.gone()
                    tv_oofk01_pay_button.gone()
                    // Role 2 switches the charge-carefree detail view from the default type 2 to
                    // type 3.
                    chargeCareFreeDetailType = 3
                    tv_oof_card_change.gone()
                    cl_oof_card_buy_service.gone()
                    tv_oof_card_condition.gone()
                    tv_oof_card_condition2.gone()
                    // buyerFeeAuth 2 hides every fee amount and disables the three pay areas on
                    // top of the role 2 hiding above.
                    if ((res.buyerFeeAuth ?: 0) == 2) {
                        tvServiceName.gone()
                        tv_pay_amount.gone()
                        llPickupAndRetrunupFee.gone()
                        tv_oofg01_pay.gone()
                        tv_oofg01_pay_unit.gone()
                        v_oofg01_pay.isEnabled = false
                        tv_oofk0203_pay.gone()
                        tv_oofk0203_pay_unit.gone()
                        tv_oofk0203_pay_time.gone()
                        v_oofk0203_pay.isEnabled = false
                        tv_oofk01_pay.gone()
                        tv_oofk01_pay_unit.gone()
                        tv_oofk01_pay_time2.gone()
                        v_oofk01_pay.isEnabled = false
                    }
                }
            }
        }
        // This runs even when res is null or the panel is hidden, so the contract always reloads
        // after the user-info callback.
        mOnGoingViewModule?.searchCurrentStoreContract(contractId)
    }

    // The changed value is not read. Any change just reloads the current contract.
    private fun onUserInfoChanged(t: String?) {
        mOnGoingViewModule?.searchCurrentStoreContract(contractId)
    }

    // Passing true re-enables v_oofg01_pay, v_oofk01_pay and v_oofk0203_pay, including any that
    // onUserInfoLoaded disabled for buyerFeeAuth 2.
    private fun setButtonClickEnabled(isClick: Boolean) {
        openSysPush.isEnabled = isClick
        tv_oof_card_return_car.isEnabled = isClick
        cl_oof_order_record.isEnabled = isClick
        iv_oof_close_order_record.isEnabled = isClick
        cl_oof_card_name.isEnabled = isClick
        cl_oof_card_contact.isEnabled = isClick
        tv_oof_card_change.isEnabled = isClick
        ll_shop_location.isEnabled = isClick
        tv_oofk01_pay_button.isEnabled = isClick
        v_oofg01_pay.isEnabled = isClick
        v_oofk01_pay.isEnabled = isClick
        tv_oofk01_renewal.isEnabled = isClick
        v_oofk0203_pay.isEnabled = isClick
        tv_oofk0203_renewal.isEnabled = isClick
        tv_oofg01_renewal.isEnabled = isClick
        cl_oof_open_door.isEnabled = isClick
        cl_oof_close_door?.isEnabled = isClick
        cl_oof_look?.isEnabled = isClick
        cl_oof_car_certificate?.isEnabled = isClick
        lav_oof_lottie_guide?.isEnabled = isClick
        cl_oof_card_buy_service?.isEnabled = isClick
        cl_oof_emergency_rescue?.isEnabled = isClick
        cl_oof_check_electric_quantity?.isEnabled = isClick
    }

    private fun initAnimator() {
        lav_oof_lottie_guide?.setAnimation("vehicle_guide.json")
        lav_oof_lottie_guide?.playAnimation()
        // The static icon replaces the Lottie view only when the animation ends. Cancel and repeat
        // leave both views as they are.
        lav_oof_open_door?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                lav_oof_open_door?.visibility = View.GONE
                iv_oof_open_door_icon?.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        lav_oof_close_door?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                lav_oof_close_door?.visibility = View.GONE
                iv_oof_close_door_icon?.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        lav_oof_look.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                lav_oof_look.visibility = View.GONE
                iv_oof_look_icon.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }
}
