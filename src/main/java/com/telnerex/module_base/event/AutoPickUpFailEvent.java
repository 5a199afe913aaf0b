/*
 * Event carrying one message string, stored as passed, null included.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class AutoPickUpFailEvent implements IEvent {
    public String message;

    public AutoPickUpFailEvent(String msg) {
        this.message = msg;
    }
}
