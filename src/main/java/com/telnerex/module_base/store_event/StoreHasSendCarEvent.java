/*
 * Data-free event; the constructor takes nothing and sets nothing.
 */
package com.telnerex.module_base.store_event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 网点已送车上门
 */
public class StoreHasSendCarEvent implements IEvent {

    public StoreHasSendCarEvent() {
    }

}
