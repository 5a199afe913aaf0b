/*
 * Empty IEvent type with no fields, so only its class identifies it.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ShowViolationEvent implements IEvent {
}
