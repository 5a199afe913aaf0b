package com.telnerex.module_order.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * Posted when the user asks to see the finished violation records; carries no fields.
 */
public class LookFinishViolationEvent implements IEvent {
    public LookFinishViolationEvent() {
    }
}
