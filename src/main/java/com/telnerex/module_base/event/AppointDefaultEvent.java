/*
 * Event carrying one integer click type in a public field.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class AppointDefaultEvent implements IEvent {
    public int clickType;

    public AppointDefaultEvent(int type){
        this.clickType = type;
    }
}
