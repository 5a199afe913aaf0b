/*
 * IEvent carrying one int vehicleModelSeq, fixed at construction but still publicly writable.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RuleModelEvent implements IEvent {
    public int vehicleModelSeq;

    public RuleModelEvent(int vehicleModelSeq) {
        this.vehicleModelSeq = vehicleModelSeq;
    }
}
