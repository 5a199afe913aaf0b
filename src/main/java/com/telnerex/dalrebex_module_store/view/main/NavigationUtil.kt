package com.telnerex.dalrebex_module_store.view.main

import android.content.Intent
import android.provider.Settings
import androidx.fragment.app.Fragment

/** Opens system screens from a fragment. */
object NavigationUtil {
    /** The system's location-service settings, where the user turns location on. */
    fun goToService(fragment: Fragment) {
        fragment.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
