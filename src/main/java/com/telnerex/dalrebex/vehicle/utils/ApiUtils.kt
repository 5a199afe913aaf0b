/*
 * Supplies the app's release and pre-release version names and the global request headers by
 * forwarding each call to the base module's utilities with the context from AppUtils.
 */
package com.telnerex.dalrebex.vehicle.utils

import com.telnerex.module_base.utils.AppInfoUtil
import com.telnerex.module_base.utils.AppUtils

object ApiUtils {
    fun getAppReleaseVersionName(): String {
        return AppInfoUtil.getAppReleaseVersionName(AppUtils.getContext())
    }

    fun getAppPreVersionName(): String {
        return AppInfoUtil.getAppPreVersionName(AppUtils.getContext())
    }

    fun getGlobalHeaders(
        isNewSign: Boolean = false,
        bodyMap: Map<String, Any> = HashMap()
    ): Map<String, Any> {
        // The base-module call is fully qualified because this object has the same name, ApiUtils,
        // as the one it delegates to.
        return com.telnerex.module_base.utils.ApiUtils.getGlobalHeaders(
            AppUtils.getContext(),
            isNewSign,
            bodyMap
        )
    }
}
