/*
 * Event that carries a chosen id and a package type, and optionally a CalPackageRentAmount result.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.storebean.CalPackageRentAmount;
import com.telnerex.mylibrary.event.IEvent;

public class StoreOrderPackageEvent implements IEvent {
    public int chooseId;
    public int packageType;
    public CalPackageRentAmount calPackageRentAmount;

    /**
     * Leaves calPackageRentAmount null, so receivers must check it before reading it.
     */
    public StoreOrderPackageEvent(int chooseId, int packageType) {
        this.chooseId = chooseId;
        this.packageType = packageType;
    }

    /**
     * Same as the two-argument form, but it also fills calPackageRentAmount.
     */
    public StoreOrderPackageEvent(int chooseId, int packageType, CalPackageRentAmount calPackageRentAmount) {
        this.chooseId = chooseId;
        this.packageType = packageType;
        this.calPackageRentAmount = calPackageRentAmount;
    }
}
