/*
 * IEvent with one int type field, set by its constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RobotEvent implements IEvent {
    public int type;
    public RobotEvent(int type) {
        this.type = type;
    }
}
