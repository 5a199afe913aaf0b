/*
 * Supplies values for API request headers by forwarding each call to the module_base utilities,
 * passing the application context from AppUtils. Every property is a computed getter, so each read
 * fetches a fresh value rather than a cached one.
 */
package com.telnerex.dalrebex.order.utils

import com.telnerex.module_base.utils.AppInfoUtil
import com.telnerex.module_base.utils.AppUtils

/**
 *
 * 获取接口请求头参数
 */
object ApiUtils {

    val appReleaseVersionName: String
        get() = AppInfoUtil.getAppReleaseVersionName(AppUtils.getContext())


    val appPreVersionName: String
        get() = AppInfoUtil.getAppPreVersionName(AppUtils.getContext())

    /**
     * isNewSign and bodyMap are passed through unchanged, and the default bodyMap is a new empty
     * HashMap on each call.
     */
    fun getGlobalHeaders(isNewSign: Boolean = false,
                         bodyMap: Map<String, Any?> = HashMap()): Map<String, Any> {
        return com.telnerex.module_base.utils.ApiUtils.getGlobalHeaders(AppUtils.getContext(), isNewSign, bodyMap)
    }

    val authId: String
        get() = com.telnerex.module_base.utils.ApiUtils.getAuthId(AppUtils.getContext())

    val token: String
        get() = com.telnerex.module_base.utils.ApiUtils.getToken(AppUtils.getContext())

}
