/*
 * Event with no fields; only its type tells it apart from other events.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class CancelModifyOrderEvent implements IEvent {
    public CancelModifyOrderEvent() {
    }
}
