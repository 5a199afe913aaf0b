/*
 * Event carrying one city name string, set by the constructor into a public field.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * <pre>
 *     des   切换城市刷新
 * </pre>
 */

public class ReChargeCityEvent implements IEvent {


    public ReChargeCityEvent(String cityName) {
        this.cityName = cityName;
    }

    public String cityName;
}
