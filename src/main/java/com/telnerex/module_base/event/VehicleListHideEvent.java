package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 隐藏车辆列表
 */
public class VehicleListHideEvent implements IEvent {
}
