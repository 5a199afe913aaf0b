package com.telnerex.dalrebex.vehicle.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.qingmei2.rhine.util.SingletonHolderSingleArg
import com.telnerex.dalrebex.vehicle.repository.VehicleDataSourceRepository

/**
 * Builds the SearchShopViewModel of a screen from the vehicle repository; one factory per repository.
 */
class SearchShopViewModelFactory(private val repo: VehicleDataSourceRepository) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return SearchShopViewModel(repo) as T
    }

    companion object : SingletonHolderSingleArg<SearchShopViewModelFactory, VehicleDataSourceRepository>(::SearchShopViewModelFactory)

}
