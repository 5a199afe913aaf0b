/*
 * Event holding one image URL string, set once by its constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class AppointIconRefresh implements IEvent {
    private String imgUrl;

    public AppointIconRefresh(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
