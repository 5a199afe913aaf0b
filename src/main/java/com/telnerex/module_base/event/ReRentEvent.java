/*
 * Event carrying one int rerentType, set by the constructor and reachable through the public field
 * or its getter and setter.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ReRentEvent implements IEvent {
    public int rerentType;

    public int getRerentType() {
        return rerentType;
    }

    public void setRerentType(int rerentType) {
        this.rerentType = rerentType;
    }


    public ReRentEvent(int rerentType) {

        this.rerentType = rerentType;
    }
}
