/*
 * Event that carries an int position, assigned in the constructor and returned by getPosition.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class StoreGuaranteePositionEvent implements IEvent {
    public int position;

    public StoreGuaranteePositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
