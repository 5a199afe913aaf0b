/*
 * Event pairing an integer overTimeType with a descriptive string overTimeDesc, both public and
 * set by one constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ChangeRerentCodeEvent implements IEvent {
    public int overTimeType;
    public String overTimeDesc;

    public ChangeRerentCodeEvent(int overTimeType,String overTimeDesc){
        this.overTimeType = overTimeType;
        this.overTimeDesc = overTimeDesc;
    }
}
