/*
 * IEvent carrying one message string, given at construction and exposed through the field and
 * getMsg.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class CancelOrderTipEvent implements IEvent {
    public String msg;

    public CancelOrderTipEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
