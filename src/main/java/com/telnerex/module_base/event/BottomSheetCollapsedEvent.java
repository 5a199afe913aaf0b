/*
 * Event carrying one integer car status, set by the constructor and replaceable through
 * setCarStatus.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class BottomSheetCollapsedEvent implements IEvent {
    private int carStatus;

    public int getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public BottomSheetCollapsedEvent(int carStatus) {
        this.carStatus = carStatus;
    }
}
