package com.telnerex.dalrebex.order.utils

import android.content.Context

/**
 * Opens the system settings pages the order screens send the user to (permissions, location).
 * The work is done by the shared device helper.
 */
object DeviceUtil {

    /** Opens this app's details page in the system settings. */
    @JvmStatic
    fun gotoAppDetailSetting(context: Context, packageName: String) {
        com.telnerex.mylibrary.util.DeviceUtil.gotoAppDetailSetting(context, packageName)
    }

    /** Opens the system settings. */
    @JvmStatic
    fun gotoSetting(context: Context) {
        com.telnerex.mylibrary.util.DeviceUtil.gotoSetting(context)
    }
}
