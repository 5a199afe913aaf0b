/*
 * IEvent built empty and then filled through setters with a click-location flag and a Baidu
 * BDLocation result. These start as false and null, so a handler must allow for a null location
 * when setBdLocation was never called.
 */
package com.telnerex.module_base.event;

import com.baidu.location.BDLocation;
import com.telnerex.mylibrary.event.IEvent;

public class LocationReceiveResultEvent implements IEvent {
    public boolean isClickLocation;
    public BDLocation bdLocation;

    public LocationReceiveResultEvent() {
    }

    public boolean isClickLocation() {
        return isClickLocation;
    }

    public void setClickLocation(boolean isClickLocation) {
        this.isClickLocation = isClickLocation;
    }

    public BDLocation getBdLocation() {
        return bdLocation;
    }

    public void setBdLocation(BDLocation bdLocation) {
        this.bdLocation = bdLocation;
    }
}
