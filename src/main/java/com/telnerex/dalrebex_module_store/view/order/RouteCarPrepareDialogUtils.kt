package com.telnerex.dalrebex_module_store.view.order

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * Hints about how the official car is got ready (备车), shown from the prepare card of the home order card.
 */
object RouteCarPrepareDialogUtils {
    @JvmStatic
    fun showOfficialCarPrepareHintDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle("官方备车")
            .setMessage("车辆由门店统一整备，备车完成后即可前往取车")
            .setPositiveButton("我知道了", null)
            .show()
    }
}
