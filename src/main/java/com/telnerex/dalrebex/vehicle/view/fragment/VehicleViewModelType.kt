/*
 * Wraps VehicleViewModel in a Kodein TypeReference for typed injection lookups.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import com.telnerex.dalrebex.vehicle.viewmodel.VehicleViewModel

import org.kodein.di.TypeReference

class VehicleViewModelType: TypeReference<VehicleViewModel>()
