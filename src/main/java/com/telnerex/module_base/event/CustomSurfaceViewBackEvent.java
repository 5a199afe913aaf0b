/*
 * IEvent carrying an int type and two strings, front and carType, all set together by the
 * constructor. Getters exist only for type and front, so carType is read from the public field.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class CustomSurfaceViewBackEvent implements IEvent {
    public int type;
    public String front;
    public String carType;

    public CustomSurfaceViewBackEvent(int type, String front, String carType) {
        this.type = type;
        this.front = front;
        this.carType = carType;
    }

    public int getType() {
        return type;
    }

    public String getFront() {
        return front;
    }
}
