/*
 * Event wrapping one AllCityBean; the reference is stored as passed, so sender and receivers share
 * the same object.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.mylibrary.event.IEvent;

public class AllCitySelectEvent implements IEvent {

    public AllCityBean allCityBean;

    public AllCitySelectEvent(AllCityBean allCityBean) {
        this.allCityBean = allCityBean;
    }
}
