/*
 * Event carrying an int type, an ossUrl string and an upload success flag, all set by its only
 * constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class OrderVehicleFaceEvent implements IEvent {


    public int type;

    public String ossUrl;
    public boolean uploadUsccess;

    public OrderVehicleFaceEvent(int type, String ossUrl, boolean upload) {
        this.type = type;
        this.ossUrl = ossUrl;
        this.uploadUsccess = upload;
    }
}
