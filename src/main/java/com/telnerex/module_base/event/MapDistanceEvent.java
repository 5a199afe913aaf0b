/*
 * Carries one int distance value from its only constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class MapDistanceEvent implements IEvent {
    //地图距离发生变化的事件驱动
    public MapDistanceEvent(int distance) {
        this.distance = distance;
    }

    public int distance;
}
