/*
 * Shows a bottom card where the user states whether car damage affects driving, then reports that
 * choice. The "type" argument only chooses the submit button's label; onViewCreated slides the
 * card in and then wires every listener. Tapping the backdrop or the close icon slides the card
 * out and pops the fragment. The two checkboxes act as a mutually exclusive pair that also toggles
 * a phone row, and submitting slides out, pops, logs an analytics click and posts a
 * DamageLeavelEvent carrying 1 or 2 on the bus. Every click stream is throttled to one event per
 * second and disposed at ON_DESTROY.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.telnerex.dalrebex.vehicle.R
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.event.DamageLeavelEvent
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.concurrent.TimeUnit

import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

class CarDamageLeaveFragment : BaseFragment() {


    private var type = 1

    /**
     * Fragment transitions are turned off, so the card's own slide animations are the only motion
     * shown.
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultNoAnimator()
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The root is made transparent, so outside the card this view draws nothing opaque.
        view?.setBackgroundColor(resources.getColor(R.color.transparent))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_damage_leave
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws if the fragment was built without arguments. Type 2 labels the button
        // "confirm and start using the car". Any other value, including a missing key (getInt
        // gives 0), labels it "confirm and submit".
        if (arguments!!.getInt("type") == 2) {
            view!!.findViewById<TextView>(R.id.damage_leave_submit_tv).text = "确认并开始用车"
        } else {
            view!!.findViewById<TextView>(R.id.damage_leave_submit_tv).text = "确认并提交"
        }
        // The card must be shown and animated in before listeners are attached; both steps need
        // the inflated view.
        initAnimal()
        initEvent()
    }

    /**
     * The card is made visible first so the slide-in animation has something to draw.
     */
    private fun initAnimal() {
        view!!.findViewById<LinearLayout>(R.id.damage_leave_ll).visibility = View.VISIBLE
        val anim = AnimationUtils.loadAnimation(activity, R.anim.shopinfo_bottom_in)
        view!!.findViewById<LinearLayout>(R.id.damage_leave_ll).startAnimation(anim)
    }

    /**
     * pop() waits for the slide-out to finish; popping at once would remove the view before the
     * animation could be seen.
     */
    private fun close() {
        val anim = AnimationUtils.loadAnimation(activity, R.anim.shopinfo_bottom_out)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                pop()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        view!!.findViewById<LinearLayout>(R.id.damage_leave_ll).startAnimation(anim)
    }

    private fun initEvent() {
        // A tap on the backdrop closes the card. throttleFirst keeps only the first click in each
        // one-second window, so taps at 0, 400 and 900 ms start a single close.
        view!!.findViewById<LinearLayout>(R.id.damage_leave_root_ll).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this as LifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe { _ -> close() }


        // Consumes clicks on the card so they do not reach the root layout
        view!!.findViewById<LinearLayout>(R.id.damage_leave_ll).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this as LifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe { _ -> }


        // isPressed is true only for a user tap. When this listener sets cb2 programmatically,
        // cb2's listener sees isPressed false and does not write back, which prevents a ping-pong.
        // Checking cb1 unchecks cb2 and hides the phone row; INVISIBLE keeps its space in the
        // layout. The tracking call runs for every change, including programmatic ones.
        view!!.findViewById<CheckBox>(R.id.damage_leave_cb1).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                view!!.findViewById<CheckBox>(R.id.damage_leave_cb2).isChecked = !isChecked
                view!!.findViewById<LinearLayout>(R.id.damage_leavel_phone_ll).visibility = if (isChecked) View.INVISIBLE else View.VISIBLE
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }

        // Mirror of cb1: checking cb2 unchecks cb1 and shows the phone row, so the row is visible
        // only while the "affects driving" box is chosen.
        view!!.findViewById<CheckBox>(R.id.damage_leave_cb2).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                view!!.findViewById<CheckBox>(R.id.damage_leave_cb1).isChecked = !isChecked
                view!!.findViewById<LinearLayout>(R.id.damage_leavel_phone_ll).visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }



        // The close icon takes the same animated close path as a backdrop tap.
        view!!.findViewById<ImageView>(R.id.damage_leave_close).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this as LifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe { _ -> close() }


        // Each tap asks for CALL_PHONE. requestEach emits one Permission result per requested
        // permission, which is one here.
        view!!.findViewById<LinearLayout>(R.id.damage_leavel_phone_ll).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this as LifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    RxPermissions(_mActivity)
                            .requestEach(
                                    Manifest.permission.CALL_PHONE
                            )
                            .subscribe {
                                if (it.granted) {
                                    // ACTION_DIAL only opens the dialer with the number filled in;
                                    // the user still places the call. The try/catch logs any
                                    // failure to start it, such as no app handling the intent.
                                    val intent = Intent(
                                            Intent.ACTION_DIAL,
                                            Uri.parse("tel:" + "4000000000")
                                    )
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    try {
                                        startActivity(intent)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    // If permission is denied, a toast asks the user to grant it
                                    // and the app detail settings screen is opened for the given
                                    // package name.
                                    Toast.makeText(
                                            _mActivity,
                                            "请授权电话权限！",
                                            Toast.LENGTH_LONG
                                    ).show()
                                    DeviceUtil.gotoAppDetailSetting(
                                            _mActivity,
                                            "com.renrirex.carsharing"
                                    )
                                }
                            }
                }



        // Submitting plays the slide-out. Only when it ends does the fragment pop, read the
        // checkboxes, log the choice and post the event.
        view!!.findViewById<TextView>(R.id.damage_leave_submit_tv).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this as LifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    val anim = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_out)
                    anim.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {

                        }

                        override fun onAnimationEnd(animation: Animation) {
                            pop()
                            // This local shadows the field. It defaults to 1 and a checked cb2
                            // overrides it, so cb1 checked gives 1, cb2 checked gives 2, and
                            // neither checked still gives 1.
                            var type = 1
                            if (view!!.findViewById<CheckBox>(R.id.damage_leave_cb1).isChecked) {
                                type = 1
                            }
                            if (view!!.findViewById<CheckBox>(R.id.damage_leave_cb2).isChecked) { // 影响行驶
                                type = 2
                            }
                            when (type) {
                                1 -> {
                                    // Both analytics calls pass the submit button's current text,
                                    // which is the label chosen from the "type" argument.
                                    ToolsAnalysysBury.btn_click(_mActivity, "车况严重等级卡片", "不影响行驶", "" + view!!.findViewById<TextView>(R.id.damage_leave_submit_tv).text)
                                }
                                2 -> {
                                    ToolsAnalysysBury.btn_click(_mActivity, "车况严重等级卡片", "影响行驶", "" + view!!.findViewById<TextView>(R.id.damage_leave_submit_tv).text)
                                }

                            }
                            // Bus subscribers receive the severity: 1 for "does not affect
                            // driving", 2 for "affects driving".
                            BusManager.getBus().post(DamageLeavelEvent(type))
                        }

                        override fun onAnimationRepeat(animation: Animation) {

                        }
                    })
                    view!!.findViewById<LinearLayout>(R.id.damage_leave_ll).startAnimation(anim)
                }
    }


    companion object {

        /**
         * Stores type under the "type" key that onViewCreated reads to pick the submit label.
         */
        fun newInstance(type: Int): CarDamageLeaveFragment {
            val args = Bundle()
            args.putInt("type", type)
            val fragment = CarDamageLeaveFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
