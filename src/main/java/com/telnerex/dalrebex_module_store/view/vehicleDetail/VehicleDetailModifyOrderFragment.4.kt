package com.telnerex.dalrebex_module_store.view.vehicleDetail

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
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailModifyOrderPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.functions.Consumer
import me.yokeyword.fragmentation.SupportFragment
import java.util.concurrent.TimeUnit

/**
 * Every tap is forwarded to a top-level handler that receives this fragment, so those handlers can
 * reach the fragment's views and state.
 */
class VehicleDetailModifyOrderFragment : BaseMvpNewFragment<VehicleDetailView, VehicleDetailModifyOrderPresenter>(), VehicleDetailView {
    /**
     * This is only sent to the care-free detail page, and only while the option is unchecked.
     * Until it is set, that page receives "0.0".
     */
    private var chargeWayAmount: Double = 0.0

    /**
     * This chooses which argument the care-free detail page gets, so it must match the checkbox
     * state when the icon is tapped.
     */
    private var isCheckChargeCareFree: Boolean = false

    /**
     * requireView throws IllegalStateException when there is no view, so this must run after the
     * view is created and before it is destroyed. The checkbox listener at the end is not
     * throttled. It fires on every change of checked state, including changes made in code.
     */
    override fun initEvent() {
        // # 购买月卡
        val buyCardView = requireView().findViewById<TextView>(R.id.tv_buy_card)
        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // double tap does not open two pages. AutoDispose ends each subscription at ON_DESTROY, so
        // no handler runs on a destroyed fragment.
        buyCardView?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit ->
                    onBuyCardClicked(this, ignored)
                })

        // # 用车规则
        requireView().findViewById<TextView>(R.id.tv_title_vehicle_rule)?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit ->
                    onVehicleRuleClicked(this, ignored)
                })

        // This second rule title has its own handler, separate from the first, so each title can
        // react differently.
        requireView().findViewById<TextView>(R.id.tv_title_vehicle_rule2)?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit ->
                    onVehicleRule2Clicked(this, ignored)
                })

        // # 基础服务说明
        val baseServiceInfoView = requireView().findViewById<TextView>(R.id.tv_base_service_info)
        baseServiceInfoView?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit ->
                    onBaseServiceInfoClicked(this, ignored)
                })

        // # 取还车指导
        val handoverGuideView = requireView().findViewById<ImageView>(R.id.tv_vdf_handover_guide)
        handoverGuideView?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit ->
                    onHandoverGuideClicked(this, ignored)
                })

        // # 车图
        val vehicleImageView = requireView().findViewById<ImageView>(R.id.iv_vdf_vehicle)
        vehicleImageView?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit ->
                    onVehicleImageClicked(this, ignored)
                })

        // # 引导
        val guideView = requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)
        guideView?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit ->
                    onGuideClicked(this, ignored)
                })

        // # 返回
        requireView().findViewById<ImageView>(R.id.ivToolsBarBack)?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit -> onBackClicked(this, ignored) })


        // # 取车地点
        val pickPlaceView = requireView().findViewById<View>(R.id.v_vdf_pick_place)
        // This chain and the two below use plain calls, so a layout without this id throws a
        // NullPointerException here and stops initEvent. The other views use safe calls and are
        // silently left without a handler.
        pickPlaceView.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(Consumer { ignored: Unit -> onPickPlaceClicked(this, ignored) })

        // # 还车地点
        val returnPlaceView = requireView().findViewById<View>(R.id.v_vdf_return_place)
        returnPlaceView.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(Consumer { ignored: Unit -> onReturnPlaceClicked(this, ignored) })

        // # 会员
        val memberShipView = requireView().findViewById<TextView>(R.id.tv_vdf_member_ship)
        memberShipView.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(Consumer { ignored: Unit -> onMemberShipClicked(this, ignored) })

        // # 下单
        val submitView = requireView().findViewById<MediumBoldTextView>(R.id.tv_submit)
        // Submitting goes through the same one-second throttle, so rapid taps create a single
        // order request from this view.
        submitView?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit ->
                    onSubmitClicked(this, ignored)
                })

        // # 预授权支付
        val advanceAmountView = requireView().findViewById<ConstraintLayout>(R.id.cl_vdf_advance_amount)
        advanceAmountView?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit -> onAdvanceAmountClicked(this, ignored) })

        // # 驾驶人信息
        val driveMsgView = requireView().findViewById<LinearLayout>(R.id.ll_drive_msg)
        driveMsgView?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit -> onDriveMsgClicked(this, ignored) })

        // # 优惠明细
        val discountDetailsView = requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details)
        discountDetailsView?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer { ignored: Unit -> onDiscountDetailsClicked(this, ignored) })

        // # 充电保页面跳转
        requireView().findViewById<ImageView>(R.id.ivChargeCareFreeDetail).click {
            // The value is read when the icon is tapped, not when the listener is set. With the
            // care-free option checked the detail page gets an empty string; otherwise it gets the
            // amount as text, e.g. 12.5 becomes "12.5" and the default 0.0 becomes "0.0".
            BusManager.getBus().post(StartMainBrotherFragmentEvent(ChargeCareFreeDetailFragment.newInstance(1,
                    if (isCheckChargeCareFree) "" else "$chargeWayAmount"
            ) as SupportFragment))
        }
        // # 充电保选择回调
        requireView().findViewById<CheckBox>(R.id.cbChargeCareFree).setOnCheckedChangeListener { button, ischeck ->
            onChargeCareFreeChecked(this, button, ischeck)
        }
    }
}
