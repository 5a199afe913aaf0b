package com.telnerex.module_user.fragment

import android.text.TextUtils
import com.analysys.AnalysysAgent
import com.google.gson.Gson
import com.telnerex.module_base.alipay.AuthResult
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.dialog.SliderVerificationDialogFragment
import com.telnerex.module_base.entity.AliAfsDtoInfo
import kotlinx.android.synthetic.main.fragment_login.*

/**
 * After a successful slider check on the SMS login page: closes the slider and requests the SMS
 * code with the slider's result, for the same verifyCodeType as the original tap.
 */
class NewLoginFragmentSlideCallBack internal constructor(
    private val dialog: SliderVerificationDialogFragment,
    private val fragment: NewLoginFragment,
    private val verifyCodeType: Int
) : SliderVerificationDialogFragment.SlideSuccessCallBack {

    override fun setSlideSuccessData(data: String) {
        dialog.dismissAllowingStateLoss()
        // Empty slider data sends no request.
        if (TextUtils.isEmpty(data)) {
            return
        }
        val aliAfsDtoInfo = Gson().fromJson(data, AliAfsDtoInfo::class.java)
        val anonymousId: String = AnalysysAgent.getDistinctId(fragment.context)
        fragment.presenter?.getSMSVerifyCode(
            fragment.user_userName_cet.text.toString().trim().replace(" ", ""), verifyCodeType,
            fragment.tvGetCode.text.toString(), anonymousId, aliAfsDtoInfo
        )
    }
}

/**
 * Result of the Alipay authorisation started by NewLoginFragment.aliPayLogin: resultStatus "9000"
 * with result_code "200" is a granted authorisation, whose auth code logs in as Alipay (authType
 * 2); anything else is a cancelled or refused authorisation.
 */
fun handleAliPayResult(result: Map<String, String>, fragment: NewLoginFragment) {
    val authResult = AuthResult(result, true)
    if (TextUtils.equals(authResult.resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
        val anonymousId: String = AnalysysAgent.getDistinctId(fragment.context)
        fragment.presenter?.threeLogin(
            authResult.authCode, 2, 2, 0, anonymousId,
            fragment.membershipPolicyVersion, fragment.privacyPolicyVersion
        )
    } else if (TextUtils.isEmpty(authResult.authCode)) {
        ToastNoicon.getToastView(fragment.activity, "授权取消")
    } else {
        ToastNoicon.getToastView(fragment.activity, "授权失败")
    }
}
