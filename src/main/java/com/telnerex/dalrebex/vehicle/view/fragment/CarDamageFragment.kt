/*
 * Runs a screen for reporting vehicle damage, with a two-page pager (exterior at index 0, interior
 * at index 1) and one submit button. The button's label, enabled state and action depend on an
 * integer mode read from the arguments, with values 1 to 7 handled. Child pages and dialogs talk
 * to this fragment through event-bus events: DamageBtnEnable reports photo counts per page and
 * drives the button, MoveDamageView scrolls the form, and DamageLeavelEvent makes it build the
 * upload list for CarDamagePresenter. The presenter calls back through the DamageView methods, and
 * submitSuccess then posts follow-up events and closes the screen according to the mode. The
 * handlers find views through requireView and cast the adapter pages created in onViewCreated, so
 * they depend on that setup having run.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager

import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.adapter.DamageViewPagerAdpater
import com.telnerex.dalrebex.vehicle.mvp.presenter.CarDamagePresenter
import com.telnerex.dalrebex.vehicle.mvp.view.DamageView
import com.telnerex.dalrebex.vehicle.view.widget.ViewPagerForScrollView
import com.telnerex.module_base.anim.CardPullUpAnimator
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.DialogNoTitleTowVerticalButton
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.CarDamageCloseEvent
import com.telnerex.module_base.entity.CarDamageInfo
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.entity.UserDamagePictureInfo
import com.telnerex.module_base.event.CarDamageDescInfoEvent
import com.telnerex.module_base.event.DamageBtnEnable
import com.telnerex.module_base.event.DamageLeavelEvent
import com.telnerex.module_base.event.DamagePickCarEvent
import com.telnerex.module_base.event.GetDeletePosition
import com.telnerex.module_base.event.MoveDamageView
import com.telnerex.module_base.event.SendVehicleOrderEvent
import com.telnerex.module_base.event.ShowDamageEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.OrderConstants
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.ClearEditText
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

import me.jessyan.autosize.internal.CancelAdapt
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragment
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import org.greenrobot.eventbus.Subscribe

/**
 * Implements DamageView so the presenter can report upload progress and success back here.
 * CancelAdapt is a marker from the AutoSize library that leaves this screen out of its screen-size
 * adaptation.
 */
