/*
 * Shows a transparent overlay menu of shortcuts: scanning, posting a StopCarEvent, emergency and
 * FAQ web pages, phone support, fault and suggestion forms, the feedback record list and a shop
 * recommendation page. initData reads the order and vehicle values from the arguments and takes a
 * location snapshot. initView uses the unread count to switch the feedback entry between two
 * modes. initEvent then wires every tappable view. Most actions close the overlay with pop(), post
 * ResverMainMoreEvent on BusManager and ask the parent to open the next screen through
 * StartMainBrotherFragmentEvent. Actions that need a login check for a stored token first and open
 * the login screen when it is empty.
 */
package com.telnerex.module_main.mvp.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle

import com.baidu.mapapi.model.LatLng
import com.telnerex.module_base.base.BaseWebViewFragment
import com.telnerex.module_base.event.ResverMainMoreEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StopCarEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.OrderConstants
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_vehicle.fragment.BuildNetWebViewFragment
import com.telnerex.module_main.R
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.concurrent.TimeUnit

import me.yokeyword.fragmentation.SupportFragment
import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

import org.kodein.di.Kodein

class MainMoreTipFragment : BaseFragment() {
    /**
     * Set once in initData from MapUtil.getCurrentLocation(). Every screen opened from this menu
     * gets this snapshot, not a live position.
     */
    private var currentLatitude = 0.0
    private var currentLongitude = 0.0
    /**
     * Comes from the arguments. Any value above 0 makes initView show the unread badge and disable
     * reportFeedbackTV.
     */
    private var unReadCount = 0
    private var vehicleNo = ""
    /**
     * Defaults to empty, so a missing argument makes the more_stop action behave as if there is no
     * current order.
     */
    private var orderSeq = ""
    private var vin = ""
    private var topAnimationIn: Animation? = null
    private var topAnimationOut: Animation? = null
    private var orderVehicleType = 1
    private var brandType = 0
    companion object {
        /**
         * Stores each value under a string key that initData reads back. The keys in both places
         * must stay identical, or initData silently falls back to its defaults.
         */
        fun newInstance(orderSeq: String, vin: String, vehicleNo: String, unReadCount: Int, orderVehicleType: Int, brandType: Int): MainMoreTipFragment {
            val fragment = MainMoreTipFragment()
            val bundle = Bundle()
            bundle.putString("orderSeq", orderSeq)
            bundle.putString("vin", vin)
            bundle.putString("vehicleNo", vehicleNo)
            bundle.putInt("unReadCount", unReadCount)
            bundle.putInt("orderVehicleType", orderVehicleType)
            bundle.putInt("brandType", brandType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val kodein: Kodein = Kodein.lazy { }


    /**
     * Replaces the push and pop transitions with no animation, so the overlay appears and
     * disappears without a visible slide.
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultNoAnimator()
    }

    override val layoutId: Int
        get() = R.layout.main_module_fragment_more_tip

    /**
     * When arguments is null, every field keeps its declared default (empty strings, unReadCount
     * 0, orderVehicleType 1, brandType 0). The location is still read in that case.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val args = arguments
        if (null != args) {
            orderSeq = args.getString("orderSeq") ?: ""
            vin = args.getString("vin") ?: ""
            vehicleNo = args.getString("vehicleNo") ?: ""
            unReadCount = args.getInt("unReadCount", 0)
            orderVehicleType = args.getInt("orderVehicleType", 1)
            brandType = args.getInt("brandType", 0)
        }
        val currentLocation: LatLng = MapUtil.getCurrentLocation()
        currentLatitude = currentLocation.latitude
        currentLongitude = currentLocation.longitude
    }

    /**
     * The transparent background lets the screen underneath show through. more_tip_ll is
     * explicitly enabled because its click is the tap-outside dismissal wired in initEvent.
     */
    override fun initView(view: View?) {
        if (null != view) {
            view.setBackgroundColor(resources.getColor(R.color.transparent))
        }
        requireView().findViewById<LinearLayout>(R.id.more_tip_ll).isEnabled = true
        //有未读消息，则显示小红点以及数目，反馈按钮不可点击
        if (unReadCount > 0) {
            // Badge mode. With unReadCount 3, more_unread shows the 3 in green followed by the
            // reply text, and reportFeedbackTV loses its arrow and is disabled. The only feedback
            // entry is then more_unread, which opens the same MyFeedBackRecordFragment.
            requireView().findViewById<ImageView>(R.id.unReadDotIV).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.more_unread).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.reportFeedbackTV).isEnabled = false
            requireView().findViewById<TextView>(R.id.reportFeedbackTV).text = "我的上报反馈"
            // Html.fromHtml parses the font tag, so only the number gets the colour and the rest
            // of the text keeps the view's own style.
            requireView().findViewById<TextView>(R.id.more_unread).text =
                Html.fromHtml(
                    "<font color='#38B43C'>" + unReadCount + "</font>个未读回复 >",
                )
        } else {
            // No unread replies: the dot and count are hidden, and reportFeedbackTV becomes the
            // clickable entry with an arrow in its label.
            requireView().findViewById<ImageView>(R.id.unReadDotIV).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.more_unread).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.reportFeedbackTV).isEnabled = true
            requireView().findViewById<TextView>(R.id.reportFeedbackTV).text = "我的上报反馈 >"
        }
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * Every view gets the same chain. throttleFirst keeps the first tap and drops any others
     * within one second, and AutoDispose ends the subscription at ON_DESTROY. The method calls
     * requireView(), so it must run only after the view exists.
     */
    override fun initEvent() {
        requireView().findViewById<TextView>(R.id.more_scan).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // The overlay is scheduled to close 50 ms later while the permission request
                // continues. The request is tied to the hosting Activity (context as Activity),
                // not to this fragment.
                popFragment()
                ToolsAnalysysBury.btn_click(context, "加号功能列表页", "", "扫一扫")
                // requestEach emits one Permission result per requested permission; only CAMERA is
                // requested here.
                RxPermissions(context as Activity)
                    .requestEach(Manifest.permission.CAMERA)
                    .subscribe { permission ->
                        run {
                            // The scan route starts only when permission is granted and external
                            // storage reports MEDIA_MOUNTED.
                            if (permission.granted) {
                                val sdState = Environment.getExternalStorageState()
                                if (sdState == Environment.MEDIA_MOUNTED) {
                                    RouteUtils.startScan(_mActivity, orderSeq, vin)
                                }
                            } else if (!permission.shouldShowRequestPermissionRationale) {
                                ToastUtil.showToast("请授权相机权限！")
                                DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                            }
                        }
                    }
            }
        // StopCarEvent is posted only when an order sequence exists; otherwise the user sees a
        // toast. popFragment runs in both cases.
        requireView().findViewById<TextView>(R.id.more_stop).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                ToolsAnalysysBury.btn_click(context, "加号功能列表页", "", "降地锁")

