/*
 * Vehicle screen host whose only setting is the vehicle_activity layout.
 */
package com.telnerex.module_vehicle.mvvm

import com.telnerex.module_vehicle.R
import com.telnerex.reframe.base.view.activity.BaseActivity

class VehicleActivity : BaseActivity() {
    override val layoutId: Int = R.layout.vehicle_activity
}
