/*
 * Supplies OrderViewModule instances built from one OrderDataSourceRepository. Its companion
 * passes the constructor reference to SingletonHolderSingleArg, so callers get the factory through
 * the companion with the repository as its argument.
 */
package com.telnerex.dalrebex.order.viewmodule

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telnerex.dalrebex.order.repository.OrderDataSourceRepository
import com.qingmei2.rhine.util.SingletonHolderSingleArg

class OrderViewModuleFactory(private val repo: OrderDataSourceRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Ignores modelClass and always builds an OrderViewModule around the same repo, whatever
        // class is requested.
        return OrderViewModule(repo) as T
    }

    companion object : SingletonHolderSingleArg<OrderViewModuleFactory, OrderDataSourceRepository>(::OrderViewModuleFactory)

}
