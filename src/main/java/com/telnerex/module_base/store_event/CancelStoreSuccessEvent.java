/*
 * Data-free event signalling that a store cancellation has succeeded.
 */
package com.telnerex.module_base.store_event;

import com.telnerex.mylibrary.event.IEvent;

public class CancelStoreSuccessEvent implements IEvent {

    public CancelStoreSuccessEvent() {
    }

}
