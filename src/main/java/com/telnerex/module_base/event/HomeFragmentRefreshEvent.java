/*
 * IEvent with a public order-info string and an int shop type, both set by direct assignment.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class HomeFragmentRefreshEvent implements IEvent {
    public String orderInfo;
    public int shopType;
}
