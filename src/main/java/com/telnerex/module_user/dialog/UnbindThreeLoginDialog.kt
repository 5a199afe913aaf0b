/*
 * Shows a confirm dialog for removing the third-party login binding described by info. It picks
 * the prompt text from info.type, wires a cancel button and an unbind button, and on unbind calls
 * UserModel.unBindThreeLogin on an IO thread with the result handled on the main thread. The
 * button streams and the network call are all auto-disposed at ON_DESTROY, so nothing is delivered
 * to the fragment after it is destroyed. The optional callback runs only after a successful unbind
 * (code 0), just before the dialog closes.
 */
package com.telnerex.module_user.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.telnerex.module_base.dialog.CommonCenterDialogFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.module_user.entity.ThreeLoginBindInfo
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * info.type selects the prompt and the analytics labels; only 1 and 2 are handled, so any other
 * value keeps the layout's default text and logs nothing, though the unbind request is still sent.
 */
class UnbindThreeLoginDialog(private val info: ThreeLoginBindInfo, val callback: (() -> Unit)?) :
    CommonCenterDialogFragment() {

    /**
     * Assigned in initView and read with !! in the unbind handler, which can only fire after
     * initView has run.
     */
    private var userModel: UserModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_unbind_three_login, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs here rather than in onCreateView because it calls requireView(), which
        // throws until onCreateView has returned a view.
        initView()
    }

    private fun initView() {
        userModel = UserModel(context)
        // Each branch logs the show event and sets the visible prompt for the same type; the shown
        // text puts a line break where the logged label has a comma.
        when (info.type) {
            1 -> {
                ToolsAnalysysBury.dialogShow(
                    context,
                    "解绑提示弹窗",
                    "业务规则提示",
                    "解绑后，将不再用微信登录,继续解绑？",
                    ""
                )
                requireView().findViewById<TextView>(R.id.tvContent).text = "解绑后，将不再用微信登录\n继续解绑？"
            }
            2 -> {
                ToolsAnalysysBury.dialogShow(
                    context,
                    "解绑提示弹窗",
                    "业务规则提示",
                    "解绑后，将不再用支付宝登录,继续解绑？",
                    ""
                )
                requireView().findViewById<TextView>(R.id.tvContent).text = "解绑后，将不再用支付宝登录\n继续解绑？"
            }
        }
        // throttleFirst keeps the first click in each one-second window and drops the rest, so a
        // double tap logs and dismisses only once.
        requireView().findViewById<TextView>(R.id.tvCancel).clicks()
            .throttleFirst(1, TimeUnit.SECONDS) // 1秒钟内只允许点击1次
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // Logs the cancel click with the same page and content labels as the show event,
                // then closes without invoking callback.
                when (info.type) {
                    1 -> {
                        ToolsAnalysysBury.btn_click(
                            context,
                            "解绑提示弹窗",
                            "解绑后，将不再用微信登录,继续解绑？",
                            "取消"
                        )
                    }
                    2 -> {
                        ToolsAnalysysBury.btn_click(
                            context,
                            "解绑提示弹窗",
                            "解绑后，将不再用支付宝登录,继续解绑？",
                            "取消"
                        )
                    }
                }
                dismiss()
            }
        // The same throttling here means taps within one second cannot start a second unbind
        // request.
        requireView().findViewById<TextView>(R.id.tvUnbind).clicks()
            .throttleFirst(1, TimeUnit.SECONDS) // 1秒钟内只允许点击1次
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                when (info.type) {
                    1 -> {
                        ToolsAnalysysBury.btn_click(
                            context,
                            "解绑提示弹窗",
                            "解绑后，将不再用微信登录,继续解绑？",
                            "解绑"
                        )
                    }
                    2 -> {
                        ToolsAnalysysBury.btn_click(
                            context,
                            "解绑提示弹窗",
                            "解绑后，将不再用支付宝登录,继续解绑？",
                            "解绑"
                        )
                    }
                }
                // Work runs on Schedulers.io() and is observed on the main thread because the
                // handlers below show toasts and dismiss the dialog.
                userModel!!
                    .unBindThreeLogin(info)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY)))
                    .subscribe(object : RxSubscribe<HttpResult<String>>() {
                        public override fun _onNext(responseHttpResult: HttpResult<String>) {
                            // Only code 0 counts as success: toast, run callback, then dismiss.
                            // Any other code shows the server message and leaves the dialog open
                            // so the user can retry or cancel.
                            if (responseHttpResult.code == 0) {
                                ToastNoicon.getToastView(context, "解绑成功")
                                callback?.invoke()
                                dismiss()
                            } else {
                                ToastNoicon.getToastView(context, responseHttpResult.message)
                            }
                        }

                        public override fun _onError(errorcode: Int, msg: String) {
                            // Errors passed through RxSubscribe only show msg; the dialog stays
                            // open and callback is not called.
                            ToastNoicon.getToastView(context, msg)
                        }
                    })
            }

    }

}
