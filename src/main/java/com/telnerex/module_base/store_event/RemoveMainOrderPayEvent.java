package com.telnerex.module_base.store_event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 清除网点订单支付页面
 */
public class RemoveMainOrderPayEvent implements IEvent {
}
