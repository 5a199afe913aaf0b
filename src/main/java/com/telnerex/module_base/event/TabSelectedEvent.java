/*
 * Event with one public int position, which is 0 until a caller assigns it.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class TabSelectedEvent implements IEvent {
    public int position;
}
