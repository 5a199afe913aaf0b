/*
 * IEvent pairing two ints, tabType and speed, both set by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ShowGuideEvent implements IEvent {
    public  int tabType;
    public int speed;

    public ShowGuideEvent(int tabType, int speed) {
        this.tabType = tabType;
        this.speed = speed;
    }
}
