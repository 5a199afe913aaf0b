/*
 * Event carrying an integer type code that is readable only through getType.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class AccountRefreshEvent implements IEvent {

    /**
     * These are instance constants rather than static ones, so they are read through an event
     * object.
     */
    public final int UPLOAD_ID_BACK = 11, UPLOAD_ID_SUC = 12;
    private int mType;

    public AccountRefreshEvent(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }
}
