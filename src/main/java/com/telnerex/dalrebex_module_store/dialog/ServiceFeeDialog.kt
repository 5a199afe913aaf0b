/*
 * Shows a full-width list of service fees that outside touches cannot close, and reports the
 * user's decision over the event bus. The constructor list serves two roles: serviceList feeds the
 * adapter, and mTimeServiceList is the same list object, used to build results. After the view is
 * created, the adapter's check callback changes the confirm button's text. Confirm posts a
 * ServiceFeeStoreDetailDialogEvent carrying either the adapter's chosen items or a copy of every
 * service; cancel posts one with no list, and the close area only dismisses.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.ServiceFeeDialogAdapter
import com.telnerex.module_base.entity.ServiceFeeStoreInfo
import com.telnerex.module_base.event.ServiceFeeStoreDetailDialogEvent
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit

/**
 * The default empty list supplies the no-argument constructor that fragment recreation uses;
 * onViewCreated closes such an instance at once.
 */
class ServiceFeeDialog(serviceList: List<ServiceFeeStoreInfo> = ArrayList()) : DialogFragment() {

    private var serviceList = serviceList

    /**
     * Refers to the same list object as serviceList, assigned in init; both getChooseList and the
     * confirm fallback read it.
     */
    private var mTimeServiceList: List<ServiceFeeStoreInfo> = ArrayList()

    /**
     * Result list sent with the confirm event; it is either replaced by the adapter's list or
     * refilled with copies.
     */
    private var chooseList2: MutableList<ServiceFeeStoreInfo> = ArrayList()

    var adapter: ServiceFeeDialogAdapter? = null

    init {
        mTimeServiceList = this.serviceList
        chooseList2 = ArrayList()
    }

    /**
     * Runs on every start, so these window settings are reapplied each time the dialog returns to
     * the foreground. Outside touches don't dismiss it, the width fills the screen and the height
     * wraps the content.
     */
    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.vehicle_service_fee_dialog, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // Content and callback are not kept across recreation, so the restored dialog closes.
            dismiss()
            return
        }
        val  recyclerView = view.findViewById<RecyclerView>(R.id.rv_service_fee_dialog)
        val sureTv = view.findViewById<TextView>(R.id.tv_sure)
        val cancelTv = view.findViewById<TextView>(R.id.tv_cancel)
        val gradientView = view.findViewById<View>(R.id.view_gradient)
        val feeCloseFl = view.findViewById<FrameLayout>(R.id.fl_fee_close)
        // The gradient overlay appears only when there are more than two services: 3 items show
        // it, while 2 or fewer hide it.
        gradientView.visibility = if (serviceList.size > 2) View.VISIBLE else View.GONE
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = ServiceFeeDialogAdapter(getContext()!!, serviceList)
        recyclerView.adapter = adapter

        // The confirm label follows the adapter's check state: true switches it to the wording for
        // buying the selected items, and false restores the recommended-services wording.
        adapter?.run {
            setCheckChangeListener(object : ServiceFeeDialogAdapter.CheckChangeListener {
                override fun choose(check: Boolean) {
                    if (check) {
                        sureTv.text = "购买已选项目"
                    } else {
                        sureTv.text = "一键购买推荐服务"
                    }
                }
            })
        }

        // Declining logs an analytics click and posts an event whose serviceList is left unset;
        // the close area below dismisses without any event.
        cancelTv.setOnClickListener {
            ToolsAnalysysBury.btn_click(getContext(), "服务费整合弹窗", "", "暂不购买")
            BusManager.getBus().post(ServiceFeeStoreDetailDialogEvent())
            dismiss()
        }

        feeCloseFl.setOnClickListener {
            dismiss()
        }

        sureTv?.let {

            // throttleFirst drops taps that come within one second of an accepted tap, so a quick
            // double tap posts one event. AutoDispose ends the subscription at the fragment's
            // ON_DESTROY.
            sureTv.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(RxSchedulers.ui)
                    .`as`<ObservableSubscribeProxy<Unit>>(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe {
                        // Dismissal is requested before the event is built and posted.
                        dismiss()
                        var event = ServiceFeeStoreDetailDialogEvent()
                        // A non-empty adapter selection becomes the result list as it is; an empty
                        // or null one falls through to the copy branch.
                        if (!adapter?.chooseList.isNullOrEmpty()) {
                            chooseList2?.clear()
                            chooseList2 = adapter?.chooseList as MutableList<ServiceFeeStoreInfo>
                        } else {
                            // nothing chosen: submit every service as selected
                            chooseList2?.clear()
                            mTimeServiceList.forEach {
                                // Each copy keeps the id, check flag and other fields, turns null
                                // fee, description and info strings into empty ones, and passes
                                // true as the fifth argument.
                                val feeStoreInfo = ServiceFeeStoreInfo(it.serviceId, it.serviceFee
                                        ?: "", it.serviceFeeCheck, it.serviceFeeDesc
                                        ?: "", true, it.serviceFeeInfo ?: "")
                                chooseList2.add(feeStoreInfo)
                            }
                        }
                        event.serviceList = chooseList2
                        BusManager.getBus().post(event)
                    }

        }
    }

    /**
     * Returns the services in mTimeServiceList whose serviceChecked is true, or an empty list when
     * none are; it never returns null despite the nullable return type.
     */
    fun getChooseList(): List<ServiceFeeStoreInfo>? {
        val chooseList = mTimeServiceList.filter { it.serviceChecked }
        return chooseList
    }
}
