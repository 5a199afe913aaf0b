package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class CustomSurfaceViewBackEvent implements IEvent {
    public int type;
    public String front;
    public String operationType;

    public CustomSurfaceViewBackEvent(int type, String front, String operationType) {
        this.type = type;
        this.front = front;
        this.operationType = operationType;
    }

    public int getType() {
        return type;
    }

    public String getFront() {
        return front;
    }
}
