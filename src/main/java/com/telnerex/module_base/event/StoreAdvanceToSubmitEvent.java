/*
 * Event object that carries a single int type code from its constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class StoreAdvanceToSubmitEvent implements IEvent {
    public int type = 0;

    public StoreAdvanceToSubmitEvent(int type) {
        this.type = type;
    }
}
