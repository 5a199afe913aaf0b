/*
 * IEvent carrying a single int type, fixed at construction.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class AnalogClickMapEvent implements IEvent {
    public int type;

    public AnalogClickMapEvent(int type) {
        this.type = type;
    }
}
