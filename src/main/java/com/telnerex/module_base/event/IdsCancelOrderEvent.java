/*
 * Carries one message string, set by its only constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class IdsCancelOrderEvent implements IEvent {

    public IdsCancelOrderEvent(String message) {
        this.message = message;
    }

    public String message;
}
