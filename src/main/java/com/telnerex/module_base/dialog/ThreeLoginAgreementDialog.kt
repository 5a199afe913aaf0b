/*
 * Shows a centered consent prompt before a third-party login: a message with two tappable
 * agreement titles, an agree button and a decline button. Tapping a title closes the dialog and
 * opens that agreement's page through the host fragment. Agree closes it and then runs the
 * callback, while decline only closes it. Analytics events are logged when the dialog shows and on
 * each button press. Button taps go through RxBinding with a one-second throttle and are disposed
 * by AutoDispose when this fragment reaches ON_DESTROY.
 */
package com.telnerex.module_base.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.telnerex.module_base.R
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit
import me.yokeyword.fragmentation.SupportFragment

class ThreeLoginAgreementDialog(private val fragment: SupportFragment, private val type: Int,private val agreeCallback: (() -> Unit)?) : CommonCenterDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_three_login_agreement, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        ToolsAnalysysBury.dialogShow(
            context, "服务协议与隐私保护", "系统提示", "", ""
        )
        // A type of 1 picks the first suffix and any other value picks the second; both suffixes
        // come after the titles, so they never shift the span offsets used below.
        val tips = "为了更好地保护您的合法权益，请阅读并同意以下协议《ACMEGO会员守则》和《隐私政策》" + if (type == 1) "，同意后跳转微信进行授权登录" else "，同意后跳转支付宝进行授权登录"
        // The spans use fixed character offsets. The text before the first title is 24 characters,
        // so the 12-character first title covers [24, 36), and the 6-character second title, after
        // one joining character, covers [37, 43). Editing that leading wording moves the links off
        // the titles.
        val ssb = SpannableStringBuilder(tips)
        // the ranges cover the two agreement titles inside tips
        ssb.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    dismiss()
                    fragment.start(RouteUtils.startRegisterRuleForRegister(requireContext(), "《ACMEGO会员守则》", ApiUtils.getClauseAddressByKey(requireContext(), "clauseUrl"), "register"))
                }

                // The parent call applies the default link color and underline, so the two lines
                // after it must come second to override them with a fixed green and no underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#38B43C")
                    ds.isUnderlineText = false
                }
            }, 24, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    dismiss()
                    fragment.start(RouteUtils.startRegisterRuleForRegister(requireContext(), "《隐私政策》", ApiUtils.getClauseAddressByKey(requireContext(), "privacyPolicyUrl"), "register"))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#38B43C")
                    ds.isUnderlineText = false
                }
            }, 37, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the titles
        // would not respond, and the fully transparent highlight hides the color drawn on a tapped
        // link.
        requireView().findViewById<TextView>(R.id.tvContent).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tvContent).text = ssb
        requireView().findViewById<TextView>(R.id.tvContent).highlightColor =
            Color.parseColor("#00000000")

        // throttleFirst lets the first tap through and drops any others within one second, so a
        // quick double tap cannot run agreeCallback twice. The dialog is dismissed before the
        // callback runs.
        requireView().findViewById<TextView>(R.id.tvAgree).clicks().throttleFirst(1, TimeUnit.SECONDS).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe {
            ToolsAnalysysBury.btn_click(
                context, "服务协议与隐私保护", "", "同意"
            )
            dismiss()
            agreeCallback?.invoke()
        }
        requireView().findViewById<TextView>(R.id.tvNotAgree).clicks().throttleFirst(1, TimeUnit.SECONDS).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe {
            ToolsAnalysysBury.btn_click(
                context, "服务协议与隐私保护", "", "不同意"
            )
            dismiss()
        }
    }

    /**
     * Returning false keeps outside touches from closing the consent prompt, so the user has to
     * choose agree or decline.
     */
    override fun setCanceledOnTouchOutside(): Boolean {
        return false
    }
}
