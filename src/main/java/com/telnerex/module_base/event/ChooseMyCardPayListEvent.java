/*
 * Event wrapping one MyCardLInfo reference in a public field, stored without copying.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.MyCardLInfo;
import com.telnerex.mylibrary.event.IEvent;

public class ChooseMyCardPayListEvent implements IEvent {

    public MyCardLInfo bean;

    public ChooseMyCardPayListEvent(MyCardLInfo bean) {
        this.bean = bean;
    }
}
