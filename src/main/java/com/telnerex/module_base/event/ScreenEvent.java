/*
 * Event with one string flag. It is built empty, so flag stays null until setFlag is called.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ScreenEvent implements IEvent {
    public String flag;

    public ScreenEvent() {
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
