/*
 * Event carrying one message string; the constructor replaces the default in the field with
 * whatever is passed, null included.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ChangeVehicleEvent implements IEvent {
    public String msg= "";
    public ChangeVehicleEvent(String msg) {
        this.msg = msg;
    }
}
