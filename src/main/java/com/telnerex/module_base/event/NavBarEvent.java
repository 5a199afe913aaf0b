/*
 * IEvent carrying an int show value, set at construction.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class NavBarEvent implements IEvent {
    public int show;

    public NavBarEvent(int show) {
        this.show = show;
    }
}
