/*
 * Event carrying one name string, stored as given with no null check.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class AdvanceBackName implements IEvent {
    public String banckName;
    public AdvanceBackName(String banckName){
        this.banckName = banckName;
    }
}
