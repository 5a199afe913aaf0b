/*
 * Event pairing a name string with an idNo string, both stored as passed.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ChangIdNoEvent implements IEvent {
    public String name;
    public String idNo;

    public ChangIdNoEvent(String name, String idNo) {
        this.name = name;
        this.idNo = idNo;
    }
}
