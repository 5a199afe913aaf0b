/*
 * Event type with no fields or constructors of its own.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class NewOrderDoCloseDoorEvent implements IEvent {
}
