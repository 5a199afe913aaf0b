/*
 * IEvent carrying one city name, set at construction and readable directly or through getCity.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ActivityCenterCityEvent implements IEvent {
    public String city;

    public ActivityCenterCityEvent(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
