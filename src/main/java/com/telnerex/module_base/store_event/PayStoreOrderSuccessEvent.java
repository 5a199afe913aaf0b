package com.telnerex.module_base.store_event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 通知更新网点订单状态
 */
public class PayStoreOrderSuccessEvent implements IEvent {
}
