/*
 * Optionally carries a Baidu MapStatus.
 */
package com.telnerex.module_base.event;

import com.baidu.mapapi.map.MapStatus;
import com.telnerex.mylibrary.event.IEvent;

public class MapLoadedGetReturnShopsEvent implements IEvent {
    //MapFragment 地图加载完成，获取还车网点信息
    public MapLoadedGetReturnShopsEvent(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }

    /**
     * mapStatus stays null with this constructor, so a receiver has to allow for a missing status.
     */
    public MapLoadedGetReturnShopsEvent() {
    }

    public MapStatus mapStatus;

}
