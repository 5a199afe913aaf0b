/*
 * Event carrying one needRefresh flag in a public field, set by its only constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class CheckAppPermissionsEvent implements IEvent {
    public boolean needRefresh;

    public CheckAppPermissionsEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
