/*
 * Marker event with no data, distinct from RemoveCancelOrderTipsEvent by type only.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RemoveCancelOrderTipsSelfEvent implements IEvent {
}
