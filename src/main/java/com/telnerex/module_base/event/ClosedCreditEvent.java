/*
 * IEvent carrying an int isFirst flag, set at construction.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ClosedCreditEvent implements IEvent {
    public int isFirst;

    public ClosedCreditEvent(int isFirst) {
        this.isFirst = isFirst;
    }
}
