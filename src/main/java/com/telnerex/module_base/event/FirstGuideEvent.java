package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class FirstGuideEvent implements IEvent {
    public String rentMethod;

    public FirstGuideEvent(String rentMethod) {
        this.rentMethod = rentMethod;
    }
}
