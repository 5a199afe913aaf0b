/*
 * IEvent carrying a city name, its city code and an int support flag, all set together by the
 * constructor in that order and each exposed through a getter. isSupport is an int rather than a
 * boolean, so it is compared against numeric values.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class CityCallEvent implements IEvent {
    public String city;
    public String cityCode;
    public int isSupport;

    public CityCallEvent(String city, String cityCode, int isSupport) {
        this.city = city;
        this.cityCode = cityCode;
        this.isSupport = isSupport;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getIsSupport() {
        return isSupport;
    }
}
