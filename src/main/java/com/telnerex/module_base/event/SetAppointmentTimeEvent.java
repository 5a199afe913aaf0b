/*
 * IEvent pairing an int where with a boxed Long pickTime, which can therefore be null.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class SetAppointmentTimeEvent implements IEvent {
    public Long pickTime;
    public int where;

    public SetAppointmentTimeEvent(int where, Long pickTime) {
        this.where = where;
        this.pickTime = pickTime;
    }
}
