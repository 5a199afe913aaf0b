/*
 * IEvent carrying a single Baidu MapStatus, stored by reference through the constructor.
 */
package com.telnerex.module_base.event;

import com.baidu.mapapi.map.MapStatus;
import com.telnerex.mylibrary.event.IEvent;

public class ReturnVehicleMapStatusEvent implements IEvent {

    public MapStatus mapStatus;

    public ReturnVehicleMapStatusEvent(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
