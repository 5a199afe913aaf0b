/*
 * Event that pairs an int lock number with a boolean stop flag, both set by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class StopGroundEvent implements IEvent {
    public int lockNo;
    public boolean stop;

    public StopGroundEvent(int lockNo, boolean stop) {
        this.lockNo = lockNo;
        this.stop = stop;
    }
}
