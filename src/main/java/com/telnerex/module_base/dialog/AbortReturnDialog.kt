/*
 * Shows a centered notice dialog with one confirm button, in a success or an error variant chosen
 * by an integer type. The texts and icon are set once in onViewCreated. The confirm click closes
 * the dialog and then calls the optional callback. Clicks are throttled, and the subscription is
 * tied to the fragment's lifecycle. The back key cannot close it.
 */
package com.telnerex.module_base.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.telnerex.module_base.R
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit

class AbortReturnDialog(private val type: Int, private val content: String, private val content1: String,
                        private val confirmCallback: (() -> Unit)?) : CommonCenterDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_account_frozen, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turning off cancel on the dialog stops back and outside taps from closing it, so only
        // the confirm button ends the dialog.
        dialog?.setCancelable(false)
        initView()
    }

    private fun initView() {
        // Type 1 fills both texts, makes the second line visible and uses the success icon. Any
        // other value, such as 0 or 2, fills only tvContent and uses the error icon, so tvContent1
        // keeps whatever the layout gives it.
        if (type == 1) {
            requireView().findViewById<TextView>(R.id.tvContent).text = content
            requireView().findViewById<TextView>(R.id.tvContent1).text = content1
            requireView().findViewById<TextView>(R.id.tvContent1).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivTip).setImageResource(R.drawable.base_icon_pick_time_success)
        } else {
            requireView().findViewById<TextView>(R.id.tvContent).text = content
            requireView().findViewById<ImageView>(R.id.ivTip).setImageResource(R.drawable.base_icon_pick_time_error)

        }
        val button = requireView().findViewById<TextView>(R.id.tvConfirm)
        // throttleFirst lets the first tap through and drops taps for the next second, so a double
        // tap cannot run confirmCallback twice. AutoDispose ends the subscription at ON_DESTROY.
        button.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .`as`<ObservableSubscribeProxy<Unit>>(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // 处理按钮点击事件
                dismiss()
                confirmCallback?.invoke()
            }
        // Returning true for KEYCODE_BACK consumes the key, down and up events alike. Other keys
        // return false and keep their default handling.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            //拦截back
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    override fun setCanceledOnTouchOutside(): Boolean = false
}
