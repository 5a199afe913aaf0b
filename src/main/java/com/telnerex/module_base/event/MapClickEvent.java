/*
 * IEvent with an int flag and optional Object data and extra. The one-argument constructor leaves
 * data and extra null, so check them before casting.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class MapClickEvent implements IEvent {
    public int flag;
    public Object data;
    public Object extra;

    public MapClickEvent(int flag) {
        this.flag = flag;
    }

    public MapClickEvent(int flag, Object data, Object extra) {
        this.flag = flag;
        this.data = data;
        this.extra = extra;
    }
}
