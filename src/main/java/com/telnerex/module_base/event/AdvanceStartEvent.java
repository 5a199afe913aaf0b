/*
 * Event pairing a long bill id with a return-time string that is kept as text, not parsed.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class AdvanceStartEvent implements IEvent {
    public long billId;

    //预计还车日期
    public String planReturnCarTime;

    public AdvanceStartEvent(long billId,String planReturnCarTime){
        this.billId = billId;
        this.planReturnCarTime = planReturnCarTime;
    }
}
