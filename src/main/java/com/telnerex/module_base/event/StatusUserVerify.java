/*
 * Event that carries an int status value, set in the constructor and read through getStatus.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class StatusUserVerify implements IEvent {
    public int status;

    public StatusUserVerify(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
