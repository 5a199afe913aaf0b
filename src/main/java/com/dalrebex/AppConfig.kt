package com.dalrebex

import android.content.Context

/**
 * Settings the backend configures for the app, kept on the device (prefs "app_config").
 * findCarLimitMinutes: how long after the start of billing the find-car function waits
 * (30 = 30 minutes, 1440 = one day, 0 = not limited).
 */
class AppConfig(private val context: Context?) {

    val findCarLimitMinutes: Int
        get() = context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getInt(KEY_FIND_CAR_LIMIT, 0) ?: 0

    /** The limit as shown to the user ("30分钟", "24小时", "90分钟" …). */
    val dayMinuteString: String
        get() {
            val minutes = findCarLimitMinutes
            return when {
                minutes <= 0 -> ""
                minutes >= 60 && minutes % 60 == 0 -> "${minutes / 60}小时"
                else -> "${minutes}分钟"
            }
        }

    fun setFindCarLimitMinutes(minutes: Int) {
        context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.putInt(KEY_FIND_CAR_LIMIT, minutes)?.apply()
    }

    companion object {
        private const val PREFS = "app_config"
        private const val KEY_FIND_CAR_LIMIT = "findCarLimitMinutes"
    }
}
