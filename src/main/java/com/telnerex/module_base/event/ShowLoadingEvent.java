/*
 * IEvent carrying a message, a type and an operation code.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ShowLoadingEvent implements IEvent {
    public String msg;
    public int type;
    public int operation;

    public ShowLoadingEvent(String msg, int type, int operation) {
        this.msg = msg;
        this.type = type;
        this.operation = operation;
    }

    /**
     * Sets only operation, so msg stays null and type stays 0.
     */
    public ShowLoadingEvent(int operation) {
        this.operation = operation;
    }
}
