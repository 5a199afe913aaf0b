package com.telnerex.module_base.store_event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 刷新网点订单
 */
public class StoreRefreshOrderEvent implements IEvent {
}
