/*
 * IEvent carrying one int status, set at construction.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class EchargeEvent implements IEvent {
    public int status;

    public EchargeEvent(int status) {
        this.status = status;
    }
}
