/*
 * Carries one primitive long id, set by its only constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class DailyRentSelectEvent implements IEvent {
    //日租点击的事件，用于获取选择车型id
    public long id;

    public DailyRentSelectEvent(long id) {
        this.id = id;
    }
}
