package com.telnerex.module_base.store_event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 通知更新网点订单状态（小e币支付）
 */
public class PayStoreOrderSuccessByEbEvent implements IEvent {
}
