/*
 * Event that carries an int status, set by the constructor and read through getStatus or the
 * field.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RefreshCertificationView implements IEvent {
    public int status;

    public RefreshCertificationView(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
