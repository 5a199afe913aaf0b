/*
 * Carries one flag string, set by its only constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class MainPageHomeInfoEvent implements IEvent {

    public MainPageHomeInfoEvent(String flag) {
        this.flag = flag;
    }

    public String flag;
}
