/*
 * Event carrying either a packageId or a titleType; each constructor sets one and leaves the other
 * zero, and an int argument selects the titleType form, so a long must be passed to set packageId.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ClickPackageEvent implements IEvent {

    public long packageId;
    public int titleType;

    public ClickPackageEvent(long packageId){
        this.packageId = packageId;
    }

    public ClickPackageEvent(int titleType){
        this.titleType = titleType;
    }
}
