/*
 * IEvent built in one of two ways: from a message, a type and an operation, or from an operation
 * plus an int change-map flag.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class BaseLoadingEvent implements IEvent {
    public String msg;
    public int type;
    public int operation;
    /**
     * The three-argument constructor leaves this 0, and the two-argument one leaves msg null and
     * type 0.
     */
    public int isChangeMap;

    public BaseLoadingEvent(String msg, int type, int operation) {
        this.msg = msg;
        this.type = type;
        this.operation = operation;
    }

    public BaseLoadingEvent(int operation, int isChangeMap) {
        this.operation = operation;
        this.isChangeMap = isChangeMap;
    }
}
