/*
 * Event with no fields; receivers can tell it apart only by its class.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class BuyCardEvent implements IEvent {
    public BuyCardEvent(){

    }
}
