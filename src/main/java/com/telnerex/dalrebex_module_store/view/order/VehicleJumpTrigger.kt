/*
 * Opens the vehicle detail page of a uni-app mini-program through the DCloud SDK. The vid and
 * contract id go in the page path, and the app's request headers are passed as the page arguments.
 */
package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.UniEmptySplashView
import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration

/** Opens the vehicle detail page of the contract's car (the mini-program page, keyed by vid). */
class VehicleJumpTrigger {
    fun getVehicleDetailByVid(contractId: String?, vid: String?) {
        // Without a vid there is no page to open.
        if (vid.isNullOrBlank()) return
        val context = AppUtils.getContext()
        try {
            val configuration = UniMPOpenConfiguration()
            configuration.splashClass = UniEmptySplashView::class.java
            // A null contract id gives an empty value, e.g. …detail?vid=V1&contractId=.
            configuration.path = "pages/store/vehicle/detail?vid=$vid&contractId=${contractId ?: ""}"
            configuration.arguments = ApiUtils.getUniHeader(context)
            // The handle of the opened mini-program is kept in RouteUtils.iUniMP; an exception
            // while opening is caught and only printed.
            RouteUtils.iUniMP = DCUniMPSDK.getInstance().openUniMP(context, "__UNI__APP_ID", configuration)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
