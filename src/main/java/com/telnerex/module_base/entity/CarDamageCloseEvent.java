package com.telnerex.module_base.entity;

import com.telnerex.mylibrary.event.IEvent;

public class CarDamageCloseEvent implements IEvent {

    public CarDamageCloseEvent() {
    }
}
