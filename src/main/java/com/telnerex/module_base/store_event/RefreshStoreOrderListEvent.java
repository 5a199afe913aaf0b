/*
 * Data-free signal whose instances differ only by type, never by content.
 */
package com.telnerex.module_base.store_event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 刷新网点订单列表
 */
public class RefreshStoreOrderListEvent implements IEvent {

    public RefreshStoreOrderListEvent() {
    }

}
