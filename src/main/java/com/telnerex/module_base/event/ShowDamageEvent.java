/*
 * Empty IEvent type with no fields; only its class is significant.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ShowDamageEvent implements IEvent {
}
