/*
 * Data-free event; receivers learn only that one of these operations succeeded.
 */
package com.telnerex.module_base.store_event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 用于网点  车辆使用  取还车成功以及送车接车成功
 */
public class StoreOrderSuccessEvent implements IEvent {

    public StoreOrderSuccessEvent() {
    }

}
