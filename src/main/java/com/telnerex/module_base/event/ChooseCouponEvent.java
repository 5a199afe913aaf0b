/*
 * IEvent carrying one int position, set at construction and exposed both as a field and through
 * getPosition.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ChooseCouponEvent implements IEvent {
    public int position;

    public ChooseCouponEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
