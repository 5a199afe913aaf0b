package com.telnerex.module_base.store_event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 状态订单  中途服务单跳转
 */
public class StoreStatus6 implements IEvent {
}
