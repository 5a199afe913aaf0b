/*
 * IEvent carrying one int type, set at construction.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class HideNearByShopEvent implements IEvent {
    public int type;

    public HideNearByShopEvent(int type) {
        this.type = type;
    }
}
