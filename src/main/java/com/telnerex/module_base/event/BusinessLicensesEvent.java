/*
 * IEvent pairing an int click type with a picture URL string, both set by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class BusinessLicensesEvent implements IEvent {
    public int clickType;
    public String picUrl;

    public BusinessLicensesEvent(int clickType, String picUrl) {
        this.clickType = clickType;
        this.picUrl = picUrl;
    }
}
