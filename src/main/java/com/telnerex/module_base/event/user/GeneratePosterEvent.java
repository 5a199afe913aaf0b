/*
 * Event with no fields, so the event's class alone is its message.
 */
package com.telnerex.module_base.event.user;

import com.telnerex.mylibrary.event.IEvent;

public class GeneratePosterEvent implements IEvent {
}
