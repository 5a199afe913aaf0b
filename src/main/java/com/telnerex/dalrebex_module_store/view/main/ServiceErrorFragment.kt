/*
 * Shows a service error layout without a toolbar. Tapping its reset text posts a
 * RefreshApiServiceEvent tagged "serviceByCity" on the BusManager bus for any subscribers, then
 * reports the click to Sensors Data tracking.
 */
package com.telnerex.dalrebex_module_store.view.main

import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.event.RefreshApiServiceEvent
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class ServiceErrorFragment : BaseFragment() {
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }
    override val layoutId: Int = R.layout.fragment_error_service
    override fun initView() {
        // view!! requires initView to run after the fragment's view exists; the safe call only
        // skips the listener if tvReset is not found in the layout.
        view!!.findViewById<TextView>(R.id.tvReset)?.setOnClickListener {
            BusManager.getBus().post(RefreshApiServiceEvent("serviceByCity"))
            // The click is tracked after the event has been posted.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun hasToolbar(): Boolean {
        return false
    }
}
