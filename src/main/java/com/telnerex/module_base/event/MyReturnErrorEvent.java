/*
 * IEvent pairing an int status with an error message string, both set by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class MyReturnErrorEvent implements IEvent {
    public int status;
    public String error;

    public MyReturnErrorEvent(int status, String error) {
        this.status = status;
        this.error = error;
    }
}
