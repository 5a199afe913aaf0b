/*
 * IEvent carrying one int rentMethod, set by its only constructor and still publicly writable.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ShowOrderByOrderFragmentEvent implements IEvent {
    public int rentMethod;

    public ShowOrderByOrderFragmentEvent(int rentMethod) {
        this.rentMethod = rentMethod;
    }
}
