/*
 * Shows an account-problem notice with one confirm button and records the display through an
 * analytics helper as soon as the view is set up. The same message goes into the analytics call
 * and into tvContent. Tapping confirm closes the dialog and then runs the optional callback.
 */
package com.telnerex.module_base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.telnerex.module_base.R
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit

class AccountFrozenDialog(private val content: String,
                          private val confirmCallback: (() -> Unit)?) : CommonCenterDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_account_frozen, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // This runs on every onViewCreated, so a view created again records the display again. The
        // message is passed as the event detail, followed by an empty last argument.
        ToolsAnalysysBury.dialogShow(context,
            "账号问题提示弹窗",
            "业务规则提示",
            content,
            "")

        requireView().findViewById<TextView>(R.id.tvContent).text = content
        val button = requireView().findViewById<TextView>(R.id.tvConfirm)
        // The first tap passes and further taps within one second are dropped, which keeps the
        // callback from running twice. The subscription is disposed at ON_DESTROY.
        button.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .`as`<ObservableSubscribeProxy<Unit>>(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // 处理按钮点击事件
                dismiss()
                // The callback runs after dismiss(), so it must not expect this dialog to still be
                // on screen.
                confirmCallback?.invoke()
            }
    }

    override fun setCanceledOnTouchOutside(): Boolean = false
}
