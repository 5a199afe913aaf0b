/*
 * Event with no fields; its type alone is the whole signal.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class OrderRecordChangeEvent implements IEvent {
}
