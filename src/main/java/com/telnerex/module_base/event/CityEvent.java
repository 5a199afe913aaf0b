/*
 * IEvent carrying one city name, set at construction and readable through getCity.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class CityEvent implements IEvent {
    public String city;

    public CityEvent(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
