/*
 * Carries a car type string and an int driveType code.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class InputCarTypeEvent implements IEvent {

    /**
     * driveType stays 0 here, the same as passing 0 to the constructor below.
     */
    public InputCarTypeEvent(String carType) {
        this.carType = carType;
    }
    //0 为日租  1为公里租车
    public InputCarTypeEvent(int driveType,String carType){
        this.driveType = driveType;
        this.carType = carType;
    }

    public int driveType;
    public String carType;
}
