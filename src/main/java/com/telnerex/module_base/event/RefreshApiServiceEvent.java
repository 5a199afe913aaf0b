/*
 * Event carrying one apiServiceName string, set by its only constructor and kept public.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RefreshApiServiceEvent implements IEvent {
    public RefreshApiServiceEvent(String apiServiceName) {
        this.apiServiceName = apiServiceName;
    }

    public String apiServiceName;


}