                if (!TextUtils.isEmpty(orderSeq)) {
                    BusManager.getBus().post(StopCarEvent())
                } else {
                    ToastUtil.showToast("当前无订单，暂不可用")
                }
                popFragment()
            }
        requireView().findViewById<TextView>(R.id.more_sos).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                ToolsAnalysysBury.btn_click(context, "加号功能列表页", "", "紧急救援")
                // The emergency page uses the same stored address as the FAQ entry below, with a
                // localtion=emergency query parameter appended.
                val clauseAddressByKey = ApiUtils.getClauseAddressByKey(
                    context, "questionUrl",
                )
                val startMainBrotherFragmentEvent = BaseWebViewFragment.newInstance(
                    "紧急救援", "$clauseAddressByKey?localtion=emergency",
                    vehicleNo, currentLatitude, currentLongitude,
                    0, orderSeq, 0, "", "", "",
                )
                // navigate closes this overlay before the parent opens the web page, so the back
                // stack does not keep the menu underneath it.
                navigate(startMainBrotherFragmentEvent)
            }

        requireView().findViewById<TextView>(R.id.more_faq).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                ToolsAnalysysBury.btn_click(context, "加号功能列表页", "", "常见问题")
                // Same address key as the emergency entry but with no extra parameter, so both
                // entries open the same page, differing only by that query value.
                val clauseAddressByKey = ApiUtils.getClauseAddressByKey(
                    context,
                    "questionUrl",
                )
                val startMainBrotherFragmentEvent = BaseWebViewFragment.newInstance(
                    "常见问题", clauseAddressByKey,
                    vehicleNo, currentLatitude, currentLongitude,
                    0, orderSeq, 0, "", "", "",
                )
                navigate(startMainBrotherFragmentEvent)
            }
        requireView().findViewById<TextView>(R.id.more_support_call).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // The outer try covers popFragment and the permission request. The inner try
                // covers startActivity, so a device that cannot handle the call intent only logs
                // the exception.
                try {
                    popFragment()
                    ToolsAnalysysBury.btn_click(context, "加号功能列表页", "", "电话客服")
                    RxPermissions(_mActivity).requestEach(Manifest.permission.CALL_PHONE)
                        .subscribe { permission ->
                            run {
                                // ACTION_CALL dials directly and needs CALL_PHONE, which is why
                                // the intent is built only after the grant.
                                if (permission.granted) {

                                    // 用intent启动拨打电话
                                    val intent =
                                        Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"))
                                    try {
                                        _mActivity.startActivity(intent)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    // Unlike the scan action, any non-granted result, including a
                                    // plain denial, shows the toast and opens the settings page.
                                    Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG)
                                        .show()
                                    DeviceUtil.gotoAppDetailSetting(
                                        _mActivity,
                                        "com.renrirex.carsharing",
                                    )
                                }
                            }
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        requireView().findViewById<TextView>(R.id.more_problem_car).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {

                //判断登录
                if (!ApiUtils.getToken(context).isNullOrEmpty()) {

                    ToolsAnalysysBury.btn_click(context, "加号功能列表页", "", "车辆故障")
                    // Writes a shared static value before the damage screen is built. It stays set
                    // after this overlay closes.
                    OrderConstants.damage_animal_type = 1
                    val startMainBrotherFragmentEvent =
                        RouteUtils.getNewDamageFragment(
                            1,
                            5, "", vehicleNo, "",
                        )
                    navigate(startMainBrotherFragmentEvent)
                } else {
                    toLogin()
                }
            }

        requireView().findViewById<TextView>(R.id.more_problem_charger).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                if (!ApiUtils.getToken(context).isNullOrEmpty()) {
                    ToolsAnalysysBury.btn_click(context, "加号功能列表页", "", "充电桩故障")
                    // Stores 0 in shared preferences under vehicleFaultType before opening the
                    // charger fault screen. The suggestion and feedback entries write the same
                    // value.
                    ApiUtils.setSharedPreferencesValueInt(context, "vehicleFaultType", 0)

                    navigate(
                        ChargeFaultFragment.newInstance(
                            currentLatitude,
                            currentLongitude, 0,
                        ),
                    )
                } else {
                    toLogin()
                }
            }
        requireView().findViewById<TextView>(R.id.more_suggestion).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // Suggestion also requires a login and passes the order sequence, so an empty
                // orderSeq reaches SuggestionFragment as an empty string.
                if (!ApiUtils.getToken(context).isNullOrEmpty()) {
                    ToolsAnalysysBury.btn_click(context, "加号功能列表页", "", "其他建议")

                    ApiUtils.setSharedPreferencesValueInt(context, "vehicleFaultType", 0)

                    navigate(
                        SuggestionFragment.newInstance(
                            vehicleNo, currentLatitude,
                            currentLongitude, orderSeq,
                        ),
                    )
                } else {
                    toLogin()
                }
            }

        requireView().findViewById<TextView>(R.id.reportFeedbackTV).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // Here the analytics click is logged before the login check, so a logged-out tap
                // is still recorded. In badge mode the view is disabled and delivers no clicks.
                ToolsAnalysysBury.btn_click(context, "加号功能列表页", "", "我的上报反馈")
                if (!ApiUtils.getToken(context).isNullOrEmpty()) {
                    ApiUtils.setSharedPreferencesValueInt(context, "vehicleFaultType", 0)
                    navigate(
                        MyFeedBackRecordFragment.newInstance(
                            vehicleNo,
                            currentLatitude, currentLongitude,
                        ),
                    )
                } else {
                    toLogin()
                }
            }
        requireView().findViewById<TextView>(R.id.more_unread).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // Same destination and preference write as reportFeedbackTV, but no analytics
                // event is sent; this is the feedback entry used in badge mode.
                if (!ApiUtils.getToken(context).isNullOrEmpty()) {
                    ApiUtils.setSharedPreferencesValueInt(context, "vehicleFaultType", 0)
                    navigate(
                        MyFeedBackRecordFragment.newInstance(
                            vehicleNo,
                            currentLatitude, currentLongitude,
                        ),
                    )
                } else {
                    toLogin()
                }
            }
        requireView().findViewById<TextView>(R.id.more_support_shop).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // popFragment runs before the login check, so the overlay closes whether or not
                // the user is logged in.
                popFragment()
                if (!ApiUtils.getToken(context).isNullOrEmpty()) {
                    ToolsAnalysysBury.btn_click(context, "加号功能列表页", "", "推荐建点")
                    val recommendShop =
                        ApiUtils.getClauseAddressByKey(context, "recommendShop")
                    val startMainBrotherFragmentEvent1 =
                        StartMainBrotherFragmentEvent(
                            BuildNetWebViewFragment.newInstance(
                                recommendShop,
                            ),
                        )
                    // Posts StartMainBrotherFragmentEvent directly instead of using navigate. The
                    // close and ResverMainMoreEvent already come from popFragment above.
                    BusManager.getBus().post(startMainBrotherFragmentEvent1)
                } else {
                    toLogin()
                }
            }

        // more_tip_ll is the area around the content. Tapping it dismisses the overlay at once,
        // with no 50 ms delay.
        requireView().findViewById<LinearLayout>(R.id.more_tip_ll).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                setDialogDismiss()
            }

        // Swallow clicks on the content so they don't dismiss the page
        requireView().findViewById<ConstraintLayout>(R.id.constrain_ll).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe { }
    }

    /**
     * Pops this fragment and immediately notifies listeners of ResverMainMoreEvent. It is used for
     * tap-outside and back-press dismissal.
     */
    fun setDialogDismiss() {
        pop()
        BusManager.getBus().post(ResverMainMoreEvent())
    }

    /**
     * After 50 ms this pops the overlay, posts ResverMainMoreEvent and then asks the parent to
     * start the given fragment. With this order, listeners learn the menu closed before the new
     * screen is requested.
     */
    private fun navigate(supportFragment: SupportFragment) {
        // The no-argument Handler binds to the calling thread's Looper; here that is the main
        // thread, where the click subscriptions run.
        Handler().postDelayed(
            {
                pop()
                BusManager.getBus().post(ResverMainMoreEvent())
                BusManager.getBus().post(StartMainBrotherFragmentEvent(supportFragment))
            }, 50,
        )
    }

    /**
     * Clears the area's background right away for instant visual feedback, then pops and posts
     * ResverMainMoreEvent 50 ms later. The same delay is used in navigate.
     */
    fun popFragment() {
        if (requireView().findViewById<LinearLayout>(R.id.more_tip_ll) != null) {
            requireView().findViewById<LinearLayout>(R.id.more_tip_ll)
                .setBackgroundResource(R.color.transparent)
        }
        Handler().postDelayed(
            {
                pop()
                BusManager.getBus().post(ResverMainMoreEvent())
            }, 50,
        )
    }

    /**
     * getLoginFragment(false) is opened through the bus. This fragment is not popped, so the menu
     * remains under the login screen.
     */
    private fun toLogin() {
        BusManager.getBus()
            .post(StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)))
    }

    /**
     * Always returns true, so the back press is consumed here. Tools.isNotFastClick filters rapid
     * repeats so one gesture cannot dismiss twice.
     */
    override fun onBackPressedSupport(): Boolean {
        if (Tools.isNotFastClick()) {
            setDialogDismiss()
        }
        return true
    }
}
