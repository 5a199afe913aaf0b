/*
 * IEvent carrying one verify code string, assigned by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class LogOutEvent implements IEvent {
    public String verifyCode;

    public LogOutEvent(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
