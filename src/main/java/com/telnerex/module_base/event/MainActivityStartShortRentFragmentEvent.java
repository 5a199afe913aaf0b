/*
 * Carries two int values, actionId and shortRent, set together by its only constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class MainActivityStartShortRentFragmentEvent implements IEvent{
    // id 为方法名 apiName;
    public int actionId;
    public int shortRent;

    public MainActivityStartShortRentFragmentEvent(int actionId,int shortRent) {
        this.actionId = actionId;
        this.shortRent = shortRent;
    }


}
