/*
 * IEvent with one public int type, 0 until assigned because there is no constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class CostFeeItenClickEvent implements IEvent {
    public int type;
}
