/*
 * IEvent carrying one int type, assigned by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class HomeRefreshFinishedEvent implements IEvent {
    public int type;

    public HomeRefreshFinishedEvent(int type) {
        this.type = type;
    }
}
