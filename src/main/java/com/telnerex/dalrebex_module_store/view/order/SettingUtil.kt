package com.telnerex.dalrebex_module_store.view.order

import android.content.Context
import com.telnerex.module_base.utils.AppUtils

/**
 * Terminal settings kept on the device: the model of the car's terminal and the models that are
 * bound over Bluetooth (those handle low power themselves).
 */
object SettingUtil {
    private const val PREFS = "store_terminal_setting"
    private const val KEY_TERMINAL_MODEL = "terminalModel"
    private const val KEY_BLUETOOTH_MODELS = "bluetoothBindTerminalModels"

    private fun prefs() = AppUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun getTerminalModel(): String = prefs().getString(KEY_TERMINAL_MODEL, "") ?: ""

    @JvmStatic
    fun setTerminalModel(model: String?) {
        prefs().edit().putString(KEY_TERMINAL_MODEL, model ?: "").apply()
    }

    @JvmStatic
    fun isBluetoothBindTerminal(model: String?): Boolean {
        if (model.isNullOrBlank()) return false
        return prefs().getStringSet(KEY_BLUETOOTH_MODELS, emptySet())?.contains(model) == true
    }
}
