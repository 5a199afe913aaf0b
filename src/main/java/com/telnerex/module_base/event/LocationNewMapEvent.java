/*
 * Wraps a single Baidu BDLocation reference, stored as passed without copying.
 */
package com.telnerex.module_base.event;

import com.baidu.location.BDLocation;
import com.telnerex.mylibrary.event.IEvent;

//百度地图定位坐标
public class LocationNewMapEvent implements IEvent {

    public LocationNewMapEvent(BDLocation bdLocation) {
        this.bdLocation = bdLocation;
    }

    public BDLocation bdLocation;
}
