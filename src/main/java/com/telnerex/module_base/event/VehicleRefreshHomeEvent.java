/*
 * Event that carries a rent-method code and an isRemoveSelf flag, both set by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 刷新一小时车和分时车的列表
 */
public class VehicleRefreshHomeEvent implements IEvent {
    public VehicleRefreshHomeEvent(int rentMethod, boolean isRemoveSelf) {
        this.rentMethod = rentMethod;
        this.isRemoveSelf = isRemoveSelf;
    }
    public int rentMethod;
    public boolean isRemoveSelf;

}
