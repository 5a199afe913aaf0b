/*
 * Event with no fields; only its class tells it apart from other events.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ChooseDayRentEvent implements IEvent {
    public ChooseDayRentEvent(){
    }
}
