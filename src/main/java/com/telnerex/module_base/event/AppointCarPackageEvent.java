/*
 * Event wrapping one DailyOrderPackage reference, kept without copying, so later changes to that
 * package show through the event.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.DailyOrderPackage;
import com.telnerex.mylibrary.event.IEvent;

public class AppointCarPackageEvent implements IEvent {

    public DailyOrderPackage dailyOrderPackage;

    public AppointCarPackageEvent(DailyOrderPackage dailyOrderPackage){
        this.dailyOrderPackage = dailyOrderPackage;
    }
}
