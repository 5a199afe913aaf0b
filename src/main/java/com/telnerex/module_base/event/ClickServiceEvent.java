/*
 * Event pairing an integer type with a list position, both public and set once.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ClickServiceEvent implements IEvent {
    public int type;
    public int postion;

    public ClickServiceEvent(int type,int postion) {
        this.type = type;
        this.postion = postion;
    }
}
