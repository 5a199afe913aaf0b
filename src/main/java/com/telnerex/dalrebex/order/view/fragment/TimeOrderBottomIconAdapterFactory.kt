/*
 * A singleton function object; each invoke call returns a new OrderCardBottomIconAdapter.
 */
package com.telnerex.dalrebex.order.view.fragment

import com.telnerex.dalrebex.order.adapter.OrderCardBottomIconAdapter

internal object TimeOrderBottomIconAdapterFactory : () -> OrderCardBottomIconAdapter {
    override fun invoke(): OrderCardBottomIconAdapter {
        return OrderCardBottomIconAdapter()
    }
}
