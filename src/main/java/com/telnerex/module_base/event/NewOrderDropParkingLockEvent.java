/*
 * Carries no data; receivers can tell it apart only by its class.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class NewOrderDropParkingLockEvent  implements IEvent {
}
