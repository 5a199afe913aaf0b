/*
 * Data-free event; receivers learn everything from its type alone.
 */
package com.telnerex.module_base.store_event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 清除预约单支付页面
 */
public class RemoveMainAppointOrderPayEvent implements IEvent {
    public RemoveMainAppointOrderPayEvent(){

    }
}
