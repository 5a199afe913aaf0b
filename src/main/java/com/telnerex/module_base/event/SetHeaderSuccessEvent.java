/*
 * Event that carries a header URL string, set in the constructor and returned unchanged by
 * getHeaderUrl.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class SetHeaderSuccessEvent implements IEvent {
    public String headerUrl;

    public SetHeaderSuccessEvent(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }
}
