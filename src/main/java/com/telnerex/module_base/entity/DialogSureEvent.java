package com.telnerex.module_base.entity;

import com.telnerex.mylibrary.event.IEvent;

public class DialogSureEvent implements IEvent {
    public int operationType;

    public DialogSureEvent(int operationType) {
        this.operationType = operationType;
    }

    public int getOperationType() {
        return operationType;
    }
}
