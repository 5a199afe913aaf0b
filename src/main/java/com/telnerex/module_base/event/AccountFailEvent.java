/*
 * Event carrying one integer type code, set once by its constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class AccountFailEvent implements IEvent {
    /**
     * Zero by default, but the only constructor always overwrites it.
     */
    public int mType = 0;

    public AccountFailEvent(int type) {
        this.mType = type;
    }
}
