/*
 * Event carrying one integer tabType in a public field.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ClickTabEvent implements IEvent {
    public int tabType;
    public ClickTabEvent(int tabType){
        this.tabType = tabType;
    }
}
