/*
 * Shows the electronic account agreement notice as a full-width dialog whose confirm action works
 * only after the agreement box is ticked. newInstance stores the agreement URL in the arguments,
 * and onCreateView reads it back. onCreateView also logs a dialog-shown analytics event and wires
 * the close frame, the confirm text, the checkbox and the agreement link. Confirming dismisses the
 * dialog and posts an AccountAgreementEvent on the shared bus, so a bus subscriber drives the next
 * step. The lifecycle overrides only forward visibility changes to the analytics fragment tracker.
 */
package com.telnerex.module_user.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telnerex.module_base.event.AccountAgreementEvent
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.module_user.activity.AccountAgreeContentActivity
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.event.IEvent
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 电子协议告知书
 */
class AccountAgreementDialog : DialogFragment() {

    companion object {
        /**
         * Arguments survive fragment recreation, so the URL stays readable under the agreement_url
         * key after the system rebuilds the dialog.
         */
        fun newInstance(url: String): AccountAgreementDialog {
            val faultCodeDialog = AccountAgreementDialog()
            val bundle = Bundle()
            bundle.putString("agreement_url", url)
            faultCodeDialog.arguments = bundle
            return faultCodeDialog
        }
    }

    private var agreementCallBack: AgreementCallBack? = null

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // Clearing the default window background leaves only the inflated layout visible, and
        // MATCH_PARENT width stretches the dialog across the screen.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(MATCH_PARENT, WRAP_CONTENT)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ToolsAnalysysBury.dialogShow(context, "用户协议弹窗", "业务规则提示", "个人电子账户协议", "");
        val view = inflater.inflate(R.layout.dialog_account_agreement, container, false)
        val cbAgreement = view.findViewById<CheckBox>(R.id.cb_agreement)
        val tvAgreement = view.findViewById<TextView>(R.id.tv_show_agreement)
        tvAgreement.text =
            Html.fromHtml("已阅读并同意" + "<font color='#38B43C'>" + "《上海银行个人银行电子账户服务协议》" + "</font>")
        val tvCreate = view.findViewById<TextView>(R.id.tv_create)
        val flCodeClose = view.findViewById<FrameLayout>(R.id.fl_code_close)
        val url = arguments?.getString("agreement_url")
        flCodeClose.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // setOnClickListener makes the view clickable even before the box is touched, so this
        // isChecked check is what blocks confirming while the box is unticked.
        tvCreate.setOnClickListener {
            if (cbAgreement.isChecked) {
                ToolsAnalysysBury.btn_click(context, "个人电子协议弹窗", "", "去开户")
                dismiss()
                // Dismiss runs before the post, so whatever reacts to the event finds the dialog
                // already closing.
                BusManager.getBus().post(AccountAgreementEvent() as IEvent)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // isClickable follows the box, so an unticked state ignores taps, and an alpha of 1 or 0.5
        // shows whether confirming is possible.
        cbAgreement.setOnCheckedChangeListener { buttonView, isChecked ->
            tvCreate.isClickable = isChecked
            tvCreate.alpha = if (isChecked) 1f else 0.5f
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        tvAgreement.setOnClickListener {
            // Opens the agreement text screen with the URL from the arguments; both the context
            // and the URL are asserted non-null here.
            AccountAgreeContentActivity.newInstance(context!!, url!!)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return view
    }

    /**
     * 协议弹窗回调
     */
    interface AgreementCallBack {

        /**
         * 创建账户
         */
        fun createAccount()
    }

    /**
     * Replaces any listener set earlier.
     */
    fun setAgreementCallBack(listener: AgreementCallBack) {
        this.agreementCallBack = listener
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

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
