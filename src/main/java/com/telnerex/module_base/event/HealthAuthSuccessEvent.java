/*
 * IEvent built empty that carries an int color, which stays 0 until setColor or a direct field
 * assignment.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class HealthAuthSuccessEvent implements IEvent {
    public int color;

    public HealthAuthSuccessEvent() {
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
