/*
 * Event that pairs an int page type with an int operation type, both assigned by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class TakePhotoEvent implements IEvent {
    public int pageType;
    public int operationType;

    public TakePhotoEvent(int pageType, int operationType) {
        this.pageType = pageType;
        this.operationType = operationType;
    }
}
