/*
 * Event carrying an int choosePackage; the no-argument constructor leaves it at 0.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RentDayPackageEvent  implements IEvent {
    public int choosePackage;

    public RentDayPackageEvent() {

    }

    public RentDayPackageEvent(int choosePackage) {
        this.choosePackage = choosePackage;
    }
}
