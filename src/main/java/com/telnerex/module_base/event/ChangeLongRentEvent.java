/*
 * Event pairing a type code with a city string; the constructor always overwrites the field
 * default of 1.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ChangeLongRentEvent implements IEvent {
    public int type = 1; //  1 长租车  2 营业部
    public String city;
    public ChangeLongRentEvent(int type, String city){
        this.type = type;
        this.city = city;
    }
}
