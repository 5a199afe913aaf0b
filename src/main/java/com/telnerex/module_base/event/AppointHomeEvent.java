/*
 * Event carrying one visibility flag, set by its only constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class AppointHomeEvent implements IEvent {
    public boolean isVisible;

    public AppointHomeEvent(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
