/*
 * Shows the dialog_date_time layout as a dialog whose OK button posts "1" to
 * setMoreRemindValueLiveData on a DateTimeViewModule and then dismisses. The view model is taken
 * from the host activity, so that activity and its other fragments share the same instance and can
 * observe the value. The remaining overrides only forward lifecycle and visibility changes to the
 * Sensors Data fragment tracking helper.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.viewmodel.DateTimeViewModule
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class DateTimeDialogFragment : DialogFragment() {

    private var dateTimeViewModule: DateTimeViewModule? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_date_time, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no activity the view model stays null, and the safe calls make OK just dismiss
        // without posting.
        if (null != activity)
            dateTimeViewModule = ViewModelProviders.of(activity!!).get(DateTimeViewModule::class.java)


        view.findViewById<TextView>(R.id.btn_ok).setOnClickListener {
            // postValue hands the value to the main thread asynchronously, so observers may
            // receive it after the dialog has already been dismissed.
            dateTimeViewModule?.setMoreRemindValueLiveData?.postValue("1")
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
