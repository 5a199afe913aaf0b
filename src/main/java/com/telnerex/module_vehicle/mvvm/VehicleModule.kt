/*
 * Declares an empty Kodein module, tagged for vehicle dependency bindings.
 */
package com.telnerex.module_vehicle.mvvm

import org.kodein.di.Kodein

const val VEHICLE_MODULE_TAG = "VEHICLE_MODULE_TAG"

/**
 * vehicle
 */
val VehicleKodeinModule = Kodein.Module(VEHICLE_MODULE_TAG) {

}
