/*
 * Shows a notice screen from a fixed layout and offers two ways to leave it, both calling the
 * activity's back navigation. On setup it logs one analytics page view. It then binds the confirm
 * text and the back image to click streams that let through only the first tap per second. The
 * confirm path also logs a button-click event before going back. Both subscriptions are disposed
 * at ON_DESTROY.
 */
package com.telnerex.dalrebex.order.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.telnerex.dalrebex.order.R
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.concurrent.TimeUnit

class NotInDoorToDoorFragment : BaseFragment() {
    private var confirm: TextView? = null
    private var notin_back_img: ImageView? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_not_in_door_to_door
    }

    /**
     * view is nullable, so either lookup can yield null; a missing view gets no click listener
     * instead of crashing.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        confirm = view?.findViewById(R.id.confirm)
        notin_back_img = view?.findViewById(R.id.notin_back_img)

        ToolsAnalysysBury.pageView(_mActivity, "确认还车页", "不在上门取车服务范围内无法还车哦~")

        if (null != confirm) {
            // Only the first tap in each one-second window passes, so a fast double tap triggers
            // onBackPressed just once.
            confirm!!.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(RxSchedulers.ui)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe {
                        // Uses the same page labels as the page view above, plus the button label.
                        ToolsAnalysysBury.btn_click(_mActivity, "确认还车页", "不在上门取车服务范围内无法还车哦~", "我知道了")
                        _mActivity.onBackPressed()
                    }
        }

        if (null != notin_back_img) {
            notin_back_img!!.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(RxSchedulers.ui)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe {
                        // The back image navigates back without logging a click event.
                        _mActivity.onBackPressed()
                    }
        }

    }
}
