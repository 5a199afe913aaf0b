/*
 * Event carrying a single float offset, set once by its constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class NewOrderOnSlideEvent implements IEvent {
    public float offset;

    public NewOrderOnSlideEvent(float offset) {
        this.offset = offset;
    }
}
