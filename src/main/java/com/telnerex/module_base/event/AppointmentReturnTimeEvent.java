/*
 * Event carrying one chosen date as a string, stored without parsing or validation.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class AppointmentReturnTimeEvent implements IEvent {
    public String chooseDate;
    public AppointmentReturnTimeEvent(String chooseDate){
        this.chooseDate = chooseDate;
    }
}
