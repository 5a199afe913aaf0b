/*
 * Turns a successful slider verification into an SMS code request. The JSON result is parsed with
 * Gson into AliAfsDtoInfo and passed, with the user name, to the fragment's presenter.
 */
package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.module_base.dialog.SliderVerificationDialogFragment
import com.telnerex.module_base.entity.AliAfsDtoInfo
import com.telnerex.module_base.utils.ApiUtils
import com.google.gson.Gson

class SmsCodeSlideSuccessCallback internal constructor(
    private val fragment: EndTripDetailFragment
) : SliderVerificationDialogFragment.SlideSuccessCallBack {
    override fun setSlideSuccessData(data: String) {
        val dtoInfo = Gson().fromJson(data, AliAfsDtoInfo::class.java)
        // If the fragment's presenter is null, no request is sent.
        fragment.presenter?.run {
            getSMSVerifyCode(ApiUtils.getUserName(fragment.activity), 9, 0, dtoInfo)
        }
    }
}
