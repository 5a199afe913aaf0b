/*
 * Carries a single float zoom value supplied at construction.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class MapFragmentFinishEvent implements IEvent {
    //MapFragment 界面销毁
    public MapFragmentFinishEvent(float zoom) {
        this.zoom = zoom;
    }

    public float zoom;
}
