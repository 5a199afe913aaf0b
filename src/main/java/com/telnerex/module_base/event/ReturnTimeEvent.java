/*
 * Event that pairs an int type with a time string, both assigned in the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ReturnTimeEvent implements IEvent {
    public int type;
    public String strTime;

    public ReturnTimeEvent(int type, String strTime) {
        this.type = type;
        this.strTime = strTime;
    }
}
