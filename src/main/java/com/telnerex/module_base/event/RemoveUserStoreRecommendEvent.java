/*
 * Event carrying one boxed Boolean isReomve; a null argument is stored as null.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RemoveUserStoreRecommendEvent implements IEvent {
    public RemoveUserStoreRecommendEvent(Boolean isReomve) {
        this.isReomve = isReomve;
    }

    public Boolean isReomve;

}
