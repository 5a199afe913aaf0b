/*
 * IEvent carrying one int size, set at construction.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RedPacketEvent implements IEvent {
    public int size;

    public RedPacketEvent(int size) {
        this.size = size;
    }
}
