/*
 * IEvent with public title and description strings; no constructor sets them, so both start null.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class BaiduPushEvent implements IEvent {
    public String title;
    public String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
