package com.telnerex.dalrebex.vehicle.view.vehicleDetail

import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.mvp.presenter.TimeVehicleDetailPresenter
import com.telnerex.dalrebex.vehicle.mvp.view.TimeVehicleDetailView
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.Vehicle
import com.telnerex.module_base.event.StarFragmentEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.module_base.widget.MyTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDisposable
import java.util.concurrent.TimeUnit

/**
 * shopInfo and vehicle start as null and are read with !! in several handlers, so they must be set
 * before the user can tap.
 */
class TimeVehicleDetailFragment :
    BaseMvpFragment<TimeVehicleDetailView?, TimeVehicleDetailPresenter?>(),
    TimeVehicleDetailView {
    private var shopInfo: ShopInfo? = null
    private var vehicle: Vehicle? = null

    private fun initTopHint() {
        // A null or empty reminder hides the tips bar. vehicle must already be set here, or the !!
        // throws.
        if (TextUtils.isEmpty(vehicle!!.batteryDecayReminder)) {
            val llTips =
                requireView().findViewById<LinearLayout?>(R.id.ll_tips)
            llTips?.visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_tips).visibility = View.VISIBLE
            val tvTips =
                requireView().findViewById<MyTextView?>(R.id.tv_tips)
            tvTips?.text = vehicle!!.batteryDecayReminder
            // Types 1 and 5 show the reminder text as given. Every other type appends " >>", so
            // "abc" becomes "abc >>". All types use the same color.
            when (vehicle!!.batteryDecayReminderType) {
                1 -> requireView().findViewById<MyTextView?>(R.id.tv_tips)
                    ?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_662C4155))

                5 -> requireView().findViewById<MyTextView?>(R.id.tv_tips)
                    ?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_662C4155))

                else -> {
                    requireView().findViewById<MyTextView?>(R.id.tv_tips)
                        ?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_662C4155))
                    requireView().findViewById<MyTextView?>(R.id.tv_tips)
                        ?.text = String.format("%s >>", vehicle!!.batteryDecayReminder)
                }
            }
            // The animator only starts when the tips bar is shown.
            initAnimator()
        }
    }

    /**
     * Each click stream keeps only the first click in any one-second window, so a double tap opens
     * one screen. It is disposed at ON_DESTROY.
     */
    private fun initEvent() {
        //查看车辆指南
        requireView().findViewById<ImageView?>(R.id.img_vehicle)?.setOnClickListener {
            RouteUtils.startVehicleUseActivity(_mActivity, vehicle!!.useRuleUrl)
            ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "车辆指南")
        }

        //价格信息
        requireView()
            .findViewById<MediumBoldTextView?>(R.id.tv_fee_message)?.setOnClickListener {
                ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "收费标准", "信息提示")
                val address =
                    ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl")
                // The query key is sent with exactly this spelling.
                val url = "$address?localtion=rates"
                BusManager.getBus()
                    .post(
                        StarFragmentEvent(RouteUtils.getWebViewExplainFragment(url,
                            "收费标准",
                            "rates", 2)))
            }

        //返回
        requireView().findViewById<ImageView?>(R.id.ivToolsBarBack)?.setOnClickListener {
            // finishAfterTransition exists only from API 21, so older devices fall back to finish.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                _mActivity.finishAfterTransition()
            } else {
                _mActivity.finish()
            }
            // Clears the shared shop and vehicle so later screens do not read this screen's
            // selection.
            CommonConfig.shopInfo = null
            CommonConfig.vehicle = null
        }

        //错误确定
        requireView().findViewById<TextView?>(R.id.tv_request)?.setOnClickListener {
            // The error overlay is hidden before the analytics call and the reload.
            requireView().findViewById<LinearLayout>(R.id.llError).visibility = View.GONE
            val msg =
                requireView().findViewById<TextView>(R.id.error_msg).text.toString().trim()
            // The analytics label depends on whether the shown error text is the offline message.
            if (msg.contains("网络不在线")) {
                ToolsAnalysysBury.btn_click(_mActivity,
                    "错误提示页",
                    "重新连接网络",
                    "网络不在线，神游中...")
            } else {
                ToolsAnalysysBury.btn_click(_mActivity,
                    "错误提示页",
                    "重新获取",
                    "小E已经尽力了，信息获取失败！")
            }
            //重新获取
            if (presenter != null) {
                // Reloads for the same shop. vin is null when no vehicle has loaded, and shopInfo
                // must be non-null or the !! throws.
                presenter!!.getVehicleDetailInfoList(shopInfo!!,
                    if (vehicle == null) null else vehicle!!.vin)
            }
        }

        //appbar滑动变色
        requireView().findViewById<AppBarLayout?>(R.id.appBarTime)
            ?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (verticalOffset == 0) {
                    // Fully expanded: orlType 0 uses the black back icon, and any other type, or
                    // no vehicle yet, uses the white one; the title stays hidden.
                    requireView().findViewById<ImageView?>(R.id.ivToolsBarBack)
                        ?.setImageResource(
                            if (vehicle != null && vehicle!!.orlType == 0) R.drawable.vehicle_back_black else R.drawable.vehicle_back_white)
                    requireView().findViewById<TextView?>(R.id.tvToolBarTitle)?.visibility =
                        View.GONE
                } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange * 2 / 3) {
                    // Collapsing gives a zero or negative offset, hence the abs. The dark back
                    // icon and the toolbar title appear once the bar has scrolled at least two
                    // thirds of its range; with a range of 300 that means an offset of -200 or
                    // less.
                    requireView().findViewById<ImageView?>(R.id.ivToolsBarBack)
                        ?.setImageResource(R.drawable.vehicle_back_black)
                    requireView().findViewById<TextView?>(R.id.tvToolBarTitle)?.visibility =
                        View.VISIBLE
                } else {
                    // Partly scrolled, short of the two-thirds point, looks the same as fully
                    // expanded.
                    requireView().findViewById<ImageView?>(R.id.ivToolsBarBack)
                        ?.setImageResource(
                            if (vehicle != null && vehicle!!.orlType == 0) R.drawable.vehicle_back_black else R.drawable.vehicle_back_white)
                    requireView().findViewById<TextView?>(R.id.tvToolBarTitle)?.visibility =
                        View.GONE
                }
            })

        //取还车同门店切换
        requireView().findViewById<ToggleButton?>(R.id.tbSamePoint)?.setOnClickListener {
            initEventLambda5(this, it)
        }

        //选择还车门店
        requireView().findViewById<TextView>(R.id.tv_select_return_shop).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe { unit -> initEventLambda6(this, unit) }

        //选择取/还车时间
        requireView().findViewById<LinearLayout>(R.id.llSelectTime).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe { unit -> initEventLambda7(this, unit) }

        //会员权益
        requireView().findViewById<TextView>(R.id.tv_member_ship).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe { unit -> initEventLambda8(this, unit) }

        //车辆详情敲门
        requireView().findViewById<FrameLayout>(R.id.fl_car_details_knock).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui) //关联绑定页面管理员，生命周期绑定
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe { unit -> initEventLambda9(this, unit) }

        //钱包抵扣
        vehicleFeeAdapter.setOnItemChildClickListener { adapter, view, position ->
            initEventLambda12(this,
                adapter,
                view,
                position)
        }

        //立即预定
        requireView().findViewById<TextView>(R.id.tvBook).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe { unit -> initEventLambda13(this, unit) }

        //次日车费回调
        requireView()
            .findViewById<RelativeLayout>(R.id.rlAdvanceAmount).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe { unit -> initEventLambda14(this, unit) }
    }
}
