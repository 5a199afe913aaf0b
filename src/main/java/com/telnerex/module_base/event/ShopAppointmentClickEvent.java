/*
 * IEvent carrying one int clickModel; the constructor always overwrites the 0 initializer.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ShopAppointmentClickEvent implements IEvent {
    public int clickModel = 0;

    public ShopAppointmentClickEvent(int clickModel) {
        this.clickModel = clickModel;
    }
}