class CarDamageFragment : BaseMvpFragment<DamageView, CarDamagePresenter>(), DamageView,
    CancelAdapt {

    /**
     * Countdown subscription for the tv_time text, started by setWaitTime. An earlier one is
     * disposed before each new start.
     */
    private var disposable: Disposable? = null
    /**
     * Countdown subscription for damage_cancle_time_tv, started by initWaitingTimer. onDestroyView
     * also disposes it explicitly.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Screen mode from the arguments. initPageState, setBtnEnable, the submit path and
     * submitSuccess all branch on it. A missing key reads as 0, which matches none of the
     * initPageState branches.
     */
    private var type: Int = 0
    private var orderSeq: String? = ""
    private var vehicleNo: String? = ""
    /**
     * Factory kept so that showProgressDialog can build a fresh loading dialog after
     * hideProgressDialog has dropped customDialog.
     */
    private var custom: CustomDialog? = null
    /**
     * Loading dialog. It is set to null after each dismissal and rebuilt on the next show.
     */
    private var customDialog: Dialog? = null
    private var isSendVehicle: Int = 0//是否是还车确认
    /**
     * When this is 1, the skip link posts DamagePickCarEvent with 8 instead of the mode value.
     */
    private var pickUpVehicle: Int = 0
    /**
     * One-based page index: 1 for the exterior page and 2 for the interior page. moveView picks
     * its scroll target from it.
     */
    private var pagerPosition: Int = 1
    /**
     * Focus state of the vehicle number input. moveView reads it so it does not scroll the form
     * away while the user types in mode 5.
     */
    private var hasFocus: Boolean = false
    /**
     * Compared with 2 in mode 6 to choose the countdown layout and the delayed success path.
     */
    private var operationType: Int = 0
    private var rentMethod: Int = 1//订单方式
    /**
     * Created the first time it is needed and reused on later submit taps.
     */
    private var carDamageDialog: DialogNoTitleTowVerticalButton? = null
    private var carDamageDescDialog: CarDamageDescDialog? = null
    /**
     * A value of 0 lets the user skip photos, so the skip or pick-up link is shown. Any other
     * value hides those links.
     */
    private var forceTakePhoto: Int = 0
    /**
     * Pickup time in yyyyMMddHHmmss form. It stays empty when the argument is missing or empty.
     */
    private var pickupDateTime: String = ""


    /**
     * Picks the transition from a shared flag: 1 gives a horizontal slide, and any other value
     * gives the pull-up card animation. onDestroyView resets the flag to 0, so a caller that wants
     * the slide must set it again before each open.
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return if (OrderConstants.damage_animal_type == 1) {
            DefaultHorizontalAnimator()
        } else {
            CardPullUpAnimator()
        }

    }


    /**
     * Builds the presenter with the host activity and this fragment as its DamageView callback.
     */
    override fun initPresenter(): CarDamagePresenter? {
        return CarDamagePresenter(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_car_damage_report
    }

    /**
     * Left empty; all view setup happens in onViewCreated.
     */
    override fun initView(view: View?) {
    }

    /**
     * Holds the exterior and interior fragments. getItem(0) and getItem(1) are cast to those two
     * concrete classes throughout, so the page order set in initViewPager must not change.
     */
    private var damageViewPagerAdpater: DamageViewPagerAdpater? = null
    /**
     * Tab labels. Tab clicks compare against these exact strings to decide which page to show.
     */
    private val tabTitles: MutableList<String> = arrayListOf()
    private var needDeletePosition: Int = 0 //需要删除的位置
    private var damageType: Int = 0//0 外观损伤 1 内部故障
    /**
     * Damage level sent with each uploaded record. Before a submit it is replaced by the value
     * carried in DamageLeavelEvent.
     */
    private var damageLeave: Int = 1
    private var page1Size: Int = 0 //第一页录单数量
    private var page2Size: Int = 0 //第二页录单数量
    /**
     * Created on first access with Handler(), which binds to the Looper of the calling thread.
     * moveView uses it to defer scrolling.
     */
    private val hander by lazy {
        Handler()
    }


    /**
     * Reads all arguments before building the UI. Each integer read ends in !!, so a null
     * arguments Bundle throws here, while a missing key just yields 0 from Bundle.getInt.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = arguments?.getInt("type")!!
        forceTakePhoto = arguments?.getInt("forceTakePhoto")!!
        rentMethod = arguments?.getInt("rentMethod")!!
        orderSeq = arguments?.getString("orderSeq")
        vehicleNo = arguments?.getString("vehicleNo")
        if (!TextUtils.isEmpty(arguments?.getString("pickupDateTime")))
            pickupDateTime = arguments?.getString("pickupDateTime")!!
        operationType = arguments?.getInt("operationType")!!
        isSendVehicle = arguments?.getInt("isSendVehicle")!!
        pickUpVehicle = arguments?.getInt("pickUpVehicle")!!
        // customDialog is still null at first creation, so the loading dialog is built once up
        // front.
        if (customDialog == null) {
            custom = CustomDialog()
            customDialog = custom?.loadingDialog(activity as Context, "上传中...")
        }
        // Resets both stored damage description strings to empty so that this report starts with
        // neither filled in.
        ApiUtils.setSharedPreferencesValue(context, "carDamageExternalStr", "")
        ApiUtils.setSharedPreferencesValue(context, "carDamageInternalStr", "")
        // The order matters. The tab navigator is attached first, then the pager, whose listener
        // forwards scroll callbacks to that navigator. Click and text handlers come next, and
        // initPageState runs last because it hides or relabels views already set up and may start
        // the countdown.
        initTitle()
        initViewPager()
        initEvent()
        initPageState()

    }

    /**
     * Applies the per-mode layout: which headers, indicator, tips and links show, and the first
     * submit label. setBtnEnable rewrites the label and enabled state as photo counts arrive, so
     * the text set here only lasts until the first DamageBtnEnable event.
     */
    private fun initPageState() {
        // Mode 1 is a single-page report with the indicator, its divider and the tip hidden.
        if (type == 1) {
            requireView().findViewById<MagicIndicator>(R.id.damage_indicator)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.damage_indicator_line)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.damage_tip)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.damage_submit).setText("车损上报")
        } else if (type == 2) {
            requireView().findViewById<MagicIndicator>(R.id.damage_indicator)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.damage_indicator_line)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.damage_submit).setText("车况无误，开始用车")
            requireView().findViewById<TextView>(R.id.damage_type_tv).setText("为了您的用车安全和权益，请检查车况")
            requireView().findViewById<TextView>(R.id.damage_tip)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.damage_title)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.damage_pick_tv)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.damage_pick_tip_tv)?.visibility = View.VISIBLE
            if (forceTakePhoto == 0) {
                requireView().findViewById<TextView>(R.id.damage_skip)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.damage_skip)?.visibility = View.GONE

            }
            // rentMethod 0 shows and starts the cancel countdown. Any other value hides it, and no
            // timer runs.
            if (rentMethod == 0) {
                initWaitingTimer(pickupDateTime)
                requireView().findViewById<LinearLayout>(R.id.damage_cancle_time_ll)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.damage_cancle_time_ll)?.visibility = View.GONE
            }
        } else if (type == 3) {
            requireView().findViewById<TextView>(R.id.damage_type_tv).setText("为了您的用车安全和权益，请检查车况并注意黄色区域")
            requireView().findViewById<TextView>(R.id.damage_type_tv)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.damage_tip).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.damage_title)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.damage_phone_ll)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.damage_submit).setText("车损上报")
            requireView().findViewById<ViewPagerForScrollView>(R.id.damage_viewpager).setNoScroll(true)
        } else if (type == 4) {
            requireView().findViewById<TextView>(R.id.damage_title)?.visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.damage_type_tv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.damage_tip).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.damage_submit).setText("车损上报")
            requireView().findViewById<ViewPagerForScrollView>(R.id.damage_viewpager).setNoScroll(true)
        } else if (type == 5) {
            requireView().findViewById<TextView>(R.id.damage_type_tv)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.damage_tip)?.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.damage_vehicle_rl)?.visibility = View.VISIBLE
            requireView().findViewById<MagicIndicator>(R.id.damage_indicator).visibility = View.GONE
            if (!TextUtils.isEmpty(vehicleNo)) {
                requireView().findViewById<ClearEditText>(R.id.damage_vehicle_ed).setText(vehicleNo)
            }
            requireView().findViewById<ImageView>(R.id.user_close).setImageResource(R.drawable.base_icon_back_black)
            requireView().findViewById<TextView>(R.id.damage_submit).setText("车损上报")
        } else if (type == 7) {
            requireView().findViewById<TextView>(R.id.damage_type_tv)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.damage_tip)?.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.damage_vehicle_rl)?.visibility = View.GONE
            requireView().findViewById<MagicIndicator>(R.id.damage_indicator).visibility = View.GONE
            requireView().findViewById<View>(R.id.damage_indicator_line)?.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.user_close).setImageResource(R.drawable.base_icon_back_black)
            requireView().findViewById<TextView>(R.id.damage_submit).setText("")
            requireView().findViewById<LinearLayout>(R.id.ll_check)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.damage_title)?.setText("")
            requireView().findViewById<TextView>(R.id.damage_type_tv)?.setText("为了您的用车安全和权益，请检查车况")
            requireView().findViewById<TextView>(R.id.damage_type_tv)?.visibility = View.VISIBLE
            // vehicleNo is placed into the string as it is, so a null value appears as the text
            // null after the prefix.
            requireView().findViewById<TextView>(R.id.tv_new_no)?.setText("新车${vehicleNo}")
            if (forceTakePhoto == 0) {
                requireView().findViewById<TextView>(R.id.damage_skip)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.damage_skip)?.visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.damage_tip)?.setText("未拍摄车损照片，则默认车况无误，\n后续若产生车辆维修费用，将由您承担")

            requireView().findViewById<TextView>(R.id.damage_tip).visibility = View.VISIBLE
        } else if (type == 6) {
            requireView().findViewById<MagicIndicator>(R.id.damage_indicator)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.damage_indicator_line)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.damage_submit)?.setText("我已确认，无车况问题")
            requireView().findViewById<TextView>(R.id.damage_type_tv)?.setText("为了您的用车安全和权益，请检查车况")
            requireView().findViewById<TextView>(R.id.damage_tip)?.setText("未拍摄车损照片，则默认车况无误，\n后续若产生车辆维修费用，将由您承担")
            requireView().findViewById<TextView>(R.id.damage_tip)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.damage_title)?.visibility = View.GONE
            // When operationType is 2, the skip link gives way to tv_pick_up and a countdown shows
            // in tv_time. setWaitTime needs pickupDateTime in yyyyMMddHHmmss form, because
            // getSecond parses it.
            if (operationType == 2) {
                requireView().findViewById<TextView>(R.id.damage_pick_tv)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.damage_pick_tip_tv)?.visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_time)?.visibility = View.VISIBLE
                setWaitTime(getSecond(pickupDateTime), requireView().findViewById<TextView>(R.id.tv_time))
                requireView().findViewById<TextView>(R.id.damage_skip)?.visibility = View.GONE
                if (forceTakePhoto == 0) {
                    requireView().findViewById<TextView>(R.id.tv_pick_up)?.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_pick_up)?.visibility = View.GONE
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_time)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.damage_pick_tv)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.damage_pick_tip_tv)?.visibility = View.GONE
                if (forceTakePhoto == 0) {
                    requireView().findViewById<TextView>(R.id.damage_skip)?.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.damage_skip)?.visibility = View.GONE
                }

            }
            // This runs after the operationType branch, so for a return confirmation it overrides
            // the visibility of the two pickup texts.
            if (isSendVehicle == 1) {
                requireView().findViewById<TextView>(R.id.damage_pick_tv)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.damage_pick_tip_tv)?.visibility = View.VISIBLE
            }


        }
        // Page-view analytics: modes 1 and 4 log the fault report page name, and every other mode
        // logs the damage report name.
        if (type == 1 || type == 4) {
            ToolsAnalysysBury.pageView(_mActivity, "车辆故障上报页面", "")
        } else {
            ToolsAnalysysBury.pageView(_mActivity, "车损上报", "")
        }



    }

    /**
     * Counts down to the pickup deadline and closes the screen at zero. presenter.getSecond turns
     * the date into seconds from now. A positive value starts a one-second interval limited to
     * second + 1 ticks (values 0 to second), so the last tick shows 00:00. Zero or a negative
     * value shows 00:00, pops and shows the timeout toast. An empty date shows 00:00 and pops
     * without a message. Every pop here happens only when damage_cancle_time_tv exists in the
     * layout.
     */
    private fun initWaitingTimer(pickupDateTime: String) {
        if (!TextUtils.isEmpty(pickupDateTime)) {
            val second = presenter?.getSecond(pickupDateTime)!!
            if (second!! > 0) {
                // Any earlier countdown is disposed before the new one starts, so a second call
                // does not leave two timers writing the same text.
                if (timerDisposable != null) {
                    if (timerDisposable != null) {
                        timerDisposable!!.dispose()
                    }
                    timerDisposable = null
                }
                // The first tick arrives after one second. AutoDispose ends the stream at
                // ON_DESTROY.
                timerDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                    .take(second!! + 1).observeOn(AndroidSchedulers.mainThread())
                    .`as`(
                        AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(
                                this,
                                Lifecycle.Event.ON_DESTROY
                            )
                        )
                    )
                    .subscribe(Consumer<Long> {
                        // Remaining seconds. For second = 125, tick 0 gives 125 and tick 125 gives
                        // 0.
                        var time = second!!.minus(it)
                        // On the last tick the text becomes 00:00 and the screen closes.
                        if (time == 0L) {
                            if (requireView().findViewById<TextView>(R.id.damage_cancle_time_tv) != null) {
                                requireView().findViewById<TextView>(R.id.damage_cancle_time_tv)!!.setText(
                                    "00:00"
                                )
                                pop()
                            }
                        } else {
                            // Splits the value into minutes and seconds and zero-pads each part
                            // below 10. For example, 125 gives 2 and 5, shown as 02:05, and 600
                            // shows 10:00. Minutes have no cap, so 6000 shows 100:00. The inner
                            // second shadows the captured total, which stays unchanged for the
                            // next tick's subtraction.
                            var minute = time.div(60)
                            var second = time.rem(60)
                            if (minute >= 10) {
                                if (second >= 10) {
                                    if (requireView().findViewById<TextView>(R.id.damage_cancle_time_tv) != null) {
                                        requireView().findViewById<TextView>(R.id.damage_cancle_time_tv)!!.setText(
                                            minute.toString() + ":" + second
                                        )
                                    }
                                } else {
                                    if (requireView().findViewById<TextView>(R.id.damage_cancle_time_tv) != null) {
                                        requireView().findViewById<TextView>(R.id.damage_cancle_time_tv)!!.setText(
                                            minute.toString() + ":0" + second
                                        )
                                    }
                                }
                            } else {
                                if (second >= 10) {
                                    if (requireView().findViewById<TextView>(R.id.damage_cancle_time_tv) != null) {
                                        requireView().findViewById<TextView>(R.id.damage_cancle_time_tv)!!.setText(
                                            "0" + minute.toString() + ":" + second
                                        )
                                    }
                                } else {
                                    if (requireView().findViewById<TextView>(R.id.damage_cancle_time_tv) != null) {
                                        requireView().findViewById<TextView>(R.id.damage_cancle_time_tv)!!.setText(
                                            "0" + minute.toString() + ":0" + second
                                        )
                                    }
                                }
                            }

                        }
                    })
            } else {
                // Deadline already reached or passed.
                if (requireView().findViewById<TextView>(R.id.damage_cancle_time_tv) != null) {
                    requireView().findViewById<TextView>(R.id.damage_cancle_time_tv)!!.setText("00:00")
                    pop()
                    showMessage("超时未取车，订单已自动取消")
                }
            }
        } else {
            // No pickup time given at all.
            if (requireView().findViewById<TextView>(R.id.damage_cancle_time_tv) != null) {
                requireView().findViewById<TextView>(R.id.damage_cancle_time_tv)!!.setText("00:00")
                pop()
            }
        }
    }


    /**
     * Page 0 is the exterior fragment and page 1 the interior one; both receive the order number
     * and the mode. The adapter is built on the activity's support FragmentManager.
     */
    private fun initViewPager() {
        val list = arrayListOf<SupportFragment>()
        list?.add(CarDamageExternalFragment.newInstance(orderSeq, type))
        list?.add(CarDamageInternalFragment.newInstance(orderSeq, type))
        damageViewPagerAdpater =
            DamageViewPagerAdpater(_mActivity.getSupportFragmentManager(), list)
        requireView().findViewById<ViewPagerForScrollView>(R.id.damage_viewpager)
            .setAdapter(damageViewPagerAdpater)
        // Forwards the pager's scroll callbacks to the MagicIndicator so the tab underline follows
        // swipes.
        requireView().findViewById<ViewPagerForScrollView>(R.id.damage_viewpager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    requireView().findViewById<MagicIndicator>(R.id.damage_indicator)
                        .onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    requireView().findViewById<MagicIndicator>(R.id.damage_indicator).onPageScrolled(
                        position,
                        positionOffset,
                        positionOffsetPixels
                    )
                }

                // Records the page for moveView. damageType is set only by tab clicks in
                // initTitle, so a swipe changes pagerPosition but leaves damageType as it was.
                override fun onPageSelected(position: Int) {
                    requireView().findViewById<MagicIndicator>(R.id.damage_indicator)
                        .onPageSelected(position)
                    if (position == 0) {
                        pagerPosition = 1
                    } else {
                        pagerPosition = 2
                    }
                }

            })


    }

    /**
     * Wires the close icon, the vehicle number input, and the skip, pick-up, phone and submit
     * clicks. Each Rx click stream uses throttleFirst, so taps within one second of an accepted
     * tap are dropped. Each stream is disposed at ON_DESTROY.
     */
    private fun initEvent() {
        requireView().findViewById<ImageView>(R.id.user_close).setOnClickListener {
            pop()
        }
        // Tracks focus for moveView.
        requireView().findViewById<ClearEditText>(R.id.damage_vehicle_ed)
            .setOnFocusChangeListener { view, b ->
                hasFocus = b
            }
        requireView().findViewById<ClearEditText>(R.id.damage_vehicle_ed)
            .addTextChangedListener(object :
                android.text.TextWatcher {
                // An empty vehicle field disables submit and sets it to 60% opacity; when a
                // vehicle number came from the arguments, the exterior page is also reset. A
                // non-empty field re-enables submit only once the exterior page has reported at
                // least one photo; otherwise the button keeps its current state.
                override fun afterTextChanged(s: Editable?) {
                    if (TextUtils.isEmpty(s.toString())) {
                        requireView().findViewById<TextView>(R.id.damage_submit).setEnabled(false)
                        requireView().findViewById<TextView>(R.id.damage_submit).alpha = 0.6f
                        if (!TextUtils.isEmpty(vehicleNo)) {//重置主观损伤view
                            val carDamageExternalFragment: CarDamageExternalFragment =
                                (damageViewPagerAdpater?.getItem(0) as CarDamageExternalFragment)
                            carDamageExternalFragment.resetView()

                        }
                    } else {
                        if (page1Size > 0) {
                            requireView().findViewById<TextView>(R.id.damage_submit).setEnabled(true)
                            requireView().findViewById<TextView>(R.id.damage_submit).alpha = 1.0f
                        }
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })

        // Skip closes the screen first. Then, in pickup modes 2, 6 and 7, it posts
        // DamagePickCarEvent with rentMethod and either 8 (when pickUpVehicle is 1) or the mode
        // value.
        requireView().findViewById<TextView>(R.id.damage_skip)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe { _ ->
                ToolsAnalysysBury.btn_click(_mActivity, "车损上报", "", "跳过，稍后验车")
                pop()
                if (type == 2 || type == 6 || type == 7) {
                    if (pickUpVehicle == 1)
                        BusManager.getBus().post(DamagePickCarEvent(8, rentMethod))
                    else
                        BusManager.getBus().post(DamagePickCarEvent(type!!, rentMethod))
                }
            }
        // Posts DialogSureEvent with 110 and closes the screen.
        requireView().findViewById<TextView>(R.id.tv_pick_up)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)?.`as`(
            AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe { _ ->
                BusManager.getBus().post(DialogSureEvent(110))
                pop()
            }
        // Asks for CALL_PHONE on each tap. When granted, it opens the dialer with the number
        // filled in; ACTION_DIAL does not place the call itself. When refused, it shows a toast
        // and opens the app's system settings page.
        requireView().findViewById<LinearLayout>(R.id.damage_phone_ll)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            ?.subscribe { _ ->
                RxPermissions(_mActivity)
                    .requestEach(Manifest.permission.CALL_PHONE)
                    .subscribe { permission ->
                        if (permission.granted) {
                            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"))
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            // If no activity can handle the intent, the exception is only printed
                            // and nothing else happens.
                            try {
                                startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                            DeviceUtil.gotoAppDetailSetting(_mActivity, "com.example.carsharing")
                        }
                    }
            }
        // The button text, not the mode, decides the first branch. The exact confirmation string
        // posts DamageLeavelEvent(1), which submit below receives, without opening the level
        // screen. Any other text logs analytics and opens CarDamageLeaveFragment on top of this
        // one in SINGLETASK mode. The one exception is the interior tab when it has photos but no
        // description.
        requireView().findViewById<TextView>(R.id.damage_submit)?.run {
            this.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@CarDamageFragment, Lifecycle.Event.ON_DESTROY)))
                .subscribe { _ ->
                    if (requireView().findViewById<TextView>(R.id.damage_submit)?.text.toString() == "我已确认，无车况问题") {
                        BusManager.getBus().post(DamageLeavelEvent(1))
                    } else {
                        if (type == 6) {
                            ToolsAnalysysBury.btn_click(
                                _mActivity,
                                "车损上报",
                                "",
                                requireView().findViewById<TextView>(R.id.damage_submit).text.toString().trim()
                            )
                        } else {
                            ToolsAnalysysBury.btn_click(_mActivity, "车辆故障上报", "", "车损上报")
                        }
                        // Exterior tab selected: go straight to level selection.
                        if (damageType == 0) {//外部受损
                            extraTransaction().startDontHideSelf(
                                CarDamageLeaveFragment.newInstance(type),
                                ISupportFragment.SINGLETASK
                            )
                        } else if (damageType == 1) {//内部故障
                            // Interior tab selected: photos without a description bring up the
                            // two-button prompt. With a description, or with a null or empty photo
                            // list, level selection opens.
                            val carDamageInternalFragment: CarDamageInternalFragment =
                                (damageViewPagerAdpater?.getItem(1) as CarDamageInternalFragment)
                            val editText = carDamageInternalFragment.getEditText()
                            if (carDamageInternalFragment.getGridViewDatas() != null && carDamageInternalFragment.getGridViewDatas().size > 0) {
                                if (TextUtils.isEmpty(editText)) {
                                    // The prompt is created once and reused on later taps.
                                    if (carDamageDialog == null) {
                                        carDamageDialog = DialogNoTitleTowVerticalButton(
                                            _mActivity,
                                            "不输入内部故障信息描述，将\n无法提交此类型信息哦",
                                            "去输入内部故障信息",
                                            "只提交外观损伤信息"
                                        )
                                    }
                                    carDamageDialog?.show()
                                } else {
                                    extraTransaction().startDontHideSelf(
                                        CarDamageLeaveFragment.newInstance(type),
                                        ISupportFragment.SINGLETASK
                                    )
                                }
                            } else {
                                extraTransaction().startDontHideSelf(
                                    CarDamageLeaveFragment.newInstance(type),
                                    ISupportFragment.SINGLETASK
                                )
                            }
                        }

                    }
                }
        }


    }

    /**
     * Builds the two-tab indicator. A tab click sets damageType, switches the pager, and animates
     * the indicator through FragmentContainerHelper with a 200 ms overshoot. Adjust mode splits
     * the width evenly between the tabs.
     */
    private fun initTitle() {
        tabTitles.add("外观损伤")
        tabTitles.add("内部故障")
        val fragmentContainerHelper =
            FragmentContainerHelper(requireView().findViewById<MagicIndicator>(R.id.damage_indicator))
        fragmentContainerHelper.setInterpolator(OvershootInterpolator(1.0f))
        fragmentContainerHelper.setDuration(200)
        requireView().findViewById<MagicIndicator>(R.id.damage_indicator).setBackgroundColor(Color.TRANSPARENT)
        val commonNavigator = CommonNavigator(_mActivity)
        commonNavigator.setAdjustMode(true)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            // Labels fade between the two colors as the page changes. The click handler matches on
            // the label string, so renaming a tab in tabTitles also requires changing these
            // comparisons.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.run {
                    normalColor = resources.getColor(R.color.map_textcolor)
                    selectedColor = resources.getColor(R.color.text_title)
                    text = tabTitles.get(index)
                    textSize = 16f
                    setOnClickListener { view ->
                        fragmentContainerHelper.handlePageSelected(index)
                        if (tabTitles.get(index) == "外观损伤") {
                            damageType = 0
                            requireView().findViewById<ViewPagerForScrollView>(R.id.damage_viewpager)
                                .setCurrentItem(0)
                        } else if (tabTitles.get(index) == "内部故障") {

                            damageType = 1
                            requireView().findViewById<ViewPagerForScrollView>(R.id.damage_viewpager)
                                .setCurrentItem(1)
                        }

                    }
                }
                return simplePagerTitleView
            }

            // Black underline, 2 dp high, with a fixed width of 66 dp because of MODE_EXACTLY.
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setColors(Color.parseColor("#000000"))
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0).toFloat())
                indicator.setLineWidth(UIUtil.dip2px(context, 66.0).toFloat())
                return indicator
            }
        })

        requireView().findViewById<MagicIndicator>(R.id.damage_indicator)
            .setNavigator(commonNavigator)
    }

    /**
     * Sets the yellow-area hint text, then sets its visibility by mode. Mode 5 shows it only when
     * a vehicle number came from the arguments, modes 2, 3, 6 and 7 always show it, and other
     * modes keep the current visibility.
     */
    @Subscribe
    fun showType5Text(showDamageEvent: ShowDamageEvent) {
        requireView().findViewById<TextView>(R.id.damage_type_tv)
            .setText("为了您的用车安全和权益，请检查车况并注意黄色区域")
        if (type == 5) {
            if (TextUtils.isEmpty(vehicleNo)) {
                requireView().findViewById<TextView>(R.id.damage_type_tv)?.visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.damage_type_tv)?.visibility = View.VISIBLE
            }
        } else if (type == 2 || type == 3 || type == 6 || type == 7) {
            requireView().findViewById<TextView>(R.id.damage_type_tv)?.visibility = View.VISIBLE
        }
    }


    /**
     * Receives the photo count of page 1 (exterior) or page 2 (interior), keeps the other page's
     * last count, and recomputes the submit text and enabled state. In greenrobot EventBus, a
     * priority of 10 runs this before lower-priority subscribers of the same event in the same
     * thread mode.
     */
    @Subscribe(priority = 10)
    fun setBtnEnable(damageBtnEnable: DamageBtnEnable) { //第一页选取的图片数量
        if (damageBtnEnable.page == 1) {
            page1Size = damageBtnEnable.size
            // In mode 5, a page 1 report takes focus off the vehicle field, which lets moveView
            // scroll again.
            if (type == 5) {
                requireView().findViewById<ClearEditText>(R.id.damage_vehicle_ed).clearFocus()
            }
        }
        if (damageBtnEnable.page == 2) {
            page2Size = damageBtnEnable.size
        }
        if (type == 4 || 3 == type || 1 == type) { //车损上报
            requireView().findViewById<TextView>(R.id.damage_submit).setText("车损上报")
        } else if (type == 5) { //车损上报
            requireView().findViewById<TextView>(R.id.damage_submit).setText("车损上报")
        } else if (type == 6) {
            if (page1Size > 0) {
                requireView().findViewById<TextView>(R.id.damage_tip).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.damage_submit)?.setText("提交车况上报")
            } else {
                requireView().findViewById<TextView>(R.id.damage_tip).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.damage_tip).setText("未拍摄车损照片，则默认车况无误，\n后续若产生车辆维修费用，将由您承担")
                requireView().findViewById<TextView>(R.id.damage_submit)?.setText("我已确认，无车况问题")

            }
        } else if (type == 7) {
            if (page1Size > 0) {
                requireView().findViewById<TextView>(R.id.damage_submit)?.setText("提交车况上报")
                requireView().findViewById<TextView>(R.id.damage_submit)?.setEnabled(true)
                requireView().findViewById<TextView>(R.id.damage_submit)?.alpha = 1.0f
                requireView().findViewById<TextView>(R.id.damage_tip)?.visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.damage_submit)?.setText("我已确认，无车况问题")
                requireView().findViewById<TextView>(R.id.damage_submit)?.setEnabled(true)
                requireView().findViewById<TextView>(R.id.damage_submit)?.alpha = 1.0f
                requireView().findViewById<TextView>(R.id.damage_tip)?.visibility = View.VISIBLE
            }
        } else {
            if (page1Size > 0) {
                requireView().findViewById<TextView>(R.id.damage_submit)
                    .setText("验车完毕，开始用车")
            } else {
                requireView().findViewById<TextView>(R.id.damage_submit)
                    .setText("车况无误，开始用车")

            }
        }

        // Enabled state: modes 2, 6 and 7 are always enabled.
        if (type == 2 || type == 6) {
            requireView().findViewById<TextView>(R.id.damage_submit).setEnabled(true)
            requireView().findViewById<TextView>(R.id.damage_submit).alpha = 1.0f
        } else if (type == 7) {
            requireView().findViewById<TextView>(R.id.damage_submit)?.setEnabled(true)
            requireView().findViewById<TextView>(R.id.damage_submit)?.alpha = 1.0f
        } else if (type == 5) {
            // For example, two photos with an empty field leave the button disabled; the text
            // watcher enables it once text is entered.
            if (page1Size > 0) { //主观录入信息大于0  可点击  车辆必须输入才可点击
                if (!TextUtils.isEmpty(
                        requireView().findViewById<ClearEditText>(R.id.damage_vehicle_ed).text.toString().trim()
                    )
                ) {
                    requireView().findViewById<TextView>(R.id.damage_submit).setEnabled(true)
                    requireView().findViewById<TextView>(R.id.damage_submit).alpha = 1.0f
                } else {
                    requireView().findViewById<TextView>(R.id.damage_submit).setEnabled(false)
                    requireView().findViewById<TextView>(R.id.damage_submit).alpha = 0.6f
                }
            } else {
                requireView().findViewById<TextView>(R.id.damage_submit).setEnabled(false)
                requireView().findViewById<TextView>(R.id.damage_submit).alpha = 0.6f
            }
        } else if (type == 1) {
            if (page1Size > 0 || page2Size > 0) { //主观录入信息大于0 或者 客观录入信息大于0 可点击
                requireView().findViewById<TextView>(R.id.damage_submit).setEnabled(true)
                requireView().findViewById<TextView>(R.id.damage_submit).alpha = 1.0f
            } else {
                requireView().findViewById<TextView>(R.id.damage_submit).setEnabled(false)
                requireView().findViewById<TextView>(R.id.damage_submit).alpha = 0.6f
            }
        } else {
            val carDamageInternalFragment: CarDamageInternalFragment =
                (damageViewPagerAdpater?.getItem(1) as CarDamageInternalFragment)
            val editText = carDamageInternalFragment.getEditText()
            if (page1Size > 0 || (page2Size > 0 && !TextUtils.isEmpty(editText))) { //主观录入信息大于0 或者 客观录入信息大于0且已填写描述 可点击
                requireView().findViewById<TextView>(R.id.damage_submit).setEnabled(true)
                requireView().findViewById<TextView>(R.id.damage_submit).alpha = 1.0f
            } else {
                requireView().findViewById<TextView>(R.id.damage_submit).setEnabled(false)
                requireView().findViewById<TextView>(R.id.damage_submit).alpha = 0.6f
            }
        }
    }


    /**
     * Only events of type 1 are handled. The position is stored and used as the key to remove from
     * the shared local damage map.
     */
    @Subscribe
    fun deletePicture(getDeletePosition: GetDeletePosition) {
        Log.e("deletePosition", "${getDeletePosition.position}--${getDeletePosition.type}")
        if (getDeletePosition.type == 1) {  //主观
            needDeletePosition = getDeletePosition.position
            deleteLocalMap()
        }
    }

    /**
     * operationType 40 opens the interior description dialog. The pager moves to page 1, and the
     * dialog receives 2 and the current interior photo count. commitAllowingStateLoss lets the
     * transaction go through even after the activity has saved its state, in which case the dialog
     * is not restored. damageType is not changed here.
     */
    @Subscribe
    fun inputInfo(event: DialogSureEvent) {
        if (event.operationType == 40) { //录入内部故障描述
            requireView().findViewById<ViewPagerForScrollView>(R.id.damage_viewpager)
                .setCurrentItem(1)
            val carDamageInternalFragment: CarDamageInternalFragment =
                (damageViewPagerAdpater?.getItem(1) as CarDamageInternalFragment)
            carDamageDescDialog =
                CarDamageDescDialog.newInstance(2, carDamageInternalFragment.getGridViewDatas().size)
            val transaction = _mActivity.supportFragmentManager.beginTransaction()
            transaction.add(carDamageDescDialog!!, "CarDamageDescDialog")
            transaction.commitAllowingStateLoss()
        }
    }


    /**
     * Brings the interior description back: for carDamageType 2, it reads the stored internal
     * string, puts it into the interior page, and closes the dialog.
     */
    @Subscribe
    fun tocCarDamage(event: CarDamageDescInfoEvent) {//内部故障描述信息回传
        if (event.carDamageType == 2) {
            val carDamageInternalFragment: CarDamageInternalFragment =
                (damageViewPagerAdpater?.getItem(1) as CarDamageInternalFragment)
            val internalStr = ApiUtils.getCarDamageInternalStr(context)
            carDamageInternalFragment.setEditText(internalStr)
            dismissCarDamageDescDialog()
        }
    }



    /**
     * Removes the entry keyed by needDeletePosition from the shared map. This happens only in
     * modes 2, 3 and 6 and only when the map has entries; a missing key is ignored.
     */
    private fun deleteLocalMap() {
        if ((type == 2 || type == 3 || type == 6) && OrderConstants.localDamageMap != null && OrderConstants.localDamageMap.size > 0) {
            if (OrderConstants.localDamageMap.containsKey(needDeletePosition)) {
                OrderConstants.localDamageMap.remove(needDeletePosition)
            }
        }
    }

    /**
     * Scrolls the form after a child view changes. The work is posted to the handler so it runs
     * after the current event dispatch, and it returns early if the fragment's view is gone by
     * then. The try block covers only the post call; exceptions inside the posted block are not
     * caught by it.
     */
    @Subscribe(priority = 1)
    fun moveView(moveDamageView: MoveDamageView) {
        try {
            hander.post {
                if (view == null) {
                    return@post
                }
                // Exterior page: scroll by the content height, which reaches the bottom, unless
                // the mode 5 vehicle field has focus.
                if (pagerPosition == 1) {
                    // keep the scroll position while the vehicle number input has focus
                    if (type == 5 && hasFocus) {
                        return@post
                    }
                    val measuredHeight =
                        requireView().findViewById<ScrollView>(R.id.damage_scrool)
                            .getChildAt(0).measuredHeight
                    requireView().findViewById<ScrollView>(R.id.damage_scrool)
                        .setScrollY(measuredHeight)
                } else {
                    // Interior page: scroll to two thirds of the ScrollView's own height; for
                    // example, a height of 900 px gives 600.
                    requireView().findViewById<ScrollView>(R.id.damage_scrool)
                        .setScrollY(requireView().findViewById<ScrollView>(R.id.damage_scrool).height * 2 / 3)
                }

            }
        } catch (e: Exception) {

        }


    }

    /**
     * Builds and sends the upload. It takes the level from the event, joins exterior records then
     * interior records, and skips records whose ossPath is empty; ossPath must not be null. Each
     * kept record drops the last character of its path, so a 10-character path sends its first 9.
     * If the joined list is empty, nothing is sent. Otherwise the presenter is called even when
     * every record was skipped.
     */
    @Subscribe
    fun submit(damageLeavelEvent: DamageLeavelEvent) {
        damageLeave = damageLeavelEvent.leavel
        val carDamageExternalFragment: CarDamageExternalFragment =
            (damageViewPagerAdpater?.getItem(0) as CarDamageExternalFragment)
        val carDamageInternalFragment: CarDamageInternalFragment =
            (damageViewPagerAdpater?.getItem(1) as CarDamageInternalFragment)


        val list: ArrayList<CarDamageInfo> = arrayListOf()
        list.addAll(carDamageExternalFragment.getDatas()!!)
        list.addAll(carDamageInternalFragment.getDatas()!!)

        if (list.size != 0) {
            val dataList: MutableList<UserDamagePictureInfo> = arrayListOf()
            list.forEach {
                if (it.ossPath!!.length > 0) {
                    val externalStr = carDamageExternalFragment.getEditText()
                    val internalStr = carDamageInternalFragment.getEditText()
                    // In modes 3 and 4, records with checkbox_position above 17, other than 25,
                    // are sent only when the interior description is filled in. All other records
                    // are always included.
                    if (type == 3 || type == 4) {
                        val ossPath1 = it.ossPath
                        val substring = ossPath1.substring(0, it.ossPath.length - 1)
                        if (it.checkbox_position > 17 && it.checkbox_position != 25) { //内部故障
                            if (!TextUtils.isEmpty(internalStr)) {
                                dataList.add(
                                    UserDamagePictureInfo(
                                        0,
                                        orderSeq,
                                        vehicleNo,
                                        it.checkbox_position,
                                        substring,
                                        externalStr,
                                        internalStr,
                                        damageLeave,
                                        0
                                    )
                                )
                            }
                        } else {
                            dataList.add(
                                UserDamagePictureInfo(
                                    0,
                                    orderSeq,
                                    vehicleNo,
                                    it.checkbox_position,
                                    substring,
                                    externalStr,
                                    internalStr,
                                    damageLeave,
                                    0
                                )
                            )
                        }
                    } else {
                        // Mode 5 takes the vehicle number from the input at submit time and stores
                        // it in vehicleNo, which the presenter call below also receives.
                        if (type == 5) {
                            vehicleNo = requireView().findViewById<ClearEditText>(R.id.damage_vehicle_ed).text.toString().trim()
                        }
                        val ossPath1 = it.ossPath
                        val substring = ossPath1.substring(0, it.ossPath.length - 1)
                        dataList.add(
                            UserDamagePictureInfo(
                                0,
                                orderSeq,
                                vehicleNo,
                                it.checkbox_position,
                                substring,
                                externalStr,
                                internalStr,
                                damageLeave,
                                0
                            )
                        )
                    }
                }
            }
            // The presenter receives both descriptions again, along with the list and the mode.
            presenter?.submitDamagePicture(dataList, orderSeq, vehicleNo, carDamageExternalFragment.getEditText(), carDamageInternalFragment.getEditText(), type)
        }
    }

    /**
     * Clears the shared local damage map, then closes the screen case by case, with isSendVehicle
     * 1 taking precedence over every mode. Mode 6 with operationType 2 waits 2000 ms before
     * posting DamagePickCarEvent(8, 2) and popping. Modes 2, 6 and 7 post the event with the mode
     * and rentMethod. Modes 3 and 5 only pop, and modes 1 and 4 stay on screen.
     */
    override fun submitSuccess() {
        if (OrderConstants.localDamageMap != null && OrderConstants.localDamageMap.size > 0)
            OrderConstants.localDamageMap.clear()
        if (isSendVehicle == 1) { //还车确认
            BusManager.getBus().post(SendVehicleOrderEvent())
            pop()
        } else if (type == 6 && operationType == 2) {
            // A new Handler on the current thread's Looper. The delayed block runs whether or not
            // the fragment is still shown.
            Handler().postDelayed({
                BusManager.getBus().post(DamagePickCarEvent(8, 2))
                pop()
            }, 2000)
        } else if (type == 2 || type == 6 || type == 7) {
            BusManager.getBus().post(DamagePickCarEvent(type!!, rentMethod))
            pop()
        } else if (type == 5) {
            pop()
        } else if (type == 3) {
            pop()
        }
    }

    /**
     * The msg argument is not used; the dialog always shows the same uploading text. A dialog
     * dropped by hideProgressDialog is rebuilt from custom, and nothing shows if the activity is
     * gone.
     */
    override fun showProgressDialog(msg: String?) {
        if (customDialog == null) {
            customDialog = activity?.let { custom?.loadingDialog(it, "上传中...") }
        }
        if (customDialog != null) {
            customDialog?.show()
        }
    }

    /**
     * The dialog is nulled after it is dismissed. The next showProgressDialog creates a new one.
     */
    override fun hideProgressDialog() {
        // A dialog that exists but is not showing is kept rather than cleared.
        if (customDialog != null && customDialog?.isShowing == true) {
            customDialog?.dismiss()
            customDialog = null
        }
    }

    /**
     * Null or empty messages are ignored.
     */
    override fun showMessage(msg: String?) {
        if (!TextUtils.isEmpty(msg))
            ToastNoicon.getToastView(_mActivity, msg)
    }

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * Cleans up when the view goes away. It stops the cancel countdown, closes the loading and
     * description dialogs, hides the keyboard, and resets the shared animator flag to 0. Mode 4
     * also posts CarDamageCloseEvent. The tv_time countdown is stopped by its AutoDispose binding
     * instead.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (timerDisposable != null && timerDisposable != null) {
            timerDisposable!!.dispose()
        }
        hideProgressDialog()
        hideSoftInput()
        OrderConstants.damage_animal_type = 0
        dismissCarDamageDescDialog()
        if (4 == type) {
            BusManager.getBus().post(CarDamageCloseEvent())
        }

    }

    /**
     * Dismisses with state loss allowed and drops the reference, so a second call does nothing.
     */
    private fun dismissCarDamageDescDialog() {
        if (carDamageDescDialog != null) {
            if (carDamageDescDialog != null) {
                carDamageDescDialog?.dismissAllowingStateLoss()
            }
            carDamageDescDialog = null
        }
    }

    /**
     * Works like initWaitingTimer but only updates the given TextView and never closes the screen.
     * It uses the same one-second ticks, second + 1 of them, and the same mm:ss padding. A count
     * of zero or less shows 00:00 at once; a null view means no text is written.
     */
    private fun setWaitTime(second: Long, time: TextView?) {
        if (second > 0) {
            if (disposable != null) {
                if (disposable != null) {
                    disposable!!.dispose()
                }
                disposable = null
            }
            disposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .take(second + 1).observeOn(AndroidSchedulers.mainThread())
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe(Consumer<Long> {
                    // For second = 65, tick 0 shows 01:05 and tick 65 shows 00:00. As in
                    // initWaitingTimer, the inner second shadows the total.
                    var time1 = second.minus(it)
                    if (time1 == 0L) {
                        if (time != null) {
                            time!!.setText("00:00")
                        }
                    } else {
                        var minute = time1.div(60)
                        var second = time1.rem(60)
                        if (minute >= 10) {
                            if (second >= 10) {
                                if (time != null) {
                                    time!!.setText(minute.toString() + ":" + second)
                                }
                            } else {
                                if (time != null) {
                                    time!!.setText(minute.toString() + ":0" + second)
                                }
                            }
                        } else {
                            if (second >= 10) {
                                if (time != null) {
                                    time!!.setText("0" + minute.toString() + ":" + second)
                                }
                            } else {
                                if (time != null) {
                                    time!!.setText("0" + minute.toString() + ":0" + second)
                                }
                            }
                        }

                    }
                })
        } else {
            if (time != null) {
                time!!.setText("00:00")
            }
        }
    }

    /**
     * Whole seconds from now until inputDateTime. Integer division truncates toward zero, so a
     * time 90.9 s ahead gives 90, and a past time gives a negative value.
     */
    fun getSecond(inputDateTime: String): Long {
        var second: Long?
        val date = Date(System.currentTimeMillis())
        val outputDate = getDate(inputDateTime)
        second = (outputDate.time - date.time) / 1000
        return second!!

    }

    /**
     * Parses yyyyMMddHHmmss in the device's default time zone. A string that does not match,
     * including the empty default of pickupDateTime, makes SimpleDateFormat.parse throw
     * ParseException.
     */
    fun getDate(inputDateTime: String): Date {
        var sdf = SimpleDateFormat("yyyyMMddHHmmss")
        var tempDate = sdf.parse(inputDateTime)
        return tempDate
    }

    override fun hasToolbar(): Boolean {
        return false
    }
}
