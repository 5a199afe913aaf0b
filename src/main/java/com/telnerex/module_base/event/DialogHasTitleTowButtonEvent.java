/*
 * IEvent carrying an int operation code, set at construction and readable through getOperation.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class DialogHasTitleTowButtonEvent implements IEvent {
    public int operation;

    public DialogHasTitleTowButtonEvent(int operation) {
        this.operation = operation;
    }

    public int getOperation() {
        return operation;
    }
}
