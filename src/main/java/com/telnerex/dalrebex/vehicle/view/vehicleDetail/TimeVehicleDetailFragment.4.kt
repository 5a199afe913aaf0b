package com.telnerex.dalrebex.vehicle.view.vehicleDetail

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.entity.VehicleFeeInfo
import com.telnerex.dalrebex.vehicle.mvp.presenter.TimeVehicleDetailPresenter
import com.telnerex.dalrebex.vehicle.mvp.view.TimeVehicleDetailView
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.PrepaidInfo
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.Vehicle
import com.telnerex.module_base.event.StarFragmentEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import kotlin.Unit
import java.math.BigDecimal
import java.util.ArrayList

/**
 * 分时详情
 */
class TimeVehicleDetailFragment : BaseMvpFragment<TimeVehicleDetailView, TimeVehicleDetailPresenter>(), TimeVehicleDetailView {

    private var prepaidInfo: PrepaidInfo? = null

    private var vehicle: Vehicle? = null

    /**
     * 车辆服务费
     */
    private var mFeeList: MutableList<VehicleFeeInfo> = ArrayList()

    private var shopInfo: ShopInfo? = null

    /**
     * 指定还车点的编号
     */
    private var planReturnShopSeq: Int = 0
    private var animator1: ObjectAnimator? = null
    /**
     * 指定还车点信息
     */
    private var returnShop: ShopInfo? = null
    private var animator2: ObjectAnimator? = null

    private fun onBookClick(unit: Unit) {
        ApiUtils.getValue(_mActivity, "planReturnDatetime")

        ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", tvBook.text.toString().trim())

        val fragment = VehicleDetailAdvancePayFragment.newInstance(0, prepaidInfo, mFeeList, shopInfo)
        BusManager.getBus().post(StarFragmentEvent(fragment))
    }

    private fun initAnimator() {
        lottie_guide?.setAnimation("vehicle_guide.json")
        lottie_guide?.playAnimation()
        lottie_ling?.playAnimation()
        // Runs the chain: guide ends, tips hidden, width grows (animator1), tips shown, fade in
        // (animator2), then the charge icon pulses. animator1 is assigned later in this method,
        // before any end callback can fire.
        lottie_ling?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                lottie_ling?.cancelAnimation()
                //灵动动画结束后先隐藏提示
                tv_tips?.visibility = View.INVISIBLE
                viewTopLine?.visibility = View.INVISIBLE
                //播放animator1
                animator1?.start()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        // Throws if vehicle is null, so it must be set before this runs; a missing tv_tips gives a
        // width of 0.
        val tipTextWidth = tv_tips?.paint?.measureText(vehicle!!.batteryDecayReminder)
                ?: 0f
        // Caps the tip width at 186dp. At density 3 the cap is 558px, so a 700px text animates to
        // 558px and a 300px text to 300px.
        val tipsViewWidth = if (tipTextWidth > Tools.dip2px(_mActivity, 186f))
            Tools.dip2px(_mActivity, 186f)
        else
            tipTextWidth


        animator1 = ObjectAnimator.ofInt(tv_tips, "width", 0, tipsViewWidth.toInt())
        animator1?.duration = 900
        // Sets the layout width on every frame and requests layout, so the parent re-measures as
        // the tip grows.
        animator1?.addUpdateListener { animation ->
            val layoutParams: ViewGroup.LayoutParams? = tv_tips?.layoutParams
            layoutParams?.width = animation!!.animatedValue as Int
            tv_tips?.requestLayout()
        }
        animator2 = ObjectAnimator.ofFloat(tv_tips, "alpha", 0f, 1f)
        animator2?.duration = 800

        animator1?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // The tip stays invisible while its width grows and shows only at full width, just
                // before the fade-in.
                tv_tips?.visibility = View.VISIBLE
                viewTopLine?.visibility = View.VISIBLE
                //播放animator2
                animator2?.start()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        animator2?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Only status 1 gets the pulsing icon; a null vehicle or any other status leaves
                // the icon still.
                if (vehicle != null && vehicle!!.status == 1) {
                    val animator3 = ObjectAnimator.ofFloat(img_ischarge, "alpha", 1f, 0.2f)
                    animator3.duration = 1000
                    // With the default restart mode, each cycle jumps back to full alpha and fades
                    // to 0.2, so in practice it never stops. The animator is held only in this
                    // local value.
                    animator3.repeatCount = Int.MAX_VALUE
                    animator3.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    private fun initVehicleUI() {
        // Only orlType 0 gets the electric styling; null or any other value falls into the oil
        // branch.
        if (vehicle?.orlType == null || vehicle?.orlType != 0) {
            //油车
            ivToolsBarBack?.setImageResource(R.drawable.vehicle_back_white)
            rlTop.setBackgroundResource(R.drawable.vehicle_time_top_bg_oil)
            iv_tvdf_corrugated_background.setBackgroundResource(R.drawable.vehicle_time_top_bg_oil2)
            tv_car_no?.setBackgroundResource(R.drawable.vehicle_no_tag_gradient)
            tv_car_no?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_2c4155))
            img_ischarge?.setImageResource(R.drawable.vehicle_icon_oil_new)
            tvLicTime?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_a7dcf9))
            progressBarTime?.progressDrawable = ContextCompat.getDrawable(_mActivity, R.drawable.shape_progress_bg_gradient_3dp)
            tv_tvdf_fuel_cost?.run {
                val mileageUnitPrice = vehicle?.priceRuleDto?.mileageUnitPrice
                mileageUnitPrice?.let {
                    // The mileage fee is shown only when its price is above zero. For example,
                    // 0.50 is shown as "0.5". A null or zero price hides the view.
                    if (it.compareTo(BigDecimal.ZERO) > 0) {
                        text = "里程费另计 ${it.stripTrailingZeros().toPlainString()}元/公里"
                        // Leaves the block early so the line below does not hide the fee text.
                        return@run
                    }
                }
                visibility = View.GONE
            }
            lottie_ling?.setAnimation("oil_ling.json")
            ll_tips?.setBackgroundResource(R.drawable.base_a7dcf9_trans_13)
            viewTopLine?.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_4DFFFFFF))
        } else {
            //电车
            ivToolsBarBack?.setImageResource(R.drawable.vehicle_back_black)
            rlTop.setBackgroundResource(R.drawable.vehicle_time_top_bg)
            iv_tvdf_corrugated_background.setBackgroundResource(R.drawable.vehicle_time_top_bg2)
            tv_car_no?.setBackgroundResource(R.drawable.vehicle_no_tag_gradient1)
            tv_car_no?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_a4e6d6))
            img_ischarge?.setImageResource(R.drawable.vehicle_icon_ele)
            tvLicTime?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_2c4155))
            progressBarTime?.progressDrawable = ContextCompat.getDrawable(_mActivity, R.drawable.shape_progress_bg_gradient_3dp_1)
            tv_tvdf_fuel_cost?.text = "每公里节省0.5元燃油费"
            lottie_ling?.setAnimation("ele_ling.json")
            ll_tips?.setBackgroundResource(R.drawable.base_2c4155_trans13)
            viewTopLine?.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_4D2C4155))
        }
    }

    /**
     * 重置指定还车点
     */
    private fun resetReturnShop() {
        // 0 means no return shop is chosen. It is saved as the string "0" so later reads see the
        // reset.
        planReturnShopSeq = 0
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "" + planReturnShopSeq)
        setLeftDrawable(false)
        tv_select_return_shop?.text = ""
        returnShop = null
    }

}
