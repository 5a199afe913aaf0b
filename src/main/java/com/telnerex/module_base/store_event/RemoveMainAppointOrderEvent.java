/*
 * Data-free event; receivers act on its type alone.
 */
package com.telnerex.module_base.store_event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 清除网点预约页面
 */
public class RemoveMainAppointOrderEvent implements IEvent {

    public RemoveMainAppointOrderEvent() {
    }
}
