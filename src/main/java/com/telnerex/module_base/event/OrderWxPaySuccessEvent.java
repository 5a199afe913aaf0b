/*
 * IEvent carrying a single int status, set at construction.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class OrderWxPaySuccessEvent implements IEvent {
    public int status;

    public OrderWxPaySuccessEvent(int status) {
        this.status = status;
    }
}
