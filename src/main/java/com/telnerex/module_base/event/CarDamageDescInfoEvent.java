/*
 * Event carrying one integer car damage type in a public field, set once by its constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class CarDamageDescInfoEvent implements IEvent {

    public int carDamageType;

    public CarDamageDescInfoEvent(int carDamageType){
        this.carDamageType = carDamageType;
    }
}
