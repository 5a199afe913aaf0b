/*
 * Event carrying one int status, set by its only constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RefreshMainActivityEevent implements IEvent {
    public int status;

    public RefreshMainActivityEevent(int status) {
        this.status = status;
    }
}
