/*
 * Empty event type with no fields; only its class carries meaning.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RefreshDetopitEvent implements IEvent {
}
