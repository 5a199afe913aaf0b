/*
 * Event without fields; only its type tells receivers what happened.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RemoveCancelOrderTipsEvent implements IEvent {
}
