/*
 * Event carrying one int rent method, set by its only constructor and kept public.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * <pre>
 *     des  变化租赁方式
 * </pre>
 */

public class RentMethodChangeEvent implements IEvent {

    public  int rentMethod;
    public RentMethodChangeEvent( int rentMethod) {
        this.rentMethod = rentMethod;
    }
}
