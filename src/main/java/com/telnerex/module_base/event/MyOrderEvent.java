/*
 * IEvent with an int operation and a list position; the constructor takes the operation first,
 * unlike the field order.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class MyOrderEvent implements IEvent {
    public int position;
    public int operation;

    public MyOrderEvent(int operation, int position) {
        this.operation = operation;
        this.position = position;
    }
}
