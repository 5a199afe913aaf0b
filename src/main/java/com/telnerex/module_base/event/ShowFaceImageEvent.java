/*
 * IEvent carrying one int, waht, set through its only constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ShowFaceImageEvent implements IEvent {
    public int waht;

    public ShowFaceImageEvent(int waht) {
        this.waht = waht;
    }
}
