/*
 * Event carrying an int refreshType, always taken from its only constructor's argument.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RefreshBillEvent implements IEvent {

    public RefreshBillEvent(int refreshType) {
        this.refreshType = refreshType;
    }

    public int refreshType=0;
}
