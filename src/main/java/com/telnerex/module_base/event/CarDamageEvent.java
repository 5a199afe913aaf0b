/*
 * Event with no fields; receivers can distinguish it only by its class.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class CarDamageEvent implements IEvent {
    public CarDamageEvent() {
    }
}
