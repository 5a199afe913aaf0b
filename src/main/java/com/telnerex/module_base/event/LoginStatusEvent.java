/*
 * IEvent carrying an int status, set at construction and exposed through getStatus.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class LoginStatusEvent implements IEvent {
    public int status;

    public LoginStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
