/*
 * Wraps AppointCarDetailsViewModel in a Kodein TypeReference so its full generic type is available
 * for injection lookups.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import com.telnerex.dalrebex.vehicle.viewmodel.AppointCarDetailsViewModel

import org.kodein.di.TypeReference

class AppointCarDetailsViewModelType: TypeReference<AppointCarDetailsViewModel>()
