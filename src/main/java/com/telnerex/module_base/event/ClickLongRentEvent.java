/*
 * Event carrying one integer list position in a public field.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ClickLongRentEvent implements IEvent {
    public int position;

    public ClickLongRentEvent(int position) {
        this.position = position;
    }
}
