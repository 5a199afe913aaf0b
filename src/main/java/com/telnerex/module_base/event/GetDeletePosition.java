/*
 * Carries an int type and an int position, both set by its only constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class GetDeletePosition implements IEvent {
    public int type;
    public int position;

    public GetDeletePosition(int type, int position) {
        this.type = type;
        this.position = position;
    }
}
