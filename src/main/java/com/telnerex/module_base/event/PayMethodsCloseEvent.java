/*
 * Event with no fields, so its type alone carries the meaning.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class PayMethodsCloseEvent implements IEvent {

    public PayMethodsCloseEvent() {
    }
}
