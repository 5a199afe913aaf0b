/*
 * Event object carrying a city name, set in the constructor and read through the public field.
 */
package com.telnerex.module_base.entity;

import com.telnerex.mylibrary.event.IEvent;

public class SendVehicleCityEvent implements IEvent {

    public String city;

    public SendVehicleCityEvent(String city) { this.city = city; }


}
