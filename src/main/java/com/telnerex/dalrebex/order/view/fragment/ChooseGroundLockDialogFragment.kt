/*
 * Shows a full-screen dialog with three text buttons. Cancel only closes it; the other two close
 * it and post 1 or 2 to chooseLockLiveData on the view model shared with the host activity. The
 * view model is fetched before the click handlers are bound, and each handler reads it only when
 * clicked. Every click stream is throttled and stays subscribed until ON_DESTROY.
 */
package com.telnerex.dalrebex.order.view.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders

import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.viewmodule.OrderBaseOperationViewModule
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.concurrent.TimeUnit

class ChooseGroundLockDialogFragment : DialogFragment() {
    private  var baseOperationViewModel: OrderBaseOperationViewModule? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.choose_groundlock_pop, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to the activity returns the same instance the host activity holds. If the
        // fragment has no activity, this stays null, and clicks still dismiss but post nothing.
        baseOperationViewModel = activity?.run {
            ViewModelProviders.of(this).get(OrderBaseOperationViewModule::class.java)
        }
        initEvent()
    }

    @SuppressLint("CheckResult")
    private fun initEvent() {
        requireView().run {
            findViewById<TextView>(R.id.cancle_lock_tv).apply {
                // throttleFirst keeps only the first click in each one-second window, so a double
                // tap runs the handler once.
                this.clicks().throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(RxSchedulers.ui)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@ChooseGroundLockDialogFragment,
                        Lifecycle.Event.ON_DESTROY))).subscribe {
                        dismiss()
                    }
            }
            findViewById<TextView>(R.id.random_lock_tv).apply {
                this.clicks().throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(RxSchedulers.ui)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@ChooseGroundLockDialogFragment,
                        Lifecycle.Event.ON_DESTROY))).subscribe {
                        dismiss()
                        // postValue hands the value to the main thread asynchronously, so
                        // observers get 1 after this handler returns, even though the dialog is
                        // already dismissing.
                        baseOperationViewModel?.chooseLockLiveData?.postValue(1)
                    }
            }
            findViewById<TextView>(R.id.choose_lock_tv).apply {
                this.clicks().throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(RxSchedulers.ui)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@ChooseGroundLockDialogFragment,
                        Lifecycle.Event.ON_DESTROY))).subscribe {
                        dismiss()
                        // Sends 2 for choose_lock_tv, so observers can tell it apart from the 1
                        // sent by random_lock_tv.
                        baseOperationViewModel?.chooseLockLiveData?.postValue(2)
                    }
            }

        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            dialog?.run {
                // The window is resized here, in onStart, after it has been created. MATCH_PARENT
                // with a transparent background lets the layout fill the screen without the
                // default window background showing.
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

        }
    }
}
