/*
 * IEvent with a public order-info string and no constructor, so the string starts null.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class OrderForAdvanceEvent implements IEvent {
    public String orderInfo;
}
