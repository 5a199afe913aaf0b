/*
 * IEvent carrying one int rent method, assigned by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class FirstGuideEvent implements IEvent {
    public int rentMethod;

    public FirstGuideEvent(int rentMethod) {
        this.rentMethod = rentMethod;
    }
}
