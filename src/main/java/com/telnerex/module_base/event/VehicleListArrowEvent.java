/*
 * Event that carries one int direction value.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 车辆列表移动箭头方向
 */
public class VehicleListArrowEvent implements IEvent {

    /**
     * These three constants are the direction values the class defines; the constructor does not
     * check that its argument is one of them.
     */
    public static final int BOTTOM = 0;
    public static final int MIDDLE = 1;
    public static final int TOP = 2;
    public int direction;

    public VehicleListArrowEvent(int direction) {
        this.direction = direction;
    }
}
