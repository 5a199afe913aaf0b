/*
 * Event with no fields, so its class alone is the whole message.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class BuyCardRecordEvent implements IEvent {
    public BuyCardRecordEvent(){

    }
}
