package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class BaseLoadingEvent implements IEvent {
    public int operation;
    public String msg;
    public int type;
    public int isChangeMap;

    public BaseLoadingEvent(String msg, int operation, int type) {
        this.msg = msg;
        this.operation = operation;
        this.type = type;
    }

    public BaseLoadingEvent(int operation, int type) {
        this.operation = operation;
        this.type = type;
    }
}
