package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class HealthAuthSuccessEvent implements IEvent {
    public String color;

    public HealthAuthSuccessEvent() {
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
