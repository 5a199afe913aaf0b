/*
 * Event carrying one long bill id in a public mutable field.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class AdvanceBillIdEvent implements IEvent {
    public long BillId;
    public AdvanceBillIdEvent(long BillId){
        this.BillId = BillId;
    }
}
