/*
 * IEvent carrying one action string, assigned by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class GetCarEvent implements IEvent {
    public String action;

    public GetCarEvent(String action) {
        this.action = action;
    }
}
