/*
 * Event that carries three ints, car status, car type and showBook, each with a getter.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class UpdateBottomSheetBehaviorState implements IEvent {
    public int carStatus;
    public int carType;
    public int showBook;

    /**
     * The parameters come in the order carStatus, showBook, carType, not in field order. All three
     * are ints, so swapping the last two still compiles.
     */
    public UpdateBottomSheetBehaviorState(int carStatus, int showBook, int carType) {
        this.carStatus = carStatus;
        this.showBook = showBook;
        this.carType = carType;
    }

    public int getCarStatus() {
        return carStatus;
    }

    public int getCarType() {
        return carType;
    }

    public int getShowBook() {
        return showBook;
    }
}
