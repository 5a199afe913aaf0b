/*
 * IEvent carrying one int choose value, set at construction.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class InsuranceEvent implements IEvent {
    public int choose;

    public InsuranceEvent(int choose) {
        this.choose = choose;
    }
}
