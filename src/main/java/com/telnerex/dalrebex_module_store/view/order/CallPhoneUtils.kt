package com.telnerex.dalrebex_module_store.view.order

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens the dialer with the number filled in (the user places the call). */
object CallPhoneUtils {
    @JvmStatic
    fun callPhone(activity: Activity?, phone: String?) {
        if (activity == null || phone.isNullOrBlank()) return
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
}
