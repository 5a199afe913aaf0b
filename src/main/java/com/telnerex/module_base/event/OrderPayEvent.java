/*
 * IEvent carrying one int status, assigned by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class OrderPayEvent implements IEvent {
    public int status;

    public OrderPayEvent(int status) {
        this.status = status;
    }
}
