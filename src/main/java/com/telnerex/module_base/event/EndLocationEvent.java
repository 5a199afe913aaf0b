/*
 * Field-less event type that receivers can recognise only by its class.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class EndLocationEvent implements IEvent {
    //租车过程中的地址定位
}
