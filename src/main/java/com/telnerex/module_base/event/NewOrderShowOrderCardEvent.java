/*
 * Event carrying one int rent method, set by its constructor in a public field.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class NewOrderShowOrderCardEvent implements IEvent {
    public int rentMethod;

    public NewOrderShowOrderCardEvent(int rentMethod) {
        this.rentMethod = rentMethod;
    }


}
