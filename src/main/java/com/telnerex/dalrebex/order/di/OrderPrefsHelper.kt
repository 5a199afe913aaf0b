/*
 * Exposes three SharedPreferences entries as properties; each get or set goes through the delegate
 * straight to prefs.
 */
package com.telnerex.dalrebex.order.di

import android.content.SharedPreferences

import com.telnerex.reframe.util.prefs.boolean
import com.telnerex.reframe.util.prefs.string

class OrderPrefsHelper(prefs: SharedPreferences) {
    var token: String by prefs.string(key = "token", defaultValue = "")
    var moreRemindCar: String by prefs.string(key = "setMoreRemind_returnCar", defaultValue = "no")
    /**
     * No default is passed, so an unset key yields the boolean delegate's own default.
     */
    var livenessTipValue: Boolean by prefs.boolean(key = "liveness_tips")

}
