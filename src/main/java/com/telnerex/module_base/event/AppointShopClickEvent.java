/*
 * Event with no fields, so only its class distinguishes it from other events.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class AppointShopClickEvent implements IEvent {
    public AppointShopClickEvent() {
    }
}
