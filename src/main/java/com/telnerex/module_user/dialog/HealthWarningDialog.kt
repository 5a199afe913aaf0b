/*
 * Shows a yellow or red health-code warning chosen from the "healthCode" argument, and tells the
 * rest of the app when it goes away through two event buses. Callers pass "healthCode" and
 * "fromPage" in the arguments, and onCreateView reads both, picks the image and text, and wires
 * the confirm button. Every dismissal posts a HealthCodeDialogDismissEvent that carries fromPage.
 * Only the confirm button, when fromPage is "main", also posts a CouponDtoEvent. The remaining
 * lifecycle overrides forward each callback to FragmentTrackHelper.
 */
package com.telnerex.module_user.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telnerex.module_base.event.CouponDtoEvent
import com.telnerex.module_base.event.HealthCodeDialogDismissEvent
import com.telnerex.module_user.R
import com.telnerex.mylibrary.event.BusManager
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus

class HealthWarningDialog : DialogFragment() {
    /**
     * Public, but onCreateView overwrites it from the arguments, so a value set before showing is
     * lost; with no "fromPage" argument it becomes null.
     */
    var fromPage: String? = null
    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.base_dialog_health_warning, container,false)
        val iv_health_code = view.findViewById<ImageView>(R.id.iv_health_code)
        val tv_health_code = view.findViewById<TextView>(R.id.tv_health_code_content)
        val bt_health_sure = view.findViewById<Button>(R.id.bt_health_sure)
        // Null when there are no arguments and 0 when the key is missing. Only exactly 2 selects
        // yellow, so those cases and any other number show red.
        val healthCode = arguments?.getInt("healthCode")
        fromPage = arguments?.getString("fromPage")
        if (healthCode==2){
            iv_health_code.setImageResource(R.drawable.base_health_code_yellow)
            tv_health_code.text="您的小E健康码为黄色"
        }else{
            iv_health_code.setImageResource(R.drawable.base_health_code_red)
            tv_health_code.text="您的小E健康码为红色"
        }
        bt_health_sure.setOnClickListener(View.OnClickListener { v ->
            dismiss()
            // equals on a nullable String is false for null, so a missing fromPage never posts the
            // coupon event.
            if (fromPage.equals("main")){
                val couponDtoEvent = CouponDtoEvent()
                EventBus.getDefault().post(couponDtoEvent)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        return view
    }

    /**
     * Runs for every dismissal, including the confirm button, so listeners get this event whether
     * or not the coupon event was posted.
     */
    override fun onDismiss(dialog: DialogInterface) {
        val event = HealthCodeDialogDismissEvent()
        event.setFromPage(fromPage)
        BusManager.getBus().post(event)
        super.onDismiss(dialog)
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
