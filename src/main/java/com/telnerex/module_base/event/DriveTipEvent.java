/*
 * IEvent with a single int operation, given to the constructor and exposed through getOperation.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class DriveTipEvent implements IEvent {
    public int operation;

    public DriveTipEvent(int operation) {
        this.operation = operation;
    }

    public int getOperation() {
        return operation;
    }
}
