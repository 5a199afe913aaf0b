/*
 * Event carrying a coordinate; the constructor takes longitude before latitude, unlike the events
 * here that take lat then lon.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * <pre>
 *     des  刷新最近网点
 * </pre>
 */

public class RefreshLastShopEvent implements IEvent {

    public RefreshLastShopEvent(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double longitude;
    public double latitude;
}
